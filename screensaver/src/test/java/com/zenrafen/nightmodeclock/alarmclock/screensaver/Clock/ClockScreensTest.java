/*
 * Robolectric tests of the clock screens: NightClock, the three LCD theme activities, the
 * LCDThemeSettings picker and SettingsActivty. They check what each screen shows against the wall
 * clock, what it stores through PrefManager and which launches it schedules with AlarmManager.
 * Screens are started through start(), which reads the wall clock before the start and after the
 * first tick; assertShowsNow and assertToday accept any value between those two readings. Several
 * tests move the default time zone or locale to reach a given hour, a new date or an afternoon,
 * and restoreZone and the finally blocks put them back. Alarm rows go through the app's provider,
 * and started intents are read from the shadowed application's queue.
 */
package com.zenrafen.nightmodeclock.alarmclock.screensaver.Clock;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Looper;
import android.service.dreams.DreamService;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenrafen.nightmodeclock.alarmclock.screensaver.Alarm.AlarmActivity;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.Alarm.CustomAlarmSetting;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmDataBase.PrefManager;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmDataBase.Provider;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.GooglePlayLink;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The night clock, the three LCD clocks, the theme picker, the night-clock settings
 * (opened as the dream's settings activity) and the auto-launch, each started as Android starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockScreensTest {

    /**
     * The three LCD clocks share view ids such as lcd_hours and lcd_next_alarm, so the same
     * assertions run on each of them.
     */
    private static final List<Class<? extends Activity>> LCD_SCREENS =
            Arrays.asList(LCDThemeActivity.class, LCDThemeTwoActivity.class, LCDThemeThreeActivity.class);
    /** The clock each theme id opens. */
    private static final List<Class<? extends Activity>> CLOCKS =
            Arrays.asList(NightClock.class, LCDThemeActivity.class, LCDThemeTwoActivity.class, LCDThemeThreeActivity.class);
    /** Theme stored by each tile of the picker; -1 marks a store tile. */
    private static final int[] TILE_THEMES = {0, -1, 1, -1, 2, 3};
    /**
     * Weekday labels of the night clock, Sunday first; only today's label is drawn in the clock
     * colour.
     */
    private static final int[] WEEKDAYS = {R.id.sunday, R.id.monday, R.id.tuesday, R.id.wednesday,
            R.id.thursday, R.id.friday, R.id.saturday};

    private final Context app = RuntimeEnvironment.getApplication();
    private final PrefManager prefs = new PrefManager(app);
    /**
     * Colour of the inactive weekday labels and of the inactive AM or PM marker.
     */
    private final int daysOff = app.getResources().getColor(R.color.daysOff);
    /** Wall clock just before the last screen was started and just after its first tick. */
    private Date before, after;

    // ---- night clock ----

    @Test
    public void nightClockShowsTimeDateAndWeekdayAndItsButtonsOpenTheirScreens() {
        NightClock clock = start(NightClock.class);
        // The minutes text carries the clock colour. The lit marker is the one that shares it, and
        // the other marker must be in daysOff.
        int colour = colour(clock, R.id.textmintfront);
        assertNotEquals(daysOff, colour);
        boolean pm = colour(clock, R.id.PM) == colour;
        assertEquals(daysOff, colour(clock, pm ? R.id.AM : R.id.PM));
        // Converts the shown 12-hour time using the lit marker: "09:" and "15" with PM give
        // "21:15".
        assertShowsNow(to24(text(clock, R.id.textmintfront), text(clock, R.id.texttimefront), pm));
        // Seconds stay hidden while show-seconds is off, as it is with no stored preference.
        assertEquals(View.GONE, clock.findViewById(R.id.seconds).getVisibility());
        assertToday("dd-MM-yyyy", text(clock, R.id.calander));
        String lit = null;
        // Every weekday label not in the clock colour must be in daysOff, and the lit one must
        // read today's abbreviation.
        for (int day : WEEKDAYS) {
            if (colour(clock, day) == colour) {
                lit = text(clock, day);
            } else {
                assertEquals(daysOff, colour(clock, day));
            }
        }
        assertToday("EEE", lit);
        assertButtons(clock);
    }

    // ---- LCD clocks ----

    @Test
    public void lcdThemeShowsTimeDateAndTodaysAlarmAndItsButtonsOpenTheirScreens() {
        assertLcdScreen(LCDThemeActivity.class);
    }

    @Test
    public void lcdThemeTwoShowsTimeDateAndTodaysAlarmAndItsButtonsOpenTheirScreens() {
        assertLcdScreen(LCDThemeTwoActivity.class);
    }

    @Test
    public void lcdThemeThreeShowsTimeDateAndTodaysAlarmAndItsButtonsOpenTheirScreens() {
        assertLcdScreen(LCDThemeThreeActivity.class);
    }

    // ---- theme picker and notification switch ----

    @Test
    public void themeTileStoresAndOpensItsClockStoreTileOpensItsPageSwitchStoresNotification() {
        LCDThemeSettings picker = Robolectric.buildActivity(LCDThemeSettings.class).setup().get();
        SwitchCompat notification = picker.findViewById(R.id.notification_enable);
        // Each click toggles the switch and stores the new state.
        notification.performClick();
        assertTrue(prefs.isNotificationEnabled());
        notification.performClick();
        assertFalse(prefs.isNotificationEnabled());

        // Tile 1 is a store tile: it opens a store page through a view intent and leaves the
        // picker open.
        Intent store = tapTile(picker, 1);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
        assertFalse(picker.isFinishing());

        // Tile 4 stores theme 2, opens that theme's clock and closes the picker.
        Intent clock = tapTile(picker, 4);
        assertEquals(2, prefs.getSelectedTheme());
        assertEquals(LCDThemeTwoActivity.class.getName(), clock.getComponent().getClassName());
        assertTrue(picker.isFinishing());
    }

    // ---- night-clock settings, opened as the dream's settings ----

    @Test
    public void dreamSettingsStoreTheChoicesNightClockShowsAndTheLaunchTimeSchedulesNightClock() throws Exception {
        // Local time 10:30, so the 13:05 picked below is still ahead today.
        localTime(10);
        // Opens the settings through the intent named by the dream's meta-data, as the system's
        // dream settings do.
        SettingsActivty settings = Robolectric.buildActivity(SettingsActivty.class, dreamSettingsIntent()).setup().get();
        // These clicks turn on auto-launch, seconds and the 24-hour display, and choose green.
        for (int box : new int[]{R.id.auto_launch, R.id.show_seconds, R.id.twnetyfour_hour, R.id.chk_green}) {
            settings.findViewById(box).performClick();
        }
        assertTrue(prefs.getAutoLaunchStatus());
        assertTrue(prefs.getShowSecondsStatus());
        assertTrue(prefs.getTwentyfourHourStatus());
        assertEquals("green", prefs.getSelectedColor());

        settings.findViewById(R.id.ll_launch_time).performClick();
        pickTime(13, 5);
        assertEquals(13, prefs.getSelectedHour());
        assertEquals(5, prefs.getSelectedMinutes());
        // With auto-launch on, picking the time schedules NightClock for 13:05 today.
        assertLaunchesNightClock(shadowOf(alarmManager()).getNextScheduledAlarm(), "yyyy-MM-dd HH:mm",
                format("yyyy-MM-dd", new Date()) + " 13:05");

        // The NightClock started next must reflect all four stored choices.
        NightClock clock = start(NightClock.class);
        assertEquals(Color.GREEN, colour(clock, R.id.textmintfront));
        assertEquals(View.GONE, clock.findViewById(R.id.AM).getVisibility());
        assertEquals(View.GONE, clock.findViewById(R.id.PM).getVisibility());
        assertEquals(View.VISIBLE, clock.findViewById(R.id.seconds).getVisibility());
        // The hours text ends with its colon, so joining the fields gives "HH:mm:ss".
        assertShowsNow(text(clock, R.id.textmintfront) + text(clock, R.id.texttimefront) + ":" + text(clock, R.id.seconds));
    }

    // ---- auto-launch ----

    @Test
    public void resumedClockScreensScheduleNightClockExactlyAtTheStoredTimeTomorrow() {
        // Local time 22:30, past the stored 07:30, so each launch goes to tomorrow.
        localTime(22);
        prefs.setAutoLaunch(true);
        prefs.setSelectedHour(7);
        prefs.setSelectedMinutes(30);
        // Every clock screen, once resumed, must schedule the same launch.
        for (Class<? extends Activity> screen : CLOCKS) {
            start(screen);
            Calendar tomorrow = Calendar.getInstance();
            // Tomorrow's 07:30:00 is derived from the screen's start time plus one day, in the
            // moved zone.
            tomorrow.setTimeInMillis(before.getTime() + 24 * 60 * 60 * 1000L);
            tomorrow.set(Calendar.HOUR_OF_DAY, 7);
            tomorrow.set(Calendar.MINUTE, 30);
            tomorrow.set(Calendar.SECOND, 0);
            assertLaunchesNightClock(shadowOf(alarmManager()).getNextScheduledAlarm(), "yyyy-MM-dd HH:mm:ss",
                    format("yyyy-MM-dd HH:mm:ss", tomorrow.getTime()));
        }
    }

    // ---- rules these screens rest on ----

    @Test
    public void lcdScreensShowTodaysEarliestEnabledAlarmElseNoAlarm() {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        storeAlarm("06:00 AM", "06:00", String.valueOf(today % 7 + 1), "1", "1");  // another day
        storeAlarm("06:10 AM", "06:10", String.valueOf(today), "0", "1");          // switched off
        storeAlarm("06:20 AM", "06:20", String.valueOf(today), "1", "0");          // already rung
        // The screens are kept so the second round sees each one after pause and resume rather
        // than after a fresh start.
        List<ActivityController<? extends Activity>> screens = new ArrayList<>();
        for (Class<? extends Activity> screen : LCD_SCREENS) {
            screens.add(Robolectric.buildActivity(screen).setup());
            assertEquals(screen.getSimpleName(), "No Alarm", text(screens.get(screens.size() - 1).get(), R.id.lcd_next_alarm));
        }
        // Two qualifying alarms, every day at 20:00 and a one-shot at 07:00; the earlier time must
        // be shown.
        storeAlarm("08:00 PM", "20:00", "1,2,3,4,5,6,7", "1", "1");
        storeAlarm("07:00 AM", "07:00", "9", "1", "1");                               // one-shot
        for (ActivityController<? extends Activity> screen : screens) {
            // Resuming makes each screen read the alarms again.
            screen.pause().resume();
            assertEquals(screen.get().getClass().getSimpleName(), "07:00 AM", text(screen.get(), R.id.lcd_next_alarm));
        }
    }

    @Test
    public void lcdScreensIn24HoursShowSecondsAndNoAmPm() {
        prefs.setTwentyfourHour(true);
        prefs.setShowSeconds(true);
        for (Class<? extends Activity> screen : LCD_SCREENS) {
            Activity lcd = start(screen);
            assertEquals(screen.getSimpleName(), View.GONE, lcd.findViewById(R.id.lcd_am_pm).getVisibility());
            assertEquals(screen.getSimpleName(), View.VISIBLE, lcd.findViewById(R.id.lcd_seconds).getVisibility());
            // In 24-hour mode the hours field ends with a colon, so the three fields join to
            // "HH:mm:ss".
            assertShowsNow(text(lcd, R.id.lcd_hours) + text(lcd, R.id.lcd_minutes) + ":" + text(lcd, R.id.lcd_seconds));
        }
    }

    @Test
    public void nightClockColoursFollowTheStoredChoiceAndNoChoiceIsBlue() {
        prefs.setSelectedColor("red");
        assertEquals(Color.RED, colour(start(NightClock.class), R.id.textmintfront));
        prefs.setSelectedColor("green");
        assertEquals(Color.GREEN, colour(start(NightClock.class), R.id.calander));
        prefs.setSelectedColor("blue");
        int blue = colour(start(NightClock.class), R.id.textmintfront);
        // An empty colour choice must look the same as blue.
        prefs.setSelectedColor("");
        assertEquals(blue, colour(start(NightClock.class), R.id.textmintfront));
    }

    @Test
    public void everyTileMapsToItsThemeOrAStorePageAndTheSwitchShowsTheStoredState() {
        // The switch is stored on, so each new picker must show it checked.
        prefs.setNotificationEnabled(true);
        for (int position = 0; position < TILE_THEMES.length; position++) {
            // Resets the theme each round, so a store tile can be seen to leave it unchanged.
            prefs.setSelectedTheme(0);
            LCDThemeSettings picker = Robolectric.buildActivity(LCDThemeSettings.class).setup().get();
            assertTrue(((SwitchCompat) picker.findViewById(R.id.notification_enable)).isChecked());
            assertEquals(TILE_THEMES.length, ((RecyclerView) picker.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
            Intent opened = tapTile(picker, position);
            int theme = TILE_THEMES[position];
            if (theme == -1) {
                assertEquals("tile " + position, 0, prefs.getSelectedTheme());
                assertTrue("tile " + position, opened.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
            } else {
                assertEquals("tile " + position, theme, prefs.getSelectedTheme());
                assertEquals("tile " + position, CLOCKS.get(theme).getName(), opened.getComponent().getClassName());
            }
        }
    }

    @Test
    public void colourBoxesActAsOneChoiceAndTheSettingsReopenAsStored() {
        // With nothing stored, blue is the checked colour and the hint names it.
        SettingsActivty settings = Robolectric.buildActivity(SettingsActivty.class).setup().get();
        assertTrue(checked(settings, R.id.chk_blue));
        assertEquals("Blue", text(settings, R.id.color_hint));
        settings.findViewById(R.id.chk_red).performClick();
        assertEquals("red", prefs.getSelectedColor());
        assertFalse(checked(settings, R.id.chk_blue));
        assertFalse(checked(settings, R.id.chk_green));
        // Clicking the already checked box again must leave red stored.
        settings.findViewById(R.id.chk_red).performClick();
        assertEquals("red", prefs.getSelectedColor());
        settings.findViewById(R.id.show_seconds).performClick();

        // A new instance reads the stored choices back into its boxes.
        SettingsActivty reopened = Robolectric.buildActivity(SettingsActivty.class).setup().get();
        assertTrue(checked(reopened, R.id.chk_red));
        assertEquals("Red", text(reopened, R.id.color_hint));
        assertTrue(checked(reopened, R.id.show_seconds));
        assertFalse(checked(reopened, R.id.twnetyfour_hour));
        assertFalse(checked(reopened, R.id.auto_launch));
    }

    @Test
    public void launchTimeTapCancelsThePendingLaunchAndWithoutAutoLaunchNothingIsScheduled() {
        prefs.setAutoLaunch(true);
        prefs.setSelectedHour(6);
        prefs.setSelectedMinutes(0);
        // With auto-launch on and 06:00 stored, starting NightClock schedules one launch.
        start(NightClock.class);
        assertEquals(1, shadowOf(alarmManager()).getScheduledAlarms().size());
        SettingsActivty settings = Robolectric.buildActivity(SettingsActivty.class).setup().get();
        settings.findViewById(R.id.auto_launch).performClick();
        assertFalse(prefs.getAutoLaunchStatus());

        // Tapping the launch time cancels the pending launch before the picker appears.
        settings.findViewById(R.id.ll_launch_time).performClick();
        assertTrue(shadowOf(alarmManager()).getScheduledAlarms().isEmpty());
        pickTime(13, 5);
        // With auto-launch off, picking a time only shows the toast: nothing is scheduled and the
        // stored 06:00 stays.
        assertEquals("Launch Time: 01:05 PM", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(alarmManager()).getScheduledAlarms().isEmpty());
        assertEquals(6, prefs.getSelectedHour());
        assertEquals(0, prefs.getSelectedMinutes());
    }

    @Test
    public void clockScreensScheduleNoLaunchWithoutATimeOrWithoutAutoLaunch() {
        // Auto-launch is on but no hour or minute is stored in this test, so no screen may
        // schedule.
        prefs.setAutoLaunch(true);
        for (Class<? extends Activity> screen : CLOCKS) {
            start(screen);
        }
        prefs.setAutoLaunch(false);
        prefs.setSelectedHour(7);
        prefs.setSelectedMinutes(30);
        // The second round has a time but auto-launch off, and must schedule nothing either.
        for (Class<? extends Activity> screen : CLOCKS) {
            start(screen);
        }
        assertTrue(shadowOf(alarmManager()).getScheduledAlarms().isEmpty());
    }

    // ---- night clock and its settings: next launch, past midnight, closing the dream clock ----

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // Without this, a test that moved the zone would leave it moved for the next test.
        TimeZone.setDefault(zone);
    }

    /** Moves the default time zone so that the local time is now hour:30:00. */
    private void localTime(int hour) {
        // The offset that makes the current instant exactly hour:30:00 local, folded into (-12 h,
        // 12 h]. Example: at 14:00 UTC with hour 10, 10:30 - 14:00 = -3.5 h; floorMod gives 20.5
        // h, which is over 12 h and becomes -3.5 h again.
        long offset = Math.floorMod((hour * 60L + 30) * 60000L - System.currentTimeMillis(), 86400000L);
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > 43200000L ? offset - 86400000L : offset), "test"));
    }

    @Test
    public void aLaunchTimeStillAheadIsScheduledTodayAndAPassedOneTomorrow() {
        // 05:30 local, so the stored 07:30 is still ahead today.
        localTime(5);
        prefs.setAutoLaunch(true);
        prefs.setSelectedHour(7);
        prefs.setSelectedMinutes(30);
        start(NightClock.class);
        assertLaunchesNightClock(shadowOf(alarmManager()).getNextScheduledAlarm(), "yyyy-MM-dd HH:mm:ss",
                format("yyyy-MM-dd", before) + " 07:30:00");

        // Picking 04:00, already past at 05:30, moves the launch to tomorrow.
        Robolectric.buildActivity(SettingsActivty.class).setup().get().findViewById(R.id.ll_launch_time).performClick();
        pickTime(4, 0);
        assertEquals("Launch Time: 04:00 AM", ShadowToast.getTextOfLatestToast());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertLaunchesNightClock(shadowOf(alarmManager()).getNextScheduledAlarm(), "yyyy-MM-dd HH:mm:ss",
                format("yyyy-MM-dd", tomorrow.getTime()) + " 04:00:00");
    }

    @Test
    public void nightClockLeftOpenPastMidnightShowsTheNewDateAndWeekday() {
        // 23:30 local; one hour further east then makes it 00:30 of the next day for the running
        // clock.
        localTime(23);
        NightClock clock = start(NightClock.class);
        TimeZone.setDefault(new SimpleTimeZone(TimeZone.getDefault().getRawOffset() + 3600000, "test"));
        // Two minutes of ticks let the clock read the moved zone and redraw the date and weekday.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        Date now = new Date();
        assertEquals(format("dd-MM-yyyy", now), text(clock, R.id.calander));
        int colour = colour(clock, R.id.textmintfront);
        for (int day : WEEKDAYS) {
            // Only the new weekday is in the clock colour; each other label is in daysOff.
            assertEquals(text(clock, day), text(clock, day).equals(format("EEE", now)) ? colour : daysOff, colour(clock, day));
        }
    }

    @Test
    public void aTouchClosesTheNightClockOnlyWhenStartedForTheDream() {
        NightClock plain = start(NightClock.class);
        // A plain start ignores the touch, while the start with ACTION_DREAM closes on it.
        plain.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(plain.isFinishing());
        NightClock dream = Robolectric.buildActivity(NightClock.class, new Intent(NightClock.ACTION_DREAM)).setup().get();
        dream.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(dream.isFinishing());
    }

    // ---- LCD clocks: stored colour, a new date while running, the afternoon marker, a launch later today ----

    @Test
    public void lcdScreensShowTheStoredColour() {
        prefs.setSelectedColor("red");
        for (Class<? extends Activity> screen : LCD_SCREENS) {
            Activity lcd = start(screen);
            // Hours, minutes, the marker, the date and the weekday name all take the stored
            // colour.
            for (int id : new int[]{R.id.lcd_hours, R.id.lcd_minutes, R.id.lcd_am_pm, R.id.lcd_date, R.id.lcd_day_name}) {
                assertEquals(screen.getSimpleName(), Color.RED, colour(lcd, id));
            }
        }
    }

    @Test
    public void lcdScreensLeftRunningShowTheNewDate() {
        TimeZone zone = TimeZone.getDefault();
        try {
            for (Class<? extends Activity> screen : LCD_SCREENS) {
                // Restores the host zone before each screen, because the previous round left it
                // shifted.
                TimeZone.setDefault(zone);
                Activity lcd = start(screen);
                // Thirteen hours east or west puts the running clock on another date, as midnight does.
                int shift = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12 ? -13 : 13;
                // Uses the zone's offset at this instant, daylight saving included, plus the
                // shift: at 09:00 local the -13 h shift shows 20:00 of the previous day, and at
                // 15:00 the +13 h shift shows 04:00 of the next.
                TimeZone.setDefault(new SimpleTimeZone(zone.getOffset(System.currentTimeMillis()) + shift * 3600000, "shifted"));
                // New bounds, so assertToday compares with the shifted date.
                before = new Date();
                // A minute of ticks lets the running screen pick up the new date.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
                after = new Date();
                assertToday("d", text(lcd, R.id.lcd_date));
                assertToday("MMM", text(lcd, R.id.lcd_month));
                assertToday("yyyy", text(lcd, R.id.lcd_year));
                assertToday("EEE", text(lcd, R.id.lcd_day_name));
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void lcdScreensIn12HoursMarkTheAfternoonPmWhateverTheLanguage() {
        TimeZone zone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        try {
            // A zone where it is now 3 PM, and a language whose afternoon marker is not "PM".
            int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
            // Example: at 20:00 UTC the offset is 15 - 20 = -5 h, giving 15:00 local; at 02:00 UTC
            // it is +13 h.
            TimeZone.setDefault(new SimpleTimeZone((15 - utcHour) * 3600000, "afternoon"));
            Locale.setDefault(Locale.JAPAN);
            for (Class<? extends Activity> screen : LCD_SCREENS) {
                Activity lcd = start(screen);
                // The marker must read "PM" even though the default locale is Japanese.
                assertEquals(screen.getSimpleName(), "PM", text(lcd, R.id.lcd_am_pm));
                assertShowsNow(to24(text(lcd, R.id.lcd_hours), text(lcd, R.id.lcd_minutes), true));
            }
        } finally {
            TimeZone.setDefault(zone);
            Locale.setDefault(locale);
        }
    }

    @Test
    public void lcdScreensScheduleNightClockTodayWhenTheStoredTimeIsStillAhead() {
        Calendar launch = Calendar.getInstance();
        // The launch time is five minutes ahead at second 0, and the screens must schedule it for
        // today.
        launch.add(Calendar.MINUTE, 5);
        launch.set(Calendar.SECOND, 0);
        prefs.setAutoLaunch(true);
        prefs.setSelectedHour(launch.get(Calendar.HOUR_OF_DAY));
        prefs.setSelectedMinutes(launch.get(Calendar.MINUTE));
        for (Class<? extends Activity> screen : LCD_SCREENS) {
            start(screen);
            assertLaunchesNightClock(shadowOf(alarmManager()).getNextScheduledAlarm(), "yyyy-MM-dd HH:mm:ss",
                    format("yyyy-MM-dd HH:mm:ss", launch.getTime()));
        }
    }

    // ---- helpers ----

    /** Starts a screen the way Android does and lets its first tick (one second after resume) run. */
    private <T extends Activity> T start(Class<T> screen) {
        before = new Date();
        T activity = Robolectric.buildActivity(screen).setup().get();
        // Reading after only once the tick has run makes the bounds enclose every time the screen
        // can show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        after = new Date();
        return activity;
    }

    private void assertLcdScreen(Class<? extends Activity> screen) {
        // A 21:15 alarm for today, switched on and not yet rung, which the screen must show as its
        // next alarm.
        storeAlarm("09:15 PM", "21:15", String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK)), "1", "1");
        Activity lcd = start(screen);
        String amPm = text(lcd, R.id.lcd_am_pm);
        assertEquals(View.VISIBLE, lcd.findViewById(R.id.lcd_am_pm).getVisibility());
        // The marker decides the conversion: "09:" and "15" with "PM" become "21:15".
        assertShowsNow(to24(text(lcd, R.id.lcd_hours), text(lcd, R.id.lcd_minutes), amPm.equals("PM")));
        assertEquals(View.GONE, lcd.findViewById(R.id.lcd_seconds).getVisibility());
        assertToday("d", text(lcd, R.id.lcd_date));
        assertToday("MMM", text(lcd, R.id.lcd_month));
        assertToday("yyyy", text(lcd, R.id.lcd_year));
        assertToday("EEE", text(lcd, R.id.lcd_day_name));
        assertEquals("09:15 PM", text(lcd, R.id.lcd_next_alarm));
        assertButtons(lcd);
    }

    /** Clicks every android:onClick view of a clock screen's bar; Themes last, as it closes the screen. */
    private void assertButtons(Activity screen) {
        // Each button is found by its label text in the decor view.
        Intent editor = click(screen, "Set alarm");
        assertEquals(CustomAlarmSetting.class.getName(), editor.getComponent().getClassName());
        // The editor gets the literal string "null" as TakeDecision, not a missing extra.
        assertEquals("null", editor.getStringExtra("TakeDecision"));
        assertEquals(AlarmActivity.class.getName(), click(screen, "Alarms").getComponent().getClassName());
        GooglePlayLink link = new GooglePlayLink(screen);
        // Each store button must start the same intent that the matching GooglePlayLink method
        // starts, compared in URI form.
        assertEquals(describe(started(link::rateUsApp)), describe(click(screen, "Rate")));
        assertEquals(describe(started(link::adFreeApp)), describe(click(screen, "Ad free")));
        assertEquals(describe(started(link::shareApp)), describe(click(screen, "Share")));
        assertEquals(describe(started(link::moreApps)), describe(click(screen, "More apps")));
        assertEquals(LCDThemeSettings.class.getName(), click(screen, "Themes").getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    private Intent click(Activity screen, String label) {
        // Throws a NullPointerException when no view carries the label.
        return started(() -> labelled(screen.getWindow().getDecorView(), label).performClick());
    }

    /** The activity intent that the action starts. */
    private Intent started(Runnable action) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // The queue was drained just before, so the next entry is the first activity this action
        // started, or null if it started none.
        action.run();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String describe(Intent intent) {
        // An intent can carry a target intent in EXTRA_INTENT, as a chooser intent does; adding
        // its URI form tells apart intents that differ only in that target.
        Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        return intent.toUri(0) + (inner == null ? "" : " " + inner.toUri(0));
    }

    private static View labelled(View view, String label) {
        // Depth-first with the parent before its children: the first TextView whose text equals
        // the label is returned, so a label used twice resolves to the one earlier in layout
        // order.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = labelled(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Intent tapTile(LCDThemeSettings picker, int position) {
        RecyclerView tiles = picker.findViewById(R.id.recycler_view);
        // Scrolls and idles so the tile at position is laid out, since
        // findViewHolderForAdapterPosition returns null for a position with no bound holder.
        tiles.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return started(() -> tiles.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.theme_image).performClick());
    }

    /** The settings activity named by the dream's android.service.dream meta-data. */
    private Intent dreamSettingsIntent() throws Exception {
        // Queries the services in this package that answer the dream interface, with their
        // meta-data, as the system does to list dreams.
        List<ResolveInfo> dreams = app.getPackageManager().queryIntentServices(
                new Intent(DreamService.SERVICE_INTERFACE).setPackage(app.getPackageName()), PackageManager.GET_META_DATA);
        assertEquals(MyDream.class.getName(), dreams.get(0).serviceInfo.name);
        // The DREAM_META_DATA entry names an XML resource. The parser moves to the root element,
        // whose android:settingsActivity holds a flattened "package/class" component name.
        XmlResourceParser info = app.getResources().getXml(dreams.get(0).serviceInfo.metaData.getInt(DreamService.DREAM_META_DATA));
        while (info.next() != XmlResourceParser.START_TAG) ;
        Intent open = new Intent().setComponent(ComponentName.unflattenFromString(
                info.getAttributeValue("http://schemas.android.com/apk/res/android", "settingsActivity")));
        assertEquals(SettingsActivty.class.getName(), open.getComponent().getClassName());
        return open;
    }

    private void pickTime(int hour, int minute) {
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the dialog's time and presses the positive button, as a user would; idle then runs
        // the work the listener posts.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertLaunchesNightClock(ScheduledAlarm alarm, String pattern, String when) {
        // The launch must be an exact wake-up alarm whose operation opens NightClock; its trigger
        // time is compared after formatting with pattern.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.getWindowLengthMs());
        assertEquals(when, format(pattern, new Date(alarm.triggerAtTime)));
        assertEquals(NightClock.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    private void storeAlarm(String time, String standardTime, String days, String status, String fireStatus) {
        // Only the columns the clock screens read are set; all other columns stay unset.
        ContentValues alarm = new ContentValues();
        alarm.put("info", "Alarm");
        alarm.put("time", time);
        alarm.put("standardHourstime", standardTime);
        alarm.put("Priority", days);
        alarm.put("status", status);
        alarm.put("fireStatus", fireStatus);
        app.getContentResolver().insert(Provider.ALARM_TABLE_CONTENT_URI, alarm);
    }

    /** A 12-hour "hh:" and "mm" with its marker, as 24-hour "HH:mm". */
    private static String to24(String hour, String minute, boolean pm) {
        // Strips the colon, so "09:" becomes 9; the assert rejects a 24-hour value. h % 12 maps 12
        // to 0 before PM adds 12, so 12 AM gives "00", 12 PM "12" and 9 PM "21".
        int h = Integer.parseInt(hour.replace(":", ""));
        assertTrue(hour, h >= 1 && h <= 12);
        return String.format("%02d:%s", h % 12 + (pm ? 12 : 0), minute);
    }

    /** The shown "HH:mm" or "HH:mm:ss" lies between the start of the screen and its first tick. */
    private void assertShowsNow(String shown) {
        // The fields are zero-padded, so a plain string comparison orders the times correctly.
        String pattern = shown.length() == 5 ? "HH:mm" : "HH:mm:ss";
        assertTrue(shown + " not in " + format(pattern, before) + ".." + format(pattern, after),
                format(pattern, before).compareTo(shown) <= 0 && shown.compareTo(format(pattern, after)) <= 0);
    }

    private void assertToday(String pattern, String shown) {
        // Either reading may match, since the screen may start on one side of a date change and
        // tick on the other.
        assertTrue(shown + " is not " + format(pattern, before),
                shown.equals(format(pattern, before)) || shown.equals(format(pattern, after)));
    }

    private static String format(String pattern, Date date) {
        // US locale and upper case, to match uppercase screen labels such as "MON" and "JAN".
        return new SimpleDateFormat(pattern, Locale.US).format(date).toUpperCase(Locale.US);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int colour(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getCurrentTextColor();
    }

    private static boolean checked(Activity screen, int id) {
        return ((CheckBox) screen.findViewById(id)).isChecked();
    }
}
