/*
 * Checks that AppSetting sets a content layout whose root is a vertical LinearLayout with no
 * children.
 */
package com.zenrafen.nightmodeclock.alarmclock.screensaver;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** AppSetting shows its layout app_setting (an empty vertical LinearLayout). */
@RunWith(RobolectricTestRunner.class)
public class AppSettingTest {

    @Test
    public void showsItsLayout() {
        AppSetting setting = Robolectric.buildActivity(AppSetting.class).setup().get();
        // The content frame's first child is the root of the layout the activity set.
        LinearLayout root = (LinearLayout) ((ViewGroup) setting.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(LinearLayout.VERTICAL, root.getOrientation());
        assertEquals(0, root.getChildCount());
    }
}
