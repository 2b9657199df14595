package com.zenrafen.nightmodeclock.alarmclock.screensaver;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The home page: holds the view pager that shows the pages of PageAdpter.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        MyCustomViewPager pager = (MyCustomViewPager) findViewById(R.id.viewpager);
        pager.setAdapter(new PageAdpter(getSupportFragmentManager()));
    }
}
