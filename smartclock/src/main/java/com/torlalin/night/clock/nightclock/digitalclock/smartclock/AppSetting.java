/*
 * Shows the settings screen by inflating the app_setting layout; it keeps no state and handles no
 * input itself.
 */
package com.torlalin.night.clock.nightclock.digitalclock.smartclock;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class AppSetting extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_setting);
    }
}
