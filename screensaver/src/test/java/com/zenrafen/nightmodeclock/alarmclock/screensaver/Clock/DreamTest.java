/*
 * Runs the MyDream screensaver under Robolectric through the same bind, attach and DreamActivity
 * steps the system uses, then reads the views it filled in. Each test first sets a local time by
 * moving the default time zone so the clock reads half past a chosen hour. It then stores alarm
 * rows through the content provider and picks a theme in PrefManager before starting the dream.
 * keepZone and restoreZone wrap every test so zone changes never reach the next one. Two tests
 * then move the clock an hour past midnight and let it tick, to check that the date, weekday and
 * alarm follow.
 */
package com.zenrafen.nightmodeclock.alarmclock.screensaver.Clock;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Binder;
import android.os.Bundle;
import android.os.IRemoteCallback;
import android.os.Looper;
import android.os.RemoteException;
import android.service.dreams.DreamActivity;
import android.service.dreams.DreamService;
import android.service.dreams.IDreamManager;
import android.service.dreams.IDreamService;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmDataBase.PrefManager;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmDataBase.Provider;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The screensaver shows the stored theme's layout with the running time. */
@RunWith(RobolectricTestRunner.class)
public class DreamTest {

    /**
     * One application shared by the preferences, the content resolver and the started-activity
     * queue that every test reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private TimeZone zone;

    @Before
    public void keepZone() {
        // Saved before any test moves the default zone through localTime or pastMidnight.
        zone = TimeZone.getDefault();
    }

    @After
    public void restoreZone() {
        // Without this, later tests in the same JVM would run in the synthetic "test" zone.
        TimeZone.setDefault(zone);
    }

    /** Moves the default time zone so that the local time is now hour:30:00, and returns it. */
    private Calendar localTime(int hour) {
        // The offset is target local ms since midnight minus the current time, taken modulo a day.
        // Only the UTC time of day survives, because a day divides the epoch evenly. For hour 15
        // at UTC 10:00:00 it gives 55,800,000 − 36,000,000 = 19,800,000 ms (+5:30). At UTC
        // 10:00:20 it gives +5:29:40, so the local clock reads exactly 15:30:00.
        long offset = Math.floorMod((hour * 60L + 30) * 60000L - System.currentTimeMillis(), 86400000L);
        // Offsets above 12 h are folded to the negative side, keeping the zone within (−12 h, +12
        // h]. For example, +20 h becomes −4 h. A SimpleTimeZone made this way has no daylight
        // saving, so the offset never shifts during a test.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > 43200000L ? offset - 86400000L : offset), "test"));
        // Built after setDefault, so it is in the new zone; only milliseconds have passed, so the
        // minute is still 30.
        return Calendar.getInstance();
    }

    /**
     * Starts the dream as the system does: it binds the service and attaches it; the dream asks the
     * dream manager (here a stand-in that keeps the intent) for its DreamActivity, whose window
     * then shows, which calls onAttachedToWindow and then onDreamingStarted. The first tick comes
     * a second later.
     */
    private MyDream dream(int theme) throws RemoteException {
        // Stored before the service is built, so the theme is in place when the dream starts.
        new PrefManager(app).setSelectedTheme(theme);
        MyDream dream = Robolectric.buildService(MyDream.class).create().get();
        // A one-element array lets the lambda below hand the intent out, since a lambda can only
        // capture effectively final locals.
        final Intent[] dreamActivity = new Intent[1];
        // Reflection puts a dynamic proxy into the private mDreamManager field. Every
        // IDreamManager call reaches the handler below and returns null.
        ReflectionHelpers.setField(dream, "mDreamManager", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IDreamManager.class}, (proxy, method, args) -> {
                    // Only startDreamActivity's first argument is kept; it becomes the intent that
                    // builds DreamActivity below.
                    if (method.getName().equals("startDreamActivity")) dreamActivity[0] = (Intent) args[0];
                    return null;
                }));
        // attach receives a fresh Binder as its token, false for both flags, and a callback that
        // ignores its result.
        IDreamService.Stub.asInterface(dream.onBind(new Intent(DreamService.SERVICE_INTERFACE)))
                .attach(new Binder(), false, false, new IRemoteCallback.Stub() {
                    @Override
                    public void sendResult(Bundle data) {
                    }
                });
        // Runs the work posted by attach, including startDreamActivity. Without it,
        // dreamActivity[0] would still be null on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        // setup takes the activity through create, start, resume and visible, so its window shows
        // and the dream's window callbacks run.
        Robolectric.buildActivity(DreamActivity.class, dreamActivity[0]).setup();
        // Advances the main looper's clock one second, so the first tick has updated the views
        // before the test reads them.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        return dream;
    }

    /**
     * Inserts one row: days goes into Priority, fireStatus is always "1", and status decides
     * whether the alarm counts as on.
     */
    private void storeAlarm(String time, String standardTime, String days, String status) {
        ContentValues row = new ContentValues();
        row.put("info", "Alarm");
        row.put("time", time);
        row.put("standardHourstime", standardTime);
        // Holds a Calendar.DAY_OF_WEEK number as text, for example "1" for Sunday through "7" for
        // Saturday.
        row.put("Priority", days);
        row.put("fireStatus", "1");
        row.put("status", status);
        app.getContentResolver().insert(Provider.ALARM_TABLE_CONTENT_URI, row);
    }

    private static String text(MyDream dream, int id) {
        return ((TextView) dream.findViewById(id)).getText().toString();
    }

    /**
     * The layout is recognised by the lcd_hours text colour of a freshly inflated copy, so the
     * check only tells layouts apart while their colours differ. getNextStartedActivity removes
     * the intent it returns, so each call checks the next activity the dream opened.
     */
    private void assertShowsLayout(MyDream dream, int layout, Class<?> opened) {
        TextView expected = LayoutInflater.from(app).inflate(layout, null).findViewById(R.id.lcd_hours);
        assertEquals(expected.getCurrentTextColor(), ((TextView) dream.findViewById(R.id.lcd_hours)).getCurrentTextColor());
        assertEquals(opened.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsTheStoredLcdThemeWithTheTimeAndTodaysAlarm() throws RemoteException {
        // 15:30 local, so the 12-hour fields below read "03:", "30" and "PM".
        Calendar now = localTime(15);
        // The alarm is set for today's weekday and is on, so it is the one listed.
        storeAlarm("07:30 AM", "07:30", String.valueOf(now.get(Calendar.DAY_OF_WEEK)), "1");

        MyDream dream = dream(1);

        assertShowsLayout(dream, R.layout.screen_saver_three, LCDThemeActivity.class);
        assertEquals("03:", text(dream, R.id.lcd_hours));
        assertEquals("30", text(dream, R.id.lcd_minutes));
        assertEquals("PM", text(dream, R.id.lcd_am_pm));
        assertEquals("07:30 AM", text(dream, R.id.lcd_next_alarm));
        assertEquals(String.valueOf(now.get(Calendar.DAY_OF_MONTH)), text(dream, R.id.lcd_date));
        assertEquals(new SimpleDateFormat("MMM", Locale.US).format(now.getTime()).toUpperCase(Locale.US), text(dream, R.id.lcd_month));
        assertEquals(String.valueOf(now.get(Calendar.YEAR)), text(dream, R.id.lcd_year));
        assertEquals(new SimpleDateFormat("EEE", Locale.US).format(now.getTime()).toUpperCase(Locale.US), text(dream, R.id.lcd_day_name));
    }

    @Test
    public void themesTwoAndThreeShowTheirOwnLayoutsAndNoAlarmWhenNoneIsOnToday() throws RemoteException {
        // 10:30 local, so theme three shows "10:" and "AM".
        Calendar now = localTime(10);
        int today = now.get(Calendar.DAY_OF_WEEK);
        // today % 7 + 1 is tomorrow's weekday: Saturday 7 gives 1 (Sunday), and Monday 2 gives 3.
        storeAlarm("06:00 AM", "06:00", String.valueOf(today % 7 + 1), "1");
        // Today's weekday but status "0", so this row is left out as well and "No Alarm" shows.
        storeAlarm("06:15 AM", "06:15", String.valueOf(today), "0");

        // Both dreams start in this one test. Each assertShowsLayout consumes one started
        // activity, so the order of the checks matches the order of the starts.
        MyDream two = dream(2);
        assertShowsLayout(two, R.layout.screen_saver_one, LCDThemeTwoActivity.class);
        assertEquals("No Alarm", text(two, R.id.lcd_next_alarm));

        MyDream three = dream(3);
        assertShowsLayout(three, R.layout.screen_saver_two, LCDThemeThreeActivity.class);
        assertEquals("10:", text(three, R.id.lcd_hours));
        assertEquals("AM", text(three, R.id.lcd_am_pm));
    }

    /** Moves the local time on by an hour, from 23:30 into the next day, and lets the clock tick. */
    private Calendar pastMidnight() {
        // Raising the raw offset by one hour turns 23:30 into 00:30 of the next day without
        // touching the system clock.
        TimeZone.setDefault(new SimpleTimeZone(TimeZone.getDefault().getRawOffset() + 3600000, "test"));
        // Two minutes of looper time let the clock tick under the new zone, so it can notice the
        // day change.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.MINUTES);
        return Calendar.getInstance();
    }

    @Test
    public void nightThemeLeftOnPastMidnightShowsTheNewDateAndWeekday() throws RemoteException {
        // Starts at 23:30, one hour before pastMidnight moves into the next day.
        localTime(23);
        MyDream dream = dream(0);

        Calendar now = pastMidnight();
        // Formatted in the default zone, which pastMidnight has already moved, so it holds the new
        // date.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(now.getTime()), text(dream, R.id.calander));
        int[] days = {R.id.sunday, R.id.monday, R.id.tuesday, R.id.wednesday, R.id.thursday, R.id.friday, R.id.saturday};
        for (int d = 0; d < 7; d++) {
            // Index d + 1 matches Calendar's numbering (Sunday = 1). Only the current weekday gets
            // the lit colour; every other day gets daysOff.
            int expected = d + 1 == now.get(Calendar.DAY_OF_WEEK) ? Color.parseColor("#6ae1ff") : app.getResources().getColor(R.color.daysOff);
            assertEquals("day " + (d + 1), expected, ((TextView) dream.findViewById(days[d])).getCurrentTextColor());
        }
    }

    @Test
    public void lcdThemeLeftOnPastMidnightShowsTheNewDayAndItsAlarm() throws RemoteException {
        Calendar tomorrow = localTime(23);
        // One day past 23:30 today; only its weekday is used, for the alarm row.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        storeAlarm("06:45 AM", "06:45", String.valueOf(tomorrow.get(Calendar.DAY_OF_WEEK)), "1");
        MyDream dream = dream(1);
        // Before midnight the alarm is for another weekday, so none shows.
        assertEquals("No Alarm", text(dream, R.id.lcd_next_alarm));

        Calendar now = pastMidnight();
        assertEquals(String.valueOf(now.get(Calendar.DAY_OF_MONTH)), text(dream, R.id.lcd_date));
        assertEquals(new SimpleDateFormat("EEE", Locale.US).format(now.getTime()).toUpperCase(Locale.US), text(dream, R.id.lcd_day_name));
        // After the day changes, the same row becomes today's alarm without the dream restarting.
        assertEquals("06:45 AM", text(dream, R.id.lcd_next_alarm));
    }

    @Test
    public void nightThemeShowsTimeDateAndLightsAmAndToday() throws RemoteException {
        // 09:30 local: the hour field reads "09:" and AM is the lit half.
        Calendar now = localTime(9);

        MyDream dream = dream(0);

        // Theme 0 opens NightClock.
        assertEquals(NightClock.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("09:", text(dream, R.id.textmintfront));
        assertEquals("30", text(dream, R.id.texttimefront));
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(now.getTime()), text(dream, R.id.calander));
        int lit = Color.parseColor("#6ae1ff");
        int off = app.getResources().getColor(R.color.daysOff);
        // The lit colour marks the current half of the day; the other half uses daysOff.
        assertEquals(lit, ((TextView) dream.findViewById(R.id.AM)).getCurrentTextColor());
        assertEquals(off, ((TextView) dream.findViewById(R.id.PM)).getCurrentTextColor());
        int[] days = {R.id.sunday, R.id.monday, R.id.tuesday, R.id.wednesday, R.id.thursday, R.id.friday, R.id.saturday};
        for (int d = 0; d < 7; d++) {
            int expected = d + 1 == now.get(Calendar.DAY_OF_WEEK) ? lit : off;
            assertEquals("day " + (d + 1), expected, ((TextView) dream.findViewById(days[d])).getCurrentTextColor());
        }
    }
}
