/*
 * Robolectric tests that store alarm rows through the app's provider, trigger the check broadcast
 * through MyCheckerService or by sending it directly, and inspect what TimerBroadCastReceiver
 * does. They look at the ring intents it starts for AlarmBackgroundService, the columns it
 * rewrites, and the next-alarm notification it posts or removes as the LCDThemeSettings switch
 * changes. The static helpers now, hhmm, alarm, insert, column and check are shared with
 * AlarmRingTest. A test calls now() before building a due row so the receiver's pass falls in the
 * same minute, and calls check() only after insert so that pass finds the row. Idling the main
 * looper for a duration runs the receiver's later passes.
 */
package com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmBackgroundTask;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmDataBase.Provider;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.Clock.LCDThemeSettings;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The checker's broadcast, the receiver's alarm check and its next-alarm notification. */
@RunWith(RobolectricTestRunner.class)
public class AlarmCheckTest {
    /**
     * Action of the check broadcast: MyCheckerService's first broadcast carries it, and the
     * manifest routes it to TimerBroadCastReceiver, as the first test asserts.
     */
    static final String ACTION = "com.tutorialspoint.CUSTOM_INTENT";
    /** The 13 extras of the ring service and the column each one carries. */
    static final String[][] EXTRAS = {{"AlarmTime", "time"}, {"AlarmMessage", "message"}, {"AlarmTone", "tone"},
            {"AlarmVibration", "vibrate"}, {"AlarmShake", "shake"}, {"AlarmFlashLight", "flash_light"},
            {"AlarmFadeIn", "fade_in"}, {"Priority", "Priority"}, {"_id", "_id"}, {"Snooze", "Snooze"},
            {"SnoozeTime", "SnoozeTime"}, {"shaking_limit", "shaking_limit"}, {"menu", "menu"}};
    /**
     * Weekday names indexed by Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7 (Saturday);
     * index 0 is never read. These are the labels expected on the next-alarm notification.
     */
    private static final String[] DAYS = {"", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    private final Application app = RuntimeEnvironment.getApplication();

    /** Now, at least 10 s before the minute ends and before 23:59 (so a later minute is still today). */
    static Calendar now() throws InterruptedException {
        Calendar c = Calendar.getInstance();
        // Sleeps into the next minute when fewer than 10 s are left, or at 23:59 so that adding a
        // minute cannot cross into tomorrow. Example: at 12:00:52.300 the sleep is 60050 - 52000 -
        // 300 = 7750 ms, waking at 12:01:00.050; at 23:59:10.000 it is 50050 ms, waking at
        // 00:00:00.050.
        if (c.get(Calendar.SECOND) >= 50 || c.get(Calendar.HOUR_OF_DAY) == 23 && c.get(Calendar.MINUTE) == 59) {
            Thread.sleep(60_050 - c.get(Calendar.SECOND) * 1000 - c.get(Calendar.MILLISECOND));
            c = Calendar.getInstance();
        }
        return c;
    }

    /**
     * 24-hour "HH:mm" in the US locale, the form in which these tests store and read the
     * standardHourstime and Snooze columns.
     */
    static String hhmm(Calendar at) {
        return new SimpleDateFormat("HH:mm", Locale.US).format(at.getTime());
    }

    /** An enabled, armed alarm row at the given minute, as the alarm editor stores it. */
    static ContentValues alarm(String priority, Calendar at) {
        ContentValues row = new ContentValues();
        row.put("date", "");
        // time holds the 12-hour form with its marker and standardHourstime the 24-hour form of
        // the same minute: 14:05 gives "02:05 PM" and "14:05". The US locale keeps the marker as
        // AM or PM whatever the host language.
        row.put("time", new SimpleDateFormat("hh:mm a", Locale.US).format(at.getTime()));
        row.put("standardHourstime", hhmm(at));
        row.put("message", "Wake up");
        // status "1" and fireStatus "1" mean switched on and not yet rung; other tests store "0"
        // for an alarm that is off or has already rung.
        row.put("status", "1");
        row.put("fireStatus", "1");
        row.put("info", "Alarm");
        // Priority holds the weekday digits on which the alarm rings, such as "34" for Tuesday and
        // Wednesday; callers pass "9" for a one-shot.
        row.put("Priority", priority);
        row.put("repeat", "Never");
        // Tone "3" is expected to play TONES[3] in AlarmRingTest.
        row.put("tone", "3");
        row.put("vibrate", "yes");
        row.put("shake", "no");
        row.put("shaking_limit", "0");
        row.put("flash_light", "no");
        row.put("fade_in", "no");
        row.put("menu", "0");
        // An empty Snooze means no snooze is pending; SnoozeTime is the snooze length in minutes,
        // as the snooze test's 10-minute result shows.
        row.put("Snooze", "");
        row.put("SnoozeTime", "10");
        return row;
    }

    static long insert(ContentValues row) {
        long id = ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(Provider.ALARM_TABLE_CONTENT_URI, row));
        // Writes the new id back into the row as a string, so the row carries the _id that the
        // EXTRAS loop and AlarmRingTest.ring compare with the ring intent.
        row.put("_id", String.valueOf(id));
        return id;
    }

    static String column(long id, String name) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Provider.ALARM_TABLE_CONTENT_URI,
                new String[]{name}, "_id =?", new String[]{String.valueOf(id)}, null);
        // Assumes the row exists; the query matches a single _id, and column 0 is the one
        // requested.
        c.moveToFirst();
        String value = c.getString(0);
        c.close();
        return value;
    }

    /** The app's check broadcast, delivered to the manifest receiver, and the receiver's first pass. */
    static void check() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ACTION));
        // idle() runs only the work already due, so the receiver's later passes stay queued until
        // a test idles for a duration.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextRing() {
        // Each call takes the next queued service start, or null when none is left, so two calls
        // tell one ring from two.
        return shadowOf(app).getNextStartedService();
    }

    private Notification nextAlarmNotification() {
        // The next-alarm notification is posted under id 1; the missed-alarm notification uses the
        // row id instead.
        return shadowOf((NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    private SwitchCompat notificationSwitch() {
        // Builds and resumes the theme picker only to reach its switch; toggling the switch stores
        // the notification choice that the receiver's passes act on.
        return Robolectric.buildActivity(LCDThemeSettings.class).setup().get().findViewById(R.id.notification_enable);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void checkerBroadcastRingsTheDueAlarmWithItsRowThenSwitchesTheOneShotOff() throws Exception {
        // A one-shot alarm due this minute. vibrate, shake, shaking_limit, flash_light and menu
        // are changed from the alarm() values, so each of those extras is checked against a value
        // other than the default.
        ContentValues row = alarm("9", now());
        row.put("vibrate", "no");
        row.put("shake", "yes");
        row.put("shaking_limit", "2");
        row.put("flash_light", "yes");
        row.put("menu", "1");
        long id = insert(row);

        // Creating and starting the checker sends the first check broadcast; idling delivers it to
        // the receiver, whose pass starts the ring service.
        Robolectric.buildService(MyCheckerService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(ACTION, sent.getAction());
        assertTrue(shadowOf(app).getReceiversForIntent(sent).get(0) instanceof TimerBroadCastReceiver);
        Intent ring = nextRing();
        assertEquals(AlarmBackgroundService.class.getName(), ring.getComponent().getClassName());
        // Each extra must equal the column paired with it in EXTRAS, including _id, which insert
        // stored in the row.
        for (String[] extra : EXTRAS) {
            assertEquals(extra[0], row.getAsString(extra[1]), ring.getStringExtra(extra[0]));
        }
        // A one-shot alarm is switched off once it has rung.
        assertEquals("0", column(id, "status"));
    }

    @Test
    public void ringsOnlyOnItsDaysOncePerMinuteAndARepeatingAlarmStaysOn() throws Exception {
        Calendar now = now();
        // DAY_OF_WEEK runs from 1 to 7, so today % 7 + 1 wraps Saturday (7) to Sunday (1); Tuesday
        // (3) gives 4. The repeating row then gets Priority "34" and the second row only "4".
        int today = now.get(Calendar.DAY_OF_WEEK), tomorrow = today % 7 + 1;
        long repeating = insert(alarm("" + today + tomorrow, now));
        insert(alarm(String.valueOf(tomorrow), now));

        check();
        // Only the row that lists today rings; the second call finds no further start.
        assertEquals(String.valueOf(repeating), nextRing().getStringExtra("_id"));
        assertNull(nextRing());
        // The repeating row stays on, and fireStatus "0" marks it as rung for this minute.
        assertEquals("1", column(repeating, "status"));
        assertEquals("0", column(repeating, "fireStatus"));

        // Five more seconds of receiver passes in the same minute must not ring it again; now()
        // left at least 10 s of the minute.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(nextRing());
    }

    @Test
    public void switchOnShowsTodaysNextAlarmOngoingAndSwitchOffRemovesIt() throws Exception {
        // One minute ahead, so the alarm is today's next one but not yet due; now() keeps this
        // minute before midnight.
        Calendar later = now();
        later.add(Calendar.MINUTE, 1);
        ContentValues row = alarm(String.valueOf(later.get(Calendar.DAY_OF_WEEK)), later);
        insert(row);
        SwitchCompat notificationSwitch = notificationSwitch();

        // The switch is turned on before check(), so the receiver's first pass already sees it on.
        notificationSwitch.setChecked(true);
        check();
        Notification shown = nextAlarmNotification();
        // An ongoing notification cannot be swiped away by the user.
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Inflates the notification's custom RemoteViews to read the labels the receiver set.
        View content = shown.contentView.apply(app, null);
        assertEquals("Today", text(content, R.id.textView));
        assertEquals(row.getAsString("time"), text(content, R.id.text));

        notificationSwitch.setChecked(false);
        // Passes in the next five seconds see the switch off and cancel the notification.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(nextAlarmNotification());
    }

    @Test
    public void withNoAlarmLeftTodayItShowsTheNextDaysAlarmAndSwitchOffRemovesIt() throws Exception {
        Calendar now = now();
        int tomorrow = now.get(Calendar.DAY_OF_WEEK) % 7 + 1;
        // Due at this minute but only tomorrow, so nothing rings and no alarm is left today; the
        // notification names tomorrow's weekday instead of "Today".
        ContentValues row = alarm(String.valueOf(tomorrow), now);
        row.put("message", "Gym");
        insert(row);
        SwitchCompat notificationSwitch = notificationSwitch();

        notificationSwitch.setChecked(true);
        check();
        View content = nextAlarmNotification().contentView.apply(app, null);
        assertEquals(DAYS[tomorrow], text(content, R.id.textView));
        assertEquals("Gym", text(content, R.id.title));
        assertEquals(row.getAsString("time"), text(content, R.id.text));

        notificationSwitch.setChecked(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(nextAlarmNotification());
    }

    @Test
    public void aNewReceiverInstanceRemovesTheNotificationOnceTheSwitchIsOff() throws Exception {
        Calendar later = now();
        later.add(Calendar.MINUTE, 1);
        insert(alarm(String.valueOf(later.get(Calendar.DAY_OF_WEEK)), later));
        SwitchCompat notificationSwitch = notificationSwitch();
        notificationSwitch.setChecked(true);
        check();
        // The notification must be shown first, so the later null proves it was removed.
        assertNotNull(nextAlarmNotification());

        notificationSwitch.setChecked(false);
        // Android makes a new receiver object for each broadcast to a manifest receiver.
        new TimerBroadCastReceiver().onReceive(app, new Intent(ACTION));
        // Runs the new instance's pass, which has to find the switch off without any state held by
        // the earlier instance.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextAlarmNotification());
    }

    private int checksSent() {
        // Counts only the check broadcasts sent so far, from every start of the checker; other
        // broadcasts are ignored.
        int sent = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (ACTION.equals(i.getAction())) sent++;
        }
        return sent;
    }

    @Test
    public void oneCheckLoopRunsHoweverOftenStartedAndItEndsWithTheService() throws Exception {
        // Starts the checker twice, as Android does when startService is called on a service that
        // is already running; a single poll loop must result.
        ServiceController<MyCheckerService> checker =
                Robolectric.buildService(MyCheckerService.class).create().startCommand(0, 1).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // Broadcasts sent by the starts themselves, used as the baseline for the counts below.
        int sent = checksSent();
        // Clears the log so that only the next five seconds of passes are counted.
        ShadowLog.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // "dated" is logged once per receiver pass: one poll runs, not one per broadcast.
        assertEquals(1, ShadowLog.getLogsForTag("dated").size());
        // After 60 s of idling in total, exactly one further check broadcast has been sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(55));
        assertEquals(sent + 1, checksSent());

        // After destroy, another minute adds no broadcast: the loop ends with the service.
        checker.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(sent + 1, checksSent());
    }

    @Test
    public void aDueAlarmWhoseRingServiceCannotStartIsReportedAsMissed() throws Exception {
        // A due one-shot alarm checked through a context whose startService throws
        // IllegalStateException, the exception Android raises when an app in the background may
        // not start a service.
        long id = insert(alarm("9", now()));
        new TimerBroadCastReceiver().onReceive(new ContextWrapper(app) {
            @Override
            public ComponentName startService(Intent service) {
                throw new IllegalStateException("Not allowed to start service");
            }
        }, new Intent(ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Notification missed = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification((int) id);
        assertNotNull(missed);
        assertEquals("Missed Alarm", shadowOf(missed).getContentTitle());
    }

    /** Raising the database version runs the store's upgrade on an existing database. */
    @Test
    public void aDatabaseUpgradeCreatesBothTablesAgain() throws Exception {
        // DatabaseHelper is a private nested class of Provider, so it is reached by its binary
        // name and made accessible before it is constructed.
        Constructor<?> helperOf = Class.forName(Provider.class.getName() + "$DatabaseHelper").getDeclaredConstructor(Context.class);
        helperOf.setAccessible(true);
        SQLiteOpenHelper helper = (SQLiteOpenHelper) helperOf.newInstance(app);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Calls the upgrade directly on the open database rather than storing a higher version.
        helper.onUpgrade(db, 1, 2);
        // sqlite_master holds one row per schema object, so a count of 2 means both tables exist
        // after the upgrade.
        assertEquals(2, DatabaseUtils.queryNumEntries(db, "sqlite_master", "name IN ('AlarmTable', 'WorldClockCountryInfo')"));
    }

    /** The app's provider, keeping each cursor it hands out. */
    public static class KeepingProvider extends Provider {
        /**
         * Static, so the test can read the cursors of the instance Robolectric builds; it is
         * cleared after registration so it holds only the cursors of the checked pass.
         */
        static final List<Cursor> given = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor c = super.query(uri, projection, selection, selectionArgs, sortOrder);
            given.add(c);
            return c;
        }
    }

    @Test
    public void aNotificationPassClosesEveryCursorItOpens() throws Exception {
        Calendar later = now();
        later.add(Calendar.MINUTE, 1);
        insert(alarm(String.valueOf(later.get(Calendar.DAY_OF_WEEK)), later));
        notificationSwitch().setChecked(true);
        // Registers the keeping subclass under the app provider's authority, so the receiver's
        // queries go through it.
        Robolectric.buildContentProvider(KeepingProvider.class).create(Provider.ALARM_TABLE_CONTENT_URI.getAuthority());
        // Drops the cursors of earlier tests and of the setup above, including the picker's.
        KeepingProvider.given.clear();

        check();
        assertNotNull(nextAlarmNotification());
        // Every cursor the pass got from the provider must be closed by the time the notification
        // is shown.
        for (Cursor c : KeepingProvider.given) {
            assertTrue(c.isClosed());
        }
    }
}
