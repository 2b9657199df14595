/*
 * Tests three static helpers of CommonFunction under Robolectric: the quick alarm, the battery
 * warning, and the search highlight. The quick-alarm test follows one row from insertion through
 * the started service to the overlay window and the notification. It also supplies a known tone
 * and a camera for the ringing service. The battery test sends sticky battery broadcasts around a
 * stored threshold and watches notification id 5. The highlight tests check span positions and
 * that a call on text whose normalized form grows still returns.
 */
package com.zenrafen.nightmodeclock.alarmclock.screensaver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmBackgroundTask.AlarmBackgroundService;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmDataBase.PrefManagerCallSms;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmDataBase.Provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The quick alarm, the battery warning and the search highlight of CommonFunction. */
@RunWith(RobolectricTestRunner.class)
public class CommonFunctionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by the quick-alarm and battery tests to read posted notifications by id.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Now, at least 10 s before the minute ends. */
    private static Calendar now() throws InterruptedException {
        Calendar c = Calendar.getInstance();
        if (c.get(Calendar.SECOND) >= 50) {
            Thread.sleep(60_050 - c.get(Calendar.SECOND) * 1000 - c.get(Calendar.MILLISECOND));
            c = Calendar.getInstance();
        }
        return c;
    }

    @Test
    public void aQuickAlarmIsStoredAndRingsAtItsMinute() throws Exception {
        // The host's part: the quick alarm's tone plays and the torch's camera exists.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.alarm_bell_2),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        Calendar now = now();
        int hour = now.get(Calendar.HOUR_OF_DAY), minute = now.get(Calendar.MINUTE);
        // US 12-hour form, for example "03:07 PM"; the overlay is later expected to show only the
        // part before the space.
        String time = new SimpleDateFormat("hh:mm a", Locale.US).format(now.getTime());

        // Hour and minute go in as unpadded numbers, for example "7" and "5".
        CommonFunction.SetQuickAlarm(app, "Tea", time, String.valueOf(hour), String.valueOf(minute), "0");
        // The row is found by the values SetQuickAlarm is expected to store: info "QuickAlarm",
        // status "1" and Priority "9".
        Cursor row = app.getContentResolver().query(Provider.ALARM_TABLE_CONTENT_URI, new String[]{"_id", "standardHourstime"},
                "info =? and status =? and Priority =?", new String[]{"QuickAlarm", "1", "9"}, null);
        row.moveToFirst();
        String id = row.getString(0);
        // The stored time is zero-padded 24-hour text, so 7:05 must read "07:05".
        assertEquals(String.format("%02d:%02d", hour, minute), row.getString(1));
        row.close();

        // Runs the posted work that starts the ringing service, so its intent is queued before the
        // next line reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent ring = shadowOf(app).getNextStartedService();
        // The service intent carries the row's _id as a string.
        assertEquals(id, ring.getStringExtra("_id"));
        // startCommand with flags 0 and start id 1 makes the service ring as the system would
        // after a start.
        AlarmBackgroundService service = Robolectric.buildService(AlarmBackgroundService.class, ring).create().startCommand(0, 1).get();
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // The first view added to the window manager is the alarm overlay.
        View overlay = windows.getViews().get(0);
        assertEquals(time.split(" ")[0], ((TextView) overlay.findViewById(R.id.alarmtime)).getText().toString());
        assertEquals("Tea", ((TextView) overlay.findViewById(R.id.message)).getText().toString());
        // The notification id is the row's _id parsed as an int.
        assertNotNull(shadowOf(notifications).getNotification(Integer.parseInt(id)));
        // The service keeps running while the alarm rings.
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void batteryWarningIsPostedBelowTheStoredLevelAndRemovedAbove() {
        // The threshold is stored as text, as a percentage.
        new PrefManagerCallSms(app).setIsBatteryLevel("20");

        // 9 of 50 is 18 %, below 20, so the warning with id 5 is posted.
        battery(9, 50);
        Notification warning = shadowOf(notifications).getNotification(5);
        assertEquals("Battery Warning! ", warning.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // 15 of 50 is 30 %, above 20, so notification 5 is cancelled.
        battery(15, 50);
        assertNull(shadowOf(notifications).getNotification(5));
    }

    private void battery(int level, int scale) {
        // Sticky, so the last battery state stays available to readers after the send.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", scale));
        CommonFunction.BatteryLevel(app);
        // Runs any work BatteryLevel posted to the main thread before the notification is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void highlightTextMarksEveryMatchIgnoringCaseAndAccents() {
        // Matches start at 0 ("Café"), 9 ("CAFE") and 18 (the "cafe" in "cafés"), each four
        // characters long, so both case and the accent are ignored.
        Spanned highlighted = (Spanned) CommonFunction.highlightText("cafe", "Café and CAFE, no cafés");

        ForegroundColorSpan[] spans = highlighted.getSpans(0, highlighted.length(), ForegroundColorSpan.class);
        assertEquals(3, spans.length);
        int[] starts = {0, 9, 18};
        for (int i = 0; i < spans.length; i++) {
            assertEquals(Color.MAGENTA, spans[i].getForegroundColor());
            assertEquals(starts[i], highlighted.getSpanStart(spans[i]));
            assertEquals(starts[i] + 4, highlighted.getSpanEnd(spans[i]));
        }
    }

    /** A Hangul syllable decomposes into two letters, so the normalized text outgrows the text. */
    @Test
    public void highlightTextEndsWhenAMatchLiesPastTheEndOfTheText() throws InterruptedException {
        CharSequence[] highlighted = new CharSequence[1];
        // The search runs on its own daemon thread, so a search that never returns cannot hold the
        // test run open.
        Thread search = new Thread(() -> highlighted[0] = CommonFunction.highlightText("x", "\uAC00xx"));
        search.setDaemon(true);
        search.start();
        // Waits at most 5 s. If the thread is still running, highlighted[0] stays null.
        search.join(5000);
        // A null result becomes "null" and fails. Otherwise the returned text must equal the
        // input, whatever spans it carries.
        assertEquals("\uAC00xx", String.valueOf(highlighted[0]));
    }
}
