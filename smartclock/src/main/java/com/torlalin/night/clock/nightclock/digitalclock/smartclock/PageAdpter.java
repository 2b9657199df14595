package com.torlalin.night.clock.nightclock.digitalclock.smartclock;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

//this class is used to hold different fragments in the viewpager
public class PageAdpter extends FragmentPagerAdapter {
    /**
     * With one page only position 0 is ever requested. Raising this needs a new case in getItem,
     * which returns null for any other position.
     */
    private static int NUM_ITEMS = 1;

    public PageAdpter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    // Returns total number of pages
    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    // Returns the fragment to display for that page
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0: // Fragment # 0 - This will show MainActivity
                return new MainActivity();

            default:
                return null;
        }
    }

    // Returns the page title for the top indicator
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the index, e.g. "Page 0".
        return "Page " + position;
    }

}
