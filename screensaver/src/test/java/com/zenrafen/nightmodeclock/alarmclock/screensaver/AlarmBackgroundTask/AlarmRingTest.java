/*
 * Robolectric tests of AlarmBackgroundService, the service the receiver starts to ring an alarm.
 * Each test stores a row, runs the receiver's check through AlarmCheckTest's helpers, builds the
 * service from the intent the receiver started, and then works the overlay the service adds to the
 * window manager. They cover the tone, looping and vibration while ringing, and how dismiss,
 * snooze, shaking and a second alarm end the ringing and rewrite the row's Snooze and status
 * columns. hostDevice runs before each test because the player, the torch and shake detection need
 * the tone sources, camera and accelerometer it registers.
 */
package com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmBackgroundTask;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.zenrafen.nightmodeclock.alarmclock.screensaver.HomeActivity;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import static com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmBackgroundTask.AlarmCheckTest.alarm;
import static com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmBackgroundTask.AlarmCheckTest.check;
import static com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmBackgroundTask.AlarmCheckTest.column;
import static com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmBackgroundTask.AlarmCheckTest.hhmm;
import static com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmBackgroundTask.AlarmCheckTest.insert;
import static com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmBackgroundTask.AlarmCheckTest.now;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ring service started by the receiver with an alarm row's extras. */
@RunWith(RobolectricTestRunner.class)
public class AlarmRingTest {
    /**
     * Uppercase weekday names indexed by Calendar.DAY_OF_WEEK (1 is Sunday); index 0 is never
     * read.
     */
    private static final String[] DAYS = {"", "SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};
    /**
     * Month labels indexed by Calendar.MONTH, which starts at 0 for January.
     */
    private static final String[] MONTHS = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
    /**
     * Raw tones in the order the tone column selects them: the tone "3" stored by alarm() must
     * play TONES[3].
     */
    private static final int[] TONES = {R.raw.alarm_bell_1, R.raw.alarm_bell_2, R.raw.alarm_bell_3, R.raw.alarm_bell_4, R.raw.alarm_bell_5};

    private final Application app = RuntimeEnvironment.getApplication();

    /** The host's part: playable tones, a camera with a torch and an accelerometer. */
    @Before
    public void hostDevice() {
        for (int tone : TONES) {
            // ShadowMediaPlayer prepares only the data sources it has info for, so each tone is
            // given a 1000 ms length and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(tone(tone), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        // Camera "0" is the id whose torch state torchBecomes reads.
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE))
                .addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // An accelerometer, so that getDefaultSensor finds one both for the service and for
        // shake().
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    private DataSource tone(int raw) {
        return DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + raw);
    }

    /** Lets the receiver ring the row at its minute and starts the service it asks for. */
    private AlarmBackgroundService ring(ContentValues row) {
        insert(row);
        check();
        Intent ring = shadowOf(app).getNextStartedService();
        // The started service must be the one for this row, which shows that the receiver's check
        // rang it.
        assertEquals(row.getAsString("_id"), ring.getStringExtra("_id"));
        // Creates the service and delivers the ring intent once, as Android does after
        // startService.
        return Robolectric.buildService(AlarmBackgroundService.class, ring).create().startCommand(0, 1).get();
    }

    private List<View> overlays() {
        // The overlay is a view added through the window manager, so the shadowed manager lists
        // it.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return windows.getViews();
    }

    private Notification notification(String id) {
        // A ring's notification is posted under the row id carried in the _id extra.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(Integer.parseInt(id));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private void assertStopped(AlarmBackgroundService service, MediaPlayer player) {
        // END means the player was released, not just paused.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(overlays().isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void ringingShowsTheOverlayLoopsTheToneVibratesAndDismissStopsIt() throws Exception {
        Calendar now = now();
        ContentValues row = alarm("9", now);
        AlarmBackgroundService service = ring(row);
        String id = row.getAsString("_id");

        View overlay = overlays().get(0);
        // The overlay shows only the clock part of the 12-hour time: "07:05 AM" is shown as
        // "07:05".
        assertEquals(row.getAsString("time").split(" ")[0], text(overlay, R.id.alarmtime));
        assertEquals("Wake up", text(overlay, R.id.message));
        assertEquals(DAYS[now.get(Calendar.DAY_OF_WEEK)], text(overlay, R.id.day_name_text_alarm));
        assertEquals(String.valueOf(now.get(Calendar.DATE)), text(overlay, R.id.date_text_alarm));
        assertEquals(MONTHS[now.get(Calendar.MONTH)], text(overlay, R.id.month_text_alarm));
        assertEquals(String.valueOf(now.get(Calendar.YEAR)), text(overlay, R.id.year_text_alarm));

        MediaPlayer player = service.mMediaPlayer;
        assertEquals(tone(TONES[3]), shadowOf(player).getDataSource());
        assertTrue(player.isLooping());
        assertTrue(player.isPlaying());

        Notification fired = notification(id);
        assertEquals("Alarm Fired", fired.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(HomeActivity.class.getName(), shadowOf(fired.contentIntent).getSavedIntent().getComponent().getClassName());

        // One second of posted work lets the vibration start before its pattern is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertArrayEquals(new long[]{100, 0, 500, 200}, shadowOf(vibrator).getPattern());

        // Dismiss must stop the tone, remove the overlay and stop the service, and also cancel the
        // "Alarm Fired" notification.
        overlay.findViewById(R.id.dismiss).performClick();
        assertStopped(service, player);
        assertNull(notification(id));
    }

    @Test
    public void snoozeStoresNowPlusTheSnoozeMinutesAndEndsTheRinging() throws Exception {
        ContentValues row = alarm("9", now());
        AlarmBackgroundService service = ring(row);
        MediaPlayer player = service.mMediaPlayer;

        overlays().get(0).findViewById(R.id.Snooze).performClick();
        // Read right after the click, the expected snooze is this time plus SnoozeTime "10"
        // minutes; the margin now() left keeps both readings in the same minute.
        Calendar snooze = Calendar.getInstance();
        snooze.add(Calendar.MINUTE, 10);
        long id = Long.parseLong(row.getAsString("_id"));
        assertEquals(hhmm(snooze), column(id, "Snooze"));
        // Snoozing keeps the alarm switched on, even a one-shot.
        assertEquals("1", column(id, "status"));
        assertStopped(service, player);
    }

    @Test
    public void aSnoozedAlarmRingsAtItsSnoozeMinuteAndDismissSwitchesOnlyAOneShotOff() throws Exception {
        // The row's own time is seven minutes back, so only the Snooze column can make it due now.
        Calendar now = now(), earlier = (Calendar) now.clone();
        earlier.add(Calendar.MINUTE, -7);
        for (String priority : new String[]{"9", "1234567"}) {
            ContentValues row = alarm(priority, earlier);
            // fireStatus "0": the alarm has already rung at its own time.
            row.put("fireStatus", "0");
            row.put("Snooze", hhmm(now));
            ring(row);
            overlays().get(0).findViewById(R.id.dismiss).performClick();
            long id = Long.parseLong(row.getAsString("_id"));
            // Dismiss resets Snooze to "0", and switches the alarm off only for the one-shot "9";
            // the every-day row stays on.
            assertEquals("0", column(id, "Snooze"));
            assertEquals(priority.equals("9") ? "0" : "1", column(id, "status"));
        }
    }

    @Test
    public void shakingTheChosenNumberOfTimesStopsTheAlarm() throws Exception {
        // shaking_limit "2" takes two counted shakes to stop the alarm.
        ContentValues row = alarm("9", now());
        row.put("shake", "yes");
        row.put("shaking_limit", "2");
        AlarmBackgroundService service = ring(row);
        MediaPlayer player = service.mMediaPlayer;

        shake(service);
        assertTrue(player.isPlaying());
        shake(service);
        assertStopped(service, player);
        // onDestroy must unregister the shake listener.
        service.onDestroy();
        assertTrue(shadowOf((SensorManager) service.getSystemService(Context.SENSOR_SERVICE)).getListeners().isEmpty());
    }

    @Test
    public void aStartWithoutTheAlarmsExtrasLeavesNoOverlayAndStops() {
        // An intent carrying none of the EXTRAS: the service must add no overlay and stop itself.
        AlarmBackgroundService service = Robolectric.buildService(AlarmBackgroundService.class,
                new Intent(app, AlarmBackgroundService.class)).create().startCommand(0, 1).get();
        assertTrue(overlays().isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aSecondAlarmWhileOneRingsEndsTheFirstOnesOverlayAndTone() throws Exception {
        Calendar now = now();
        AlarmBackgroundService service = ring(alarm("9", now));
        MediaPlayer first = service.mMediaPlayer;
        // A second alarm at the same minute. The first row is a one-shot that has rung and so is
        // already switched off, which leaves only the second to ring.
        ContentValues row = alarm("9", now);
        row.put("message", "Second");
        insert(row);
        check();
        // Delivers the second ring intent to the running instance with a new start id, as Android
        // does when startService is called again.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);

        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // The first overlay is replaced, not stacked under the second.
        assertEquals(1, overlays().size());
        assertEquals("Second", text(overlays().get(0), R.id.message));
        overlays().get(0).findViewById(R.id.dismiss).performClick();
        assertStopped(service, service.mMediaPlayer);
    }

    @Test
    public void theTorchBlinksWhileTheOverlayStillTakesTheDismiss() throws Exception {
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // Starts with the torch off, so seeing it on shows the blink ran.
        cameras.setTorchMode("0", false);
        ContentValues row = alarm("9", now());
        row.put("flash_light", "yes");
        AlarmBackgroundService service = ring(row);
        MediaPlayer player = service.mMediaPlayer;

        // Two seconds of main-looper time let the blink turn the torch on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(torchBecomes(cameras, true));
        overlays().get(0).findViewById(R.id.dismiss).performClick();
        assertStopped(service, player);
        // Dismiss leaves the torch off.
        assertTrue(torchBecomes(cameras, false));
        service.onDestroy();
    }

    /** Waits up to 5 s (wall clock) for the torch state: the blink may run on another thread. */
    private static boolean torchBecomes(CameraManager cameras, boolean on) throws InterruptedException {
        // 500 tries of 10 ms bound the wait at about 5 s; the state is read once more after the
        // loop, so the last change still counts.
        for (int i = 0; i < 500 && shadowOf(cameras).getTorchMode("0") != on; i++) {
            Thread.sleep(10);
        }
        return shadowOf(cameras).getTorchMode("0") == on;
    }

    /** One shake, 0.6 s after the last one: the service counts shakes at least 0.5 s apart (wall clock). */
    private void shake(AlarmBackgroundService service) throws InterruptedException {
        Thread.sleep(600);
        SensorManager sensors = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
        // A single reading of 30 on the x axis and 0 on the others, sent to every registered
        // listener.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{30, 0, 0}).build());
    }
}
