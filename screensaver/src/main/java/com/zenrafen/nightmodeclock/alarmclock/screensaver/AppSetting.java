/*
 * Settings screen that only inflates the app_setting layout and runs no other logic of its own.
 */
package com.zenrafen.nightmodeclock.alarmclock.screensaver;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class AppSetting extends AppCompatActivity{
@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_setting);

    }
}
