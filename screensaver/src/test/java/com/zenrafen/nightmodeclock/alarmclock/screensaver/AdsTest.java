/*
 * Robolectric tests that check the ad calls and ad views on real screens: interstitial calls must
 * neither start an activity nor throw, and four screens must each inflate an AdView under
 * R.id.adView. Each activity is built through Robolectric, so setup() runs onCreate, onStart and
 * onResume before any check.
 */
package com.zenrafen.nightmodeclock.alarmclock.screensaver;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdView;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.Alarm.AlarmActivity;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.Alarm.CustomAlarmSetting;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.Clock.LCDThemeActivity;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.Clock.LCDThemeTwoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens run on the ads stand-in, which never has an ad. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void interstitialCallsShowNoAdAndThrowNothing() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AdsHandling ads = AdsHandling.getInstance();
        ads.initilizeads(screen, screen);
        ads.Showads(screen);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
        // PREV_TIME is pushed 3000 ms into the past before the second call, so the check below can
        // only pass if Showads wrote a fresh timestamp no earlier than secondCall.
        prefs.edit().putLong("PREV_TIME", System.currentTimeMillis() - 3000).commit();
        long secondCall = System.currentTimeMillis();

        ads.Showads(screen);

        assertTrue(prefs.getLong("PREV_TIME", 0) >= secondCall);
        // Both the activity and the application context are checked, so an ad screen started from
        // either one would fail the test.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void bannerScreensHoldTheirAdView() {
        // The editor needs a TakeDecision extra; the text "null" opens it for a new alarm, as the
        // editor tests also do.
        Intent newAlarm = new Intent(RuntimeEnvironment.getApplication(), CustomAlarmSetting.class).putExtra("TakeDecision", "null");
        Activity[] screens = {
                Robolectric.buildActivity(AlarmActivity.class).setup().get(),
                Robolectric.buildActivity(CustomAlarmSetting.class, newAlarm).setup().get(),
                Robolectric.buildActivity(LCDThemeActivity.class).setup().get(),
                Robolectric.buildActivity(LCDThemeTwoActivity.class).setup().get()};
        for (Activity screen : screens) {
            // The local class name is the failure message, so a failing run names the screen that
            // lacks its AdView.
            assertTrue(screen.getLocalClassName(), screen.findViewById(R.id.adView) instanceof AdView);
        }
    }
}
