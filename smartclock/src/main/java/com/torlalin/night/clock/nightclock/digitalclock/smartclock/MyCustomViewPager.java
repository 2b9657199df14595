package com.torlalin.night.clock.nightclock.digitalclock.smartclock;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The view pager of the home page, which shows the pages of PageAdpter.
 */
public class MyCustomViewPager extends ViewPager {

    public MyCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
