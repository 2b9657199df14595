/*
 * Supplies the view pager with a single page, a new MainActivity fragment at position 0, titled
 * "Page 0".
 */
package com.zenrafen.nightmodeclock.alarmclock.screensaver;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class PageAdpter extends FragmentPagerAdapter {

    /**
     * getCount returns this value, so the pager only requests position 0 and getItem's null
     * default is not reached.
     */
    private static int NUM_ITEMS = 1;

    public PageAdpter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new MainActivity();


            default:
                return null;
        }
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return "Page " + position;
    }
}
