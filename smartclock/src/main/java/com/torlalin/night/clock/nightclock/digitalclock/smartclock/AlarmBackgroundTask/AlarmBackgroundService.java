/*
 * Shows a full-screen alarm overlay when an alarm fires, plays the chosen tone, and can also
 * vibrate, blink the flash and listen to the accelerometer for shakes. onStartCommand opens the
 * themed clock screen, inflates the overlay, reads the alarm's settings from the intent extras and
 * posts repeating runnables on their handlers. Dismiss, snooze, reaching the shake limit and a
 * roughly 30-second auto snooze each remove those runnables, stop the player, remove the overlay
 * and stop the service. All four write the alarm row's Snooze and status columns back through the
 * content provider. onCreate must run first, because it sets up the sensor listener, the camera id
 * and the flash thread that onStartCommand and the runnables rely on.
 */
package com.torlalin.night.clock.nightclock.digitalclock.smartclock.AlarmBackgroundTask;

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

import com.torlalin.night.clock.nightclock.digitalclock.smartclock.AlarmDataBase.PrefManager;
import com.torlalin.night.clock.nightclock.digitalclock.smartclock.AlarmDataBase.Provider;
import com.torlalin.night.clock.nightclock.digitalclock.smartclock.Clock.LCDThemeActivity;
import com.torlalin.night.clock.nightclock.digitalclock.smartclock.Clock.LCDThemeThreeActivity;
import com.torlalin.night.clock.nightclock.digitalclock.smartclock.Clock.LCDThemeTwoActivity;
import com.torlalin.night.clock.nightclock.digitalclock.smartclock.Clock.NightClock;
import com.torlalin.night.clock.nightclock.digitalclock.smartclock.HomeActivity;
import com.torlalin.night.clock.nightclock.digitalclock.smartclock.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AlarmBackgroundService extends Service implements SensorEventListener {
    LayoutInflater inflate;
    /**
     * The overlay view. onStartCommand checks whether it still has a parent to tell that an
     * earlier alarm is still on screen.
     */
    View mView;
    WindowManager mWindowManager;
    Vibrator v;
    String amPm;
    ImageButton snooze;
    ImageButton btnDismiss;
    String time;
    /**
     * The alarm row's _id as text. It is also parsed to an int and used as the notification id, so
     * dismiss and snooze cancel exactly the notification this alarm posted.
     */
    String alarmId;
    String snoozeValue;
    MediaPlayer mMediaPlayer;
    NotificationManager mNotificationManager;
    TextView message;
    /**
     * Created with no looper argument, so it uses the looper of the thread that builds the
     * service, which is the main thread. That means FadeInRunnable drives the player on the UI
     * thread.
     */
    final Handler FadeInHandler = new Handler();
    final float deviceVolume = 1;
    /**
     * Flash Light
     */
    private String mCameraId;
    /**
     * Set only on Marshmallow and above; turnOnFlashLight and turnOffFlashLight make the same
     * version check before using it.
     */
    private CameraManager mCameraManager;
    /**
     * shaking
     */
    private static final float SHAKE_THRESHOLD_GRAVITY = 2.7F;
    /**
     * Any reading above 2.7 g counts as a shake.
     */
    private static final int SHAKE_SLOP_TIME_MS = 500;
    /**
     * A shake within 500 ms of the last counted one is dropped, and a gap of more than 3000 ms
     * starts the count again from zero.
     */
    private static final int SHAKE_COUNT_RESET_TIME_MS = 3000;
    /**
     * Snooze
     */
    String snoozeTimeValue;
    /**
     * checking value of alarms
     */
    String tone, Vibration, shake, FlashLight, alarmPriority;
    /**
     * The "AlarmTone" extra is an index into these five raw tone resources. Any index outside 0..4
     * throws inside the try block and falls into the cleanup.
     */
    int[] ringIndex = new int[5];
    private Sensor mAccelerometer;
    private SensorManager mSensorManager;
    /**
     * A second instance of this class, registered as the accelerometer listener. Its own
     * mListener, mShakeTimestamp and mShakeCount hold the shake state, and onStartCommand gives it
     * the listener that dismisses the alarm.
     */
    private AlarmBackgroundService mShakeDetector;
    private OnShakeListener mListener;
    private long mShakeTimestamp;
    private int mShakeCount;
    public boolean checkServiceRun;
    /**
     * The exact shake count that dismisses the alarm, read from "shaking_limit". It stays 0 when
     * shaking is off, and because counts start at 1 it never matches in that case.
     */
    int ShakingLimit = 0;
    AudioManager audioManager;
    /**
     * Counts the seconds ticked by AutoSnooze; the auto snooze fires at 30. It is reset to 0 when
     * a new alarm replaces one that is still ringing.
     */
    int CounterTimerForSnooze = 0;

    /**
     * Handlers Work On Thread
     */
    Handler vibrationHandler = new Handler();
    /**
     * This handler is replaced in onCreate by one on its own thread, so flashlight never runs on
     * the main thread.
     */
    Handler flashLightHandler = new Handler();
    Handler autoSnoozeHandler = new Handler();

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onCreate() {
        super.onCreate();
        /**
         * Register sensor to detect shaking
         */
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // The listener registers here, but readings are ignored until onStartCommand sets the
        // dismiss listener.
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mShakeDetector = new AlarmBackgroundService();
        mSensorManager.registerListener(mShakeDetector, mAccelerometer, SensorManager.SENSOR_DELAY_UI);
        /**
         * check build version before accessing to camera API
         * If Build version_code < Marshmallow then use an old API to access to camera
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mCameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            try {
                // The torch is switched on the first id in the camera list.
                mCameraId = mCameraManager.getCameraIdList()[0];
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
        // The flash runnable sleeps while the torch is on, so it runs on its own thread and the
        // overlay's buttons stay responsive.
        HandlerThread flashLightThread = new HandlerThread("flashLight");
        flashLightThread.start();
        flashLightHandler = new Handler(flashLightThread.getLooper());
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) { // ignore
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Without a listener, readings are dropped and no count builds up.
        if (mListener != null) {
            /**
             * collect data to Handle a three dimension
             * If it go on a threshold gravity value its counting shacking
             * if its under the threshold nothing || no counting happen
             * save time to know if user need a delay between two shaking
             * or there no counting for event shaking
             */
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // Each axis is divided by g. Lying still, (0, 0, 9.81) gives 1.0. A jolt of (20, 15,
            // 10) gives about 2.04, 1.53 and 1.02, which is a magnitude of about 2.75 and counts
            // as a shake.
            float gX = x / SensorManager.GRAVITY_EARTH;
            float gY = y / SensorManager.GRAVITY_EARTH;
            float gZ = z / SensorManager.GRAVITY_EARTH;
            // gForce will be close to 1 when there is no movement.
            float gForce = (float) Math.sqrt(gX * gX + gY * gY + gZ * gZ);
            if (gForce > SHAKE_THRESHOLD_GRAVITY) {
                // as we know one shaking happen
                final long now = System.currentTimeMillis();
                // ignore shake events that occur in rapid succession
                if (mShakeTimestamp + SHAKE_SLOP_TIME_MS > now) {
                    return;
                } // reset the shake count after 3 seconds of no shaking || depend on time set
                if (mShakeTimestamp + SHAKE_COUNT_RESET_TIME_MS < now) {
                    mShakeCount = 0;
                } // save time to know a gap between two shacking |
                mShakeTimestamp = now;
                //increasing the shacking points to reach to valid shacking
                mShakeCount++;
                // The running count goes to the listener, which dismisses only when it equals
                // ShakingLimit exactly, so the dismiss happens once as the count passes the limit.
                mListener.onShake(mShakeCount); //shacking increase
            }
        }
    }

    /**
     *it fires the Listener for shaking and increments the points
     */
    public interface OnShakeListener {
        void onShake(int count);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.mListener = listener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding throws, so this is used only as a started service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        /**
         *collecting data before alarm fired
         * check prefs to know which Alarm layout and user skin
         * prefs to indicate service still work
         * check shaking settings by user
         */

        Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        checkServiceRun = true;
        PrefManager prefManager = new PrefManager(getApplicationContext());
        // The themes 0 to 3 each open their own clock screen. Any other value opens none, and the
        // overlay below is still shown.
        int themeId = prefManager.getSelectedTheme();
        if (themeId == 0) {
            // A Service has no task of its own, so FLAG_ACTIVITY_NEW_TASK is needed for
            // startActivity to work from here.
            Intent clock = new Intent(this, NightClock.class);
            clock.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(clock);
        } else if (themeId == 1) {
            Intent clock = new Intent(this, LCDThemeActivity.class);
            clock.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(clock);
        } else if (themeId == 2) {
            Intent clock = new Intent(this, LCDThemeTwoActivity.class);
            clock.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(clock);
        } else if (themeId == 3) {
            Intent clock = new Intent(this, LCDThemeThreeActivity.class);
            clock.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(clock);
        }
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        try {
            // A second alarm while one still rings: end the first one before its fields are
            // overwritten.
            if (mView != null && mView.getParent() != null) {
                // The runnables are removed before the player is released, so none of them can run
                // against the old player. The counter is reset so the new alarm gets a full 30
                // seconds.
                vibrationHandler.removeCallbacks(vibration);
                flashLightHandler.removeCallbacks(flashlight);
                FadeInHandler.removeCallbacks(FadeInRunnable);
                autoSnoozeHandler.removeCallbacks(AutoSnooze);
                CounterTimerForSnooze = 0;
                mWindowManager.removeView(mView);
                mMediaPlayer.stop();
                mMediaPlayer.release();
            }
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            inflate = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent because the window manager becomes its parent through
            // addView.
            mView = inflate.inflate(R.layout.my_alarm_layout_two, null);
            Typeface arial = Typeface.createFromAsset(getApplicationContext().getAssets(), "arial_bold.ttf");
            // TYPE_SYSTEM_ERROR draws above other apps. FLAG_NOT_FOCUSABLE leaves key input to the
            // window behind, while touches still reach the buttons, and FLAG_KEEP_SCREEN_ON stops
            // the screen from sleeping while the alarm rings.
            WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    // window flags for the alarm overlay
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT
            );
            // force landscape orientation
            mLayoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            //add the view and its layoutParams to show Alarm running
            mWindowManager.addView(mView, mLayoutParams);
            /**
             * take Alarm Tone From Receiver
             * save it in array then get the response from it
             */
            ringIndex[0] = R.raw.alarm_bell_1;
            ringIndex[1] = R.raw.alarm_bell_2;
            ringIndex[2] = R.raw.alarm_bell_3;
            ringIndex[3] = R.raw.alarm_bell_4;
            ringIndex[4] = R.raw.alarm_bell_5;
            /**
             * Alarm Notification
             */
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification is posted further down, once alarmId is known, under the id parsed
            // from alarmId.
            NotificationCompat.Builder notification = new NotificationCompat.Builder(getApplicationContext());
            notification.setContentTitle("Alarm");
            notification.setContentText("Alarm Fired");
            notification.setAutoCancel(true);
            notification.setSmallIcon(R.drawable.alarm_icon);
            /**
             * setIntent To My notification builder
             */
            Intent intents = new Intent(getApplicationContext(), HomeActivity.class);
            intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT means every alarm reuses one PendingIntent
            // to HomeActivity, with its extras replaced.
            PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0,
                    intents, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setContentIntent(pi);
            /**
             * get Vibration
             */
            v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            final TextView alertTime = (TextView) mView.findViewById(R.id.alarmtime);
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
            // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7); each value is written as an
            // upper-case English name.
            int day = c.get(Calendar.DAY_OF_WEEK);

            /**
             * get Date from calender instance
             */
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
            textDate.setText(c.get(Calendar.DATE) + "");
            // Calendar.MONTH is zero-based, and getMonth turns 0..11 into JAN..DEC.
            textMonth.setText(getMonth(c.get(Calendar.MONTH)));
            textYear.setText(c.get(Calendar.YEAR) + "");
            /**
             * Message
             */
            message = (TextView) mView.findViewById(R.id.message);
            message.setTypeface(arial);
            btnDismiss = (ImageButton) mView.findViewById(R.id.dismiss);
            snooze = (ImageButton) mView.findViewById(R.id.Snooze);

            /**
             * Start Timer To snooze
             */
            autoSnoozeHandler.postDelayed(AutoSnooze, 1000);

            // Only the text before the first space is kept, so "07:30 AM" shows as "07:30".
            time = intent.getExtras().get("AlarmTime").toString().split(" ")[0];
            alertTime.setText(time);
            // Concatenating with "" turns a missing message into the text "null" instead of
            // throwing.
            message.setText(intent.getExtras().get("AlarmMessage") + "");
            tone = intent.getExtras().get("AlarmTone") + "";
            /**
             * checking alarm priority to know which Alarm should stopped & return to OFF mode
             * to return Alarm with its Days
             */
            alarmId = intent.getStringExtra("_id");
            alarmPriority = intent.getStringExtra("Priority");
            if (alarmPriority.trim().equals("10")) {
            } else {
            }
            /**
             * Mediaplayer to define background
             */
            final int index = Integer.parseInt(tone);
            mMediaPlayer = MediaPlayer.create(this, ringIndex[index]);
            // STREAM_MUSIC is the stream that both the fade-in and the fixed volume below change,
            // so they act on this player.
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setLooping(true);
            /**
             * Start Increase Volume Per Second as Required in Alarm Layout
             */
            if (intent.getExtras().get("AlarmFadeIn").equals("yes")) {
                // With fade-in, the first run after 1 s starts playback, and the volume then rises
                // by one step each second.
                FadeInHandler.postDelayed(FadeInRunnable, 1000);
            } else {
                if (intent.getExtras().get("menu").equals("1")) {
                    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    // Only when the "menu" extra is "1", the music stream is set to index 40
                    // before playback starts at once.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 4 * 10, 0);
                }
                mMediaPlayer.start();
            }
            /**
             * Function to get Alarm Data Before Start
             */
            snoozeValue = intent.getStringExtra("Snooze");
            snoozeTimeValue = intent.getStringExtra("SnoozeTime");
            Vibration = intent.getStringExtra("AlarmVibration");
            shake = intent.getStringExtra("AlarmShake");
            FlashLight = intent.getStringExtra("AlarmFlashLight");
            // Posted only after the tone is ready, so a failure while setting up the tone never
            // leaves a notification behind.
            mNotificationManager.notify(Integer.parseInt(alarmId), notification.build());
            Log.d("li8", FlashLight);
            if (Vibration.equals("yes")) {
                // Vibration starts after 1 s and the flash after 2 s; each runnable reposts itself
                // until its callbacks are removed.
                vibrationHandler.postDelayed(vibration, 1000);
            }
            if (FlashLight.equals("yes")) {
                flashLightHandler.postDelayed(flashlight, 2000);
            }
            Log.d("shake", shake);
            if (shake.equals("yes")) {
                // shaking_limit is read only when shaking is on; a missing or non-numeric value
                // throws into the cleanup.
                ShakingLimit = Integer.parseInt(intent.getStringExtra("shaking_limit"));
                Log.d("shakeLimit", ShakingLimit + "");
            } else {
                // Remove Shake Listener OR Shaking Function
                mSensorManager.unregisterListener(mShakeDetector);
            }
        } catch (Exception e) {
            /**
             * Remove All Works if Error Happen
             */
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
        /**
         * Start Alarm Dismiss Listen By Convert Shack To Dismiss & Stop Alarm
         */
        mShakeDetector.setOnShakeListener(new OnShakeListener() {
            @Override
            public void onShake(int count) {
                /**
                 * check points & man is Shaking it to fire the dismiss Listener  & return depend on Values
                 */
                if (count == ShakingLimit) {
                    try {
                        // Priority "10" leaves the row untouched. "9" clears the snooze and turns
                        // the alarm off (status 0). Any other priority only clears the snooze, so
                        // a repeating alarm stays on.
                        if (!alarmPriority.equals("10")) {
                            /**
                             * Reset snooze in DB
                             */
                            ContentValues putvalues = new ContentValues();
                            putvalues.put("Snooze", "0");
                            if (alarmPriority.equals("9")) {
                                putvalues.put("status", "0");
                            }
                            getContentResolver().update(Provider.ALARM_TABLE_CONTENT_URI, putvalues, "_id =?", new String[]{alarmId});
                        }
                        /**
                         * Stop the alarm sound
                         */
                        mMediaPlayer.stop();
                        mMediaPlayer.release();
                    } catch (Exception e) {

                    } finally {
                        // cancelAll clears every notification this app has posted, not only this
                        // alarm's.
                        mNotificationManager.cancelAll();
                        vibrationHandler.removeCallbacks(vibration);
                        flashLightHandler.removeCallbacks(flashlight);
                        FadeInHandler.removeCallbacks(FadeInRunnable);
                        autoSnoozeHandler.removeCallbacks(AutoSnooze);

                        /**
                         * Remove View When All Handlers Dismiss
                         */
                        if (mView.getWindowToken() != null) {
                            mWindowManager.removeView(mView);
                        }
                        stopSelf();
                    }
                }
            }
        });
        /**
         * set onClick Listener for Dismiss Button
         * Remove All Handlers
         */
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * stop auto snooze
                 */
                try {
                    /**
                     * Reset snooze in DB
                     */
                    ContentValues putValues = new ContentValues();
                    putValues.put("Snooze", "0");
                    // Unlike shaking, the button turns the alarm off for both "9" and "10"; other
                    // priorities keep their status and only clear the snooze.
                    if (alarmPriority.equals("9") || alarmPriority.equals("10")) {
                        putValues.put("status", "0");
                    }
                    getContentResolver().update(Provider.ALARM_TABLE_CONTENT_URI, putValues, "_id =?", new String[]{alarmId});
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
                    // The finally block removes the overlay and stops the service even if the
                    // database update or player release threw.
                    mWindowManager.removeView(mView);
                    stopSelf();
                }

            }
        });
        snooze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save writes the snooze time before the alarm is torn down. It catches its own
                // errors, so teardown still runs if the snooze fails.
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
        // START_STICKY asks the system to recreate the service if it is killed. A recreate passes
        // a null intent, and reading its extras throws inside the try, which ends in the cleanup.
        return START_STICKY;
    }

    /**
     * alarm & Time Months
     *
     * @param takeMonthFromCalander
     * @return
     */
    public String getMonth(int takeMonthFromCalander) {
        // Turns a zero-based Calendar month into a three-letter upper-case name, for example 2
        // into "MAR". Any value outside 0..11 gives "JAN".
        String months = "";
        switch (takeMonthFromCalander) {
            case Calendar.JANUARY:
                months = "JAN";
                break;
            case Calendar.FEBRUARY:
                months = "FEB";
                break;
            case Calendar.MARCH:
                months = "MAR";
                break;
            case Calendar.APRIL:
                months = "APR";
                break;
            case Calendar.MAY:
                months = "MAY";
                break;
            case Calendar.JUNE:
                months = "JUN";
                break;
            case Calendar.JULY:
                months = "JUL";
                break;
            case Calendar.AUGUST:
                months = "AUG";
                break;
            case Calendar.SEPTEMBER:
                months = "SEP";
                break;
            case Calendar.OCTOBER:
                months = "OCT";
                break;
            case Calendar.NOVEMBER:
                months = "NOV";
                break;
            case Calendar.DECEMBER:
                months = "DEC";
                break;
            default:
                months = "JAN";
                break;
        }
        return months;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops every repeating runnable. Quitting the flash looper ends its thread, and
        // unregistering stops the detector's readings.
        vibrationHandler.removeCallbacks(vibration);
        flashLightHandler.removeCallbacks(flashlight);
        flashLightHandler.getLooper().quit();
        FadeInHandler.removeCallbacks(FadeInRunnable);
        autoSnoozeHandler.removeCallbacks(AutoSnooze);
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mShakeDetector);
        }

    }

    /**
     * function To Vibrate Device
     */
    final Runnable vibration = new Runnable() {
        @Override
        public void run() {
            try {
                // The pattern waits 100 ms, vibrates for 0 ms, pauses 500 ms, then vibrates 200
                // ms, and -1 means it does not repeat. The runnable reposts itself every second,
                // so a new 800 ms pattern starts each second.
                long[] pattern = {100, 0, 500, 200};
                v.vibrate(pattern, -1);
                vibrationHandler.postDelayed(this, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * function To blink the flash
     */
    final Runnable flashlight = new Runnable() {
        @Override
        public void run() {
            try {
                // This runs on the flash thread, so the one-second sleep blocks only that thread.
                // Each cycle is 1 s on, then a 3 s wait before reposting, so the flash blinks
                // about every 4 s.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    turnOnFlashLight();
                    Thread.sleep(1000);
                    turnOffFlashLight();
                } else {
                    Camera camera = null;
                    // open is static, so Java calls Camera.open() through the declared type even
                    // though the variable holds null. It opens the default back camera.
                    camera = camera.open();
                    Camera.Parameters param;
                    param = camera.getParameters();
                    param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(param);
                    camera.startPreview();
                    Thread.sleep(1000);
                    camera.stopPreview();
                    camera.release();
                }
                flashLightHandler.postDelayed(this, 3000);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Function To Increase Volume
     */
    final Runnable FadeInRunnable = new Runnable() {
        // Kept across runs for the life of the service, so the volume index climbs 1, 2, 3 and so
        // on, one step per run.
        private float time = 0.0f;
        private float volume = 0.0f;

        @Override
        public void run() {
            try {
                // Each run calls start again, which keeps playback going while the volume rises.
                mMediaPlayer.start();
                time = time + 1;
                volume = (1 * time);
                int vol = (int) volume;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
                FadeInHandler.postDelayed(this, 1000);
            } catch (Exception e) {
            }
        }
    };
    /**
     * Auto snooze: runs every second and snoozes for 5 minutes after 30 runs
     */
    final Runnable AutoSnooze = new Runnable() {
        @Override
        public void run() {
            try {
                // The first tick comes 1 s after setup and the rest follow 1 s apart, so the count
                // reaches 30 about 30 s after the alarm appears.
                CounterTimerForSnooze++;
                if (CounterTimerForSnooze == 30) {
                    ContentValues putvalues = new ContentValues();
                    Calendar now = Calendar.getInstance();
                    Calendar snoozeCalendar = (Calendar) now.clone();
                    // The snooze is stored as HH:mm only; at 23:57 it becomes "00:02", with no
                    // date.
                    snoozeCalendar.add(Calendar.MINUTE, 5);
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    String SnoozeAlarmTime = sdf.format(snoozeCalendar.getTime());
                    putvalues.put("Snooze", SnoozeAlarmTime);
                    // Status "1" keeps the alarm on, so it fires again at the stored snooze time.
                    putvalues.put("status", "1");
                    getContentResolver().update(Provider.ALARM_TABLE_CONTENT_URI, putvalues, "_id =?",
                            new String[]{alarmId});
                    mNotificationManager.cancel(Integer.parseInt(alarmId));
                    vibrationHandler.removeCallbacks(vibration);
                    flashLightHandler.removeCallbacks(flashlight);
                    FadeInHandler.removeCallbacks(FadeInRunnable);
                    autoSnoozeHandler.removeCallbacks(AutoSnooze);
                    // Removing the overlay before releasing the player means a failed release
                    // still leaves the screen clear before stopSelf.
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
     * Turn On Flash Light
     */
    public void turnOnFlashLight() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Switches the torch through CameraManager without opening the camera; it is only
                // reached on Marshmallow and above.
                mCameraManager.setTorchMode(mCameraId, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turn Off Flash Light
     */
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
     * function To Snooze
     * get time outlet & then add it to Single Instance
     * &format it and update DB from Provider & notify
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
            getContentResolver().update(Provider.ALARM_TABLE_CONTENT_URI, putValues, "_id =?",
                    new String[]{alarmId});
            // The toast shows only after the database update returns without throwing.
            Toast.makeText(this, "snooze for " + snoozeTimeValue + " minutes", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("snooze error", e.toString());
        }

    }
}
