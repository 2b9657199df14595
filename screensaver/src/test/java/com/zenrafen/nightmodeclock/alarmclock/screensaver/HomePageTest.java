/*
 * Starts HomeActivity under Robolectric and checks the fragment it shows, the repeating alarm it
 * schedules, and the screens its buttons and options menu open. open builds the activity and runs
 * pending main-looper work before any check. click performs a view's click and returns the intent
 * it started.
 */
package com.zenrafen.nightmodeclock.alarmclock.screensaver;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zenrafen.nightmodeclock.alarmclock.screensaver.Alarm.AlarmActivity;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.Alarm.CustomAlarmSetting;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmBackgroundTask.TimerBroadCastReceiver;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.Clock.DigitalClockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page shows MainActivity, whose buttons and menu open the other screens. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    private HomeActivity open() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs work posted during setup, such as fragment transactions and the alarm scheduling,
        // before the checks read them.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private Intent click(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        // Removes the intent from the queue, so each click reads only its own start; it is null if
        // the click started nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void showsMainActivityAndSetsTheRepeatingAlarmCheck() {
        // Taken before setup, to bound the alarm's trigger time from below.
        long before = System.currentTimeMillis();
        HomeActivity home = open();
        assertTrue(home.getSupportFragmentManager().getFragments().get(0) instanceof MainActivity);
        ShadowAlarmManager.ScheduledAlarm check = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, check.getType());
        // Repeats every 50,000 ms (50 s).
        assertEquals(50000, check.getIntervalMs());
        // The first trigger falls between the start of setup and now, so the check runs at once.
        assertTrue(check.getTriggerAtMs() >= before && check.getTriggerAtMs() <= System.currentTimeMillis());
        assertEquals(TimerBroadCastReceiver.class.getName(), shadowOf(check.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void buttonsAndMenuOpenTheirScreens() {
        HomeActivity home = open();
        assertEquals(AlarmActivity.class.getName(), click(home, R.id.two).getComponent().getClassName());
        Intent newAlarm = click(home, R.id.add_new_alarm);
        assertEquals(CustomAlarmSetting.class.getName(), newAlarm.getComponent().getClassName());
        // A new alarm is marked by the literal string "null", not by a row id.
        assertEquals("null", newAlarm.getStringExtra("TakeDecision"));

        // Default-locale "hh:mm a". Times taken before and after the click bracket it, so the
        // check passes even when a minute boundary falls between them.
        SimpleDateFormat shown = new SimpleDateFormat("hh:mm a");
        String before = shown.format(new Date());
        Intent clock = click(home, R.id.ad_textView);
        String after = shown.format(new Date());
        assertEquals(DigitalClockActivity.class.getName(), clock.getComponent().getClassName());
        // The two extras joined by a space must equal one of the bracketing times, for example
        // "09:05 PM".
        String sent = clock.getStringExtra("TimeAlarm") + " " + clock.getStringExtra("AM_PM_VALUE");
        assertTrue(sent, Arrays.asList(before, after).contains(sent));

        assertNotNull(shadowOf(home).getOptionsMenu().findItem(R.id.AppSettings));
        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(home).clickMenuItem(R.id.AppSettings));
        assertEquals(AppSetting.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
