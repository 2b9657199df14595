/*
 * Runs a fired alarm: each start command opens a clock theme activity, lays a full-screen overlay
 * over the screen, plays the chosen tone and, depending on the intent's extras, starts fade-in,
 * vibration, flashlight and shake handling. Repeating work is done by four runnables that repost
 * themselves on their handlers. The dismiss, snooze, shake and auto-snooze paths each remove those
 * callbacks, stop the player, drop the overlay, update the alarm row through the content provider
 * (the shake path skips this for priority "10") and call stopSelf. A failure during setup removes
 * the overlay and the callbacks and stops the service. Shake counts come from a second instance of
 * this class registered as the accelerometer listener.
 */
package com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmBackgroundTask;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmDataBase.PrefManager;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmDataBase.Provider;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.Clock.LCDThemeActivity;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.Clock.LCDThemeThreeActivity;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.Clock.LCDThemeTwoActivity;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.Clock.NightClock;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.HomeActivity;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AlarmBackgroundService extends Service implements SensorEventListener {
    MediaPlayer mMediaPlayer;
    TextView message;
    String tone, time, amPm, alarmId,alarmPriority;
    WindowManager mWindowManager;
    View mView;
    LayoutInflater inflate;
    String snoozeValue, snoozeTimeValue;
    String Vibration, shake, FlashLight;
    Vibrator v;
    ImageButton btnDismiss, snooze;
    Handler vibrationHandler = new Handler();
    Handler flashLightHandler = new Handler();
    Handler autoSnoozeHandler = new Handler();
    final Handler FadeInHandler = new Handler();
    AudioManager audioManager;
    NotificationManager mNotificationManager;
    //ringtones
    int[] ringIndex = new int[5];
    final float deviceVolume = 1.0f;
    public boolean checkServiceRun;
    //shake
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private AlarmBackgroundService mShakeDetector;
    private static final float SHAKE_THRESHOLD_GRAVITY = 2.7F;
    private static final int SHAKE_SLOP_TIME_MS = 500;
    private static final int SHAKE_COUNT_RESET_TIME_MS = 3000;
    private OnShakeListener mListener;
    private long mShakeTimestamp;
    private int mShakeCount;
    //flash light
    private CameraManager mCameraManager;
    private String mCameraId;
    /**
     * Number of counted shakes that ends the alarm, read from the "shaking_limit" extra; it stays
     * 0 when shake is off.
     */
    int ShakingLimit = 0;
    /**
     * Seconds since the overlay appeared, counted by AutoSnooze; it reaches 30 about half a minute
     * after the alarm starts.
     */
    int CounterTimerForSnooze = 0;

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onCreate() {
        super.onCreate();
        // ShakeDetector initialization
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // A separate object created with new, used only as the sensor listener: its own mListener,
        // mShakeTimestamp and mShakeCount hold the shake state, and onStartCommand attaches the
        // listener to this instance.
        mShakeDetector = new AlarmBackgroundService();
        mSensorManager.registerListener(mShakeDetector, mAccelerometer, SensorManager.SENSOR_DELAY_UI);
        /*CameraManager*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            /*CameraManager*/
            mCameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
            try {
                // Takes the first camera id reported; setTorchMode uses it later for the
                // flashlight.
                mCameraId = mCameraManager.getCameraIdList()[0];
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
        // The flash runnable sleeps while the torch is on, so it runs on its own thread and the
        // overlay's buttons stay responsive.
        HandlerThread flashLightThread = new HandlerThread("flashLight");
        flashLightThread.start();
        // The handler is rebound to the new thread's looper, replacing the main-thread handler
        // made in the field initializer.
        flashLightHandler = new Handler(flashLightThread.getLooper());
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mListener != null) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            // Dividing by standard gravity gives each axis in g, so a phone lying still reads
            // about 1 in total.
            float gX = x / SensorManager.GRAVITY_EARTH;
            float gY = y / SensorManager.GRAVITY_EARTH;
            float gZ = z / SensorManager.GRAVITY_EARTH;

            // gForce will be close to 1 when there is no movement.
            float gForce = (float) Math.sqrt(gX * gX + gY * gY + gZ * gZ);

            // 2.7 g is about 26.5 m/s² of total acceleration. Starting with the timestamp at 0,
            // the first strong jolt resets the count and reports 1; jolts at 300 ms and 600 ms
            // after it are ignored and counted as 2; a jolt 4 s later starts again at 1.
            if (gForce > SHAKE_THRESHOLD_GRAVITY) {
                final long now = System.currentTimeMillis();
                // ignore shake events too close to each other (500ms)
                if (mShakeTimestamp + SHAKE_SLOP_TIME_MS > now) {
                    return;
                }

                // reset the shake count after 3 seconds of no shakes
                if (mShakeTimestamp + SHAKE_COUNT_RESET_TIME_MS < now) {
                    mShakeCount = 0;
                }

                mShakeTimestamp = now;
                mShakeCount++;

                mListener.onShake(mShakeCount);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // Writes the system auto-rotate setting on, before any overlay is shown.
        Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        checkServiceRun = true;
        PrefManager prefManager = new PrefManager(getApplicationContext());
        int themeId = prefManager.getSelectedTheme();
        // Theme ids 0 to 3 each open their own clock activity; any other id opens none, and the
        // overlay below is still shown.
        if (themeId == 0) {
            Intent i = new Intent(this, NightClock.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } else if (themeId == 1) {
            Intent i = new Intent(this, LCDThemeActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } else if (themeId == 2) {
            Intent i = new Intent(this, LCDThemeTwoActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } else if (themeId == 3) {
            Intent i = new Intent(this, LCDThemeThreeActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        try {
            // A second alarm while one still rings: end the first one before its fields are
            // overwritten.
            if (mView != null && mView.getParent() != null) {
                vibrationHandler.removeCallbacks(vibration);
                flashLightHandler.removeCallbacks(flashlight);
                FadeInHandler.removeCallbacks(FadeInRunnable);
                autoSnoozeHandler.removeCallbacks(AutoSnooze);
                // Resetting the counter gives the new alarm a full 30 seconds before auto snooze.
                CounterTimerForSnooze = 0;
                mWindowManager.removeView(mView);
                mMediaPlayer.stop();
                mMediaPlayer.release();
            }
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            inflate = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = inflate.inflate(R.layout.my_alarm_layout_two, null);
            Typeface arial = Typeface.createFromAsset(getApplicationContext().getAssets(), "arial_bold.ttf");
            // Full-screen system overlay that keeps the screen on and does not take focus;
            // TYPE_SYSTEM_ERROR lets it sit above other apps.
            WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSPARENT);
            mLayoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            // The overlay is added before any extra is read, so each later failure must remove it
            // again, which the catch block does.
            mWindowManager.addView(mView, mLayoutParams);
            ringIndex[0] = R.raw.alarm_bell_1;
            ringIndex[1] = R.raw.alarm_bell_2;
            ringIndex[2] = R.raw.alarm_bell_3;
            ringIndex[3] = R.raw.alarm_bell_4;
            ringIndex[4] = R.raw.alarm_bell_5;
            mNotificationManager =
                    (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext());
            mBuilder.setContentTitle("Alarm");
            mBuilder.setContentText("Alarm Fired");
            mBuilder.setAutoCancel(true);
            mBuilder.setSmallIcon(R.drawable.alarm_icon);
            Intent intents = new Intent(getApplicationContext(), HomeActivity.class);
            intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT means every alarm shares one PendingIntent,
            // updated in place each time.
            PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0 /* Request code */, intents,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder.setContentIntent(pi);

            v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            TextView alertTime = (TextView) mView.findViewById(R.id.alarmtime);
            TextView textDayName = (TextView) mView.findViewById(R.id.day_name_text_alarm);
            TextView textDate = (TextView) mView.findViewById(R.id.date_text_alarm);
            TextView textMonth = (TextView) mView.findViewById(R.id.month_text_alarm);
            TextView textYear = (TextView) mView.findViewById(R.id.year_text_alarm);
            alertTime.setTypeface(arial);
            textDayName.setTypeface(arial);
            textDate.setTypeface(arial);
            textMonth.setTypeface(arial);
            textYear.setTypeface(arial);
            Calendar c = Calendar.getInstance();
            int day = c.get(Calendar.DAY_OF_WEEK);
            if (day == Calendar.SUNDAY) {
                textDayName.setText("SUNDAY");
            } else if (day == Calendar.MONDAY) {
                textDayName.setText("MONDAY");
            } else if (day == Calendar.TUESDAY) {
                textDayName.setText("TUESDAY");
            } else if (day == Calendar.WEDNESDAY) {
                textDayName.setText("WEDNESDAY");
            } else if (day == Calendar.THURSDAY) {
                textDayName.setText("THURSDAY");
            } else if (day == Calendar.FRIDAY) {
                textDayName.setText("FRIDAY");
            } else if (day == Calendar.SATURDAY) {
                textDayName.setText("SATURDAY");
            }
            textDate.setText(c.get(Calendar.DAY_OF_MONTH) + "");
            textMonth.setText(getMonth(c.get(Calendar.MONTH)));
            textYear.setText(c.get(Calendar.YEAR) + "");
            message = (TextView) mView.findViewById(R.id.message);
            message.setTypeface(arial);
            btnDismiss = (ImageButton) mView.findViewById(R.id.dismiss);
            snooze = (ImageButton) mView.findViewById(R.id.Snooze);
            // AutoSnooze first runs one second after the overlay appears and then counts once per
            // second.
            autoSnoozeHandler.postDelayed(AutoSnooze, 1000);
            // Only the text before the first space is shown, so an AlarmTime of "07:30 AM"
            // displays "07:30"; a missing extra throws and lands in the catch block.
            time = intent.getExtras().get("AlarmTime").toString().split(" ")[0];
            alertTime.setText(time);
            message.setText(intent.getExtras().get("AlarmMessage") + "");
            tone = intent.getExtras().get("AlarmTone") + "";
            alarmId = intent.getStringExtra("_id");
            alarmPriority = intent.getStringExtra("Priority");
            String priority = alarmPriority.trim();
            if (priority.equals("10")) {

            }
            // The tone extra is an index into ringIndex, so only "0" to "4" are valid; any other
            // value throws and the catch block ends the alarm.
            int index = Integer.parseInt(tone);
            mMediaPlayer = MediaPlayer.create(this, ringIndex[index]);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setLooping(true);
            // With fade-in the player is not started here; FadeInRunnable starts it after one
            // second. Otherwise playback starts at once, at volume index 40 on the music stream
            // when menu is "1".
            if (intent.getExtras().get("AlarmFadeIn").equals("yes")) {
                FadeInHandler.postDelayed(FadeInRunnable, 1000);
            } else {
                if (intent.getExtras().get("menu").equals("1")) {
                    AudioManager audioManagerRings = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    audioManagerRings.setStreamVolume(AudioManager.STREAM_MUSIC, 40, 0);
                }
                mMediaPlayer.start();
            }
            snoozeValue = intent.getStringExtra("Snooze");
            snoozeTimeValue = intent.getStringExtra("SnoozeTime");
            Vibration = intent.getStringExtra("AlarmVibration");
            shake = intent.getStringExtra("AlarmShake");
            FlashLight = intent.getStringExtra("AlarmFlashLight");
            // The alarm's row id is also its notification id, so a later firing of the same alarm
            // replaces its notification.
            mNotificationManager.notify(Integer.parseInt(alarmId), mBuilder.build());
            Log.d("li8", FlashLight);
            if (Vibration.equals("yes")) {
                vibrationHandler.postDelayed(vibration, 1000);
            }
            if (FlashLight.equals("yes")) {
                // The flash cycle starts two seconds after the alarm, on the flash thread.
                flashLightHandler.postDelayed(flashlight, 2000);
            }

            Log.d("shake", shake);
            if (shake.equals("yes")) {
                ShakingLimit = Integer.parseInt(intent.getStringExtra("shaking_limit"));
                Log.d("shakeLimit", ShakingLimit + "");
            } else {
                // Listener registration happens only in onCreate, so after this call the detector
                // stays silent for the rest of this service instance's life.
                mSensorManager.unregisterListener(mShakeDetector);
            }
        } catch (Exception e) {
            // Setup failed: undo what may already have started, then stop without asking to be
            // restarted.
            if (mView.getParent() != null) {
                mWindowManager.removeView(mView);
            }
            if (alarmId != null) {
                mNotificationManager.cancel(Integer.parseInt(alarmId));
            }
            vibrationHandler.removeCallbacks(vibration);
            flashLightHandler.removeCallbacks(flashlight);
            FadeInHandler.removeCallbacks(FadeInRunnable);
            autoSnoozeHandler.removeCallbacks(AutoSnooze);
            Log.e("error", e.toString());
            stopSelf();
            return START_NOT_STICKY;
        }
        // The listener goes to the detector instance, but it reads this service's ShakingLimit,
        // alarmPriority and player.
        mShakeDetector.setOnShakeListener(new OnShakeListener() {
            @Override
            public void onShake(int count) {
                // Only the shake whose count equals the limit ends the alarm; with a limit of 3
                // the third counted shake does it, and a limit of 0 is never reached.
                if (count == ShakingLimit) {
                    try {
                        // Priority "10" leaves the row untouched; any other priority clears
                        // Snooze, and priority "9" also sets status to "0".
                        if (!alarmPriority.equals("10")) {
                            ContentValues putvalues = new ContentValues();
                            putvalues.put("Snooze", "0");
                            if (alarmPriority.equals("9")) {
                                putvalues.put("status", "0");
                            }
                            getContentResolver().update(Provider.ALARM_TABLE_CONTENT_URI, putvalues, "_id =?",
                                    new String[]{alarmId});
                        }
                        mMediaPlayer.stop();
                        mMediaPlayer.release();
                    } catch (Exception e) {

                    } finally {
                        // Cancels every notification of the app, not only this alarm's.
                        mNotificationManager.cancelAll();
                        vibrationHandler.removeCallbacks(vibration);
                        flashLightHandler.removeCallbacks(flashlight);
                        FadeInHandler.removeCallbacks(FadeInRunnable);
                        autoSnoozeHandler.removeCallbacks(AutoSnooze);
                        // The overlay is removed only while it is still attached to a window, so a
                        // second call cannot remove it twice.
                        if (mView.getWindowToken() != null) {
                            mWindowManager.removeView(mView);
                        }
                        stopSelf();
                    }
                }
            }
        });
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ContentValues putValues = new ContentValues();
                    putValues.put("Snooze", "0");
                    // Dismiss always clears Snooze, and sets status to "0" for priorities "9" and
                    // "10".
                    if (alarmPriority.equals("9") || alarmPriority.equals("10")) {
                        putValues.put("status", "0");
                    }
                    getContentResolver().update(Provider.ALARM_TABLE_CONTENT_URI, putValues, "_id =?",
                            new String[]{alarmId});
                    mNotificationManager.cancel(Integer.parseInt(alarmId));
                    vibrationHandler.removeCallbacks(vibration);
                    flashLightHandler.removeCallbacks(flashlight);
                    FadeInHandler.removeCallbacks(FadeInRunnable);
                    autoSnoozeHandler.removeCallbacks(AutoSnooze);
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                } catch (Exception e) {
                    Log.e("btnDismiss", e.toString());
                } finally {
                    // In finally, so the overlay goes away and the service stops even when the row
                    // update or the player calls throw.
                    mWindowManager.removeView(mView);
                    stopSelf();
                }
            }
        });
        snooze.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Save has its own catch, so a bad SnoozeTime value still lets the rest of this
                // handler end the alarm.
                Save();
                try {
                    mNotificationManager.cancel(Integer.parseInt(alarmId));
                    vibrationHandler.removeCallbacks(vibration);
                    flashLightHandler.removeCallbacks(flashlight);
                    FadeInHandler.removeCallbacks(FadeInRunnable);
                    autoSnoozeHandler.removeCallbacks(AutoSnooze);
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                } catch (Exception e) {
                    Log.e("snooze", e.toString());
                } finally {
                    mWindowManager.removeView(mView);
                    stopSelf();
                }
            }
        });
        // START_STICKY asks the system to restart the service after it is killed; the alarm itself
        // ends only through the paths above.
        return START_STICKY;
    }

    /**
     * Maps a Calendar month constant (0 for January to 11 for December) to a three-letter
     * upper-case name; any other value gives "JAN".
     */
    public String getMonth(int id) {
        String month = "";
        switch (id) {
            case Calendar.JANUARY:
                month = "JAN";
                break;
            case Calendar.FEBRUARY:
                month = "FEB";
                break;
            case Calendar.MARCH:
                month = "MAR";
                break;
            case Calendar.APRIL:
                month = "APR";
                break;
            case Calendar.MAY:
                month = "MAY";
                break;
            case Calendar.JUNE:
                month = "JUN";
                break;
            case Calendar.JULY:
                month = "JUL";
                break;
            case Calendar.AUGUST:
                month = "AUG";
                break;
            case Calendar.SEPTEMBER:
                month = "SEP";
                break;
            case Calendar.OCTOBER:
                month = "OCT";
                break;
            case Calendar.NOVEMBER:
                month = "NOV";
                break;
            case Calendar.DECEMBER:
                month = "DEC";
                break;
            default:
                month = "JAN";
                break;
        }
        return month;
    }

    /**
     * Each run plays a pattern once (off 100 ms, on 0 ms, off 500 ms, on 200 ms) and reposts
     * itself one second later, so the phone buzzes about once a second until the callback is
     * removed.
     */
    Runnable vibration = new Runnable() {
        @Override
        public void run() {
            try {
                long[] pattern = {100, 0, 500, 200};
                v.vibrate(pattern, -1);
                vibrationHandler.postDelayed(this, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Runs on the flash thread: torch on for one second, off, then reposted three seconds later,
     * so the flash repeats every four seconds.
     */
    Runnable flashlight = new Runnable() {
        @Override
        public void run() {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    turnOnFlashLight();
                    Thread.sleep(1000);
                    turnOffFlashLight();
                } else {
                    // Before Marshmallow the camera is opened for each flash and released after
                    // it, so no camera is held between flashes.
                    Camera mCamera = Camera.open();
                    Camera.Parameters mCameraParameters = mCamera.getParameters();
                    mCameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    mCamera.setParameters(mCameraParameters);
                    mCamera.startPreview();
                    Thread.sleep(1000);
                    mCamera.stopPreview();
                    mCamera.release();
                }
                flashLightHandler.postDelayed(this, 3000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };
    /**
     * Raises the music-stream volume index by one each second: first tick 1, third tick 3, and so
     * on, since deviceVolume is 1. The counter lives in this runnable object, so onStartCommand
     * does not reset it.
     */
    Runnable FadeInRunnable = new Runnable() {
        private float time = 0.0f;
        private float volume = 0.0f;

        @Override
        public void run() {
            try {
                // Also starts the player on the first tick of the fade-in path.
                mMediaPlayer.start();
                time += 1.0f;
                volume = (time * deviceVolume);
                int vol = (int) volume;
                // The same stream the player uses.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        vol, 0);
                FadeInHandler.postDelayed(this, 1000);

            } catch (Exception e) {

            }
        }

    };
    /**
     * Ticks once a second; on the 30th tick it snoozes the alarm for five minutes and ends it, the
     * same teardown snooze does.
     */
    Runnable AutoSnooze = new Runnable() {

        @Override
        public void run() {
            try {
                CounterTimerForSnooze++;
                if (CounterTimerForSnooze == 30) {
                    ContentValues putvalues = new ContentValues();
                    Calendar now = Calendar.getInstance();
                    Calendar snoozeCalendar = (Calendar) now.clone();
                    snoozeCalendar.add(Calendar.MINUTE, 5);
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    // Five minutes after now in 24-hour form, so a tick at 23:58 stores "00:03".
                    String SnoozeAlarmTime = sdf.format(snoozeCalendar.getTime());
                    putvalues.put("Snooze", SnoozeAlarmTime);
                    putvalues.put("status", "1");
                    getContentResolver().update(Provider.ALARM_TABLE_CONTENT_URI, putvalues, "_id =?",
                            new String[]{alarmId});
                    mNotificationManager.cancel(Integer.parseInt(alarmId));
                    vibrationHandler.removeCallbacks(vibration);
                    flashLightHandler.removeCallbacks(flashlight);
                    FadeInHandler.removeCallbacks(FadeInRunnable);
                    autoSnoozeHandler.removeCallbacks(AutoSnooze);
                    mWindowManager.removeView(mView);
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    stopSelf();
                }
                autoSnoozeHandler.postDelayed(this, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };
    /**
     * Only the pending runnables, the flash thread and the shake listener are released here. The
     * window and the player are released by the paths that end the alarm.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        vibrationHandler.removeCallbacks(vibration);
        flashLightHandler.removeCallbacks(flashlight);
        // Stops the flash thread; each service instance makes a new one in onCreate.
        flashLightHandler.getLooper().quit();
        FadeInHandler.removeCallbacks(FadeInRunnable);
        autoSnoozeHandler.removeCallbacks(AutoSnooze);
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mShakeDetector);
        }

    }

    /**
     * Callback for the shake detector; count is the number of shakes counted in the current run.
     */
    public interface OnShakeListener {
        public void onShake(int count);
    }

    /**
     * Does nothing below Marshmallow, where the flashlight runnable drives the old Camera API
     * itself.
     */
    public void turnOnFlashLight() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mCameraManager.setTorchMode(mCameraId, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void turnOffFlashLight() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mCameraManager.setTorchMode(mCameraId, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores a snooze time SnoozeTime minutes from now, with status "1", and shows a toast. With
     * "10" at 23:55 it stores "00:05"; a value that is not a number throws, is logged, and nothing
     * is stored or shown.
     */
    public void Save() {

        try {
            ContentValues putValues = new ContentValues();
            Calendar now = Calendar.getInstance();
            Calendar snoozeCalendar = (Calendar) now.clone();
            snoozeCalendar.add(Calendar.MINUTE, Integer.parseInt(snoozeTimeValue));
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String SnoozeAlarmTime = sdf.format(snoozeCalendar.getTime());
            putValues.put("Snooze", SnoozeAlarmTime);
            putValues.put("status", "1");
            getContentResolver().update(Provider.ALARM_TABLE_CONTENT_URI, putValues, "_id =?", new String[]{alarmId});
            Toast.makeText(this, "snooze for " + snoozeTimeValue + " minutes", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Log.e("snooze error", e.toString());
        }
    }
}
