/*
 * Polls the alarm content provider every five seconds from a broadcast receiver, decides for each
 * enabled alarm row matching today whether it is due, and keeps one next-alarm notification
 * current. onReceive stores the context and a PrefManager in fields, then starts the checker
 * Runnable on a static Handler, so a later broadcast cancels the earlier poll before starting its
 * own. Each poll walks the matching rows, rewrites their fireStatus and status columns, and calls
 * FireAlarm to wake the screen and start AlarmBackgroundService, or posts a missed-alarm
 * notification when that service is already running. After the rows, the poll refreshes
 * notification id 1 through ShowNextAlarm, showNextAlarm and ShowNotification, then re-posts
 * itself.
 */
package com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmBackgroundTask;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;
import android.widget.RemoteViews;

import com.zenrafen.nightmodeclock.alarmclock.screensaver.Alarm.AlarmActivity;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmDataBase.PrefManager;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmDataBase.Provider;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.Clock.MyDream;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.R;

import java.util.Calendar;

/**
 * The instance lives on after onReceive returns, because checker keeps re-posting itself and reads
 * the fields below between posts.
 */
public class TimerBroadCastReceiver extends WakefulBroadcastReceiver {
    /**
     * Static so that a new broadcast, even one delivered to a new receiver instance, can reach and
     * clear the pending checker posts of the previous one.
     */
    static Handler handler;
    PowerManager powermanager;
    PrefManager prefManager;
    NotificationManager notificationManager;
    /**
     * Created and acquired in FireAlarm and released before FireAlarm returns, so it is held only
     * while the alarm service is being started.
     */
    PowerManager.WakeLock wakeLock;
    /**
     * Current hour (0 to 23) and minute, overwritten at the start of each poll.
     */
    int hour = 0, minutes = 0;
    boolean checkAlarmFire = false;
    /**
     * Set in onReceive and read by checker and the notification helpers, so the poll must not run
     * before onReceive.
     */
    Context context;

    /**
     * Each broadcast stores its context, stops the poll of the previous broadcast and starts the
     * poll on a Handler bound to the receiving thread's looper.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        // ShowNotification writes preferences through this field, so it has to be set before
        // checker first runs.
        prefManager = new PrefManager(context);
        if (handler != null) handler.removeCallbacksAndMessages(null);
        // new Handler() binds to the calling thread's Looper, which for a receiver is normally the
        // main thread, so every poll, query and notification update runs there.
        handler = new Handler();
        // The first poll runs as soon as the looper reaches it, without the five-second delay used
        // for later polls.
        handler.post(checker);
    }

    // Checks the alarm table every five seconds, fires due alarms and refreshes the next-alarm notification.
    Runnable checker = new Runnable() {
        @RequiresApi(api = Build.VERSION_CODES.M)
        public void run() {
            // The clock is read once per poll, so hour, minute and weekday stay consistent across
            // all rows checked in that poll.
            Calendar c = Calendar.getInstance();
            hour = c.get(Calendar.HOUR_OF_DAY);
            minutes = c.get(Calendar.MINUTE);
            Log.d("dated", hour + " : " + minutes);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. The query looks for it as a
            // digit inside the Priority text, so a Priority of "246" matches days 2, 4 and 6.
            int day = c.get(Calendar.DAY_OF_WEEK);

            try {
                // AND binds tighter than OR, so the filter reads as (Priority contains the weekday
                // digit AND status=1) OR (Priority=9 AND status=1), sorted by standardHourstime. A
                // null cursor or any exception in the loop jumps to the outer catch, which skips
                // the remaining rows of this poll but still reaches the notification refresh and
                // the re-post below.
                Cursor gettingAlarmTime = context.getContentResolver().query(Provider.ALARM_TABLE_CONTENT_URI, null, "Priority LIKE '%" + day + "%'  AND status=1 or Priority =9  AND status=1", null, "standardHourstime");
                if (gettingAlarmTime.moveToFirst()) {
                    do {
                        String time = gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("time"));
                        String snoozeTime = gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("Snooze"));
                        String repeatAlarm = gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("repeat"));
                        String alertOnMute = gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("menu"));
                        String fire = gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("fireStatus"));
                        String status = gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("status"));
                        String alarmPriority = gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("Priority"));
                        String alarmStandardTime = gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("standardHourstime"));
                        String alarmId = gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("_id"));
                        Log.e("barahai11111", repeatAlarm + " : " + alarmStandardTime + " fire hogaya " + fire + "  status " + status + " alarmId: " + alarmId);
                        // Padding and then parsing gives back the same int, for example 7 becomes
                        // "07" and then 7 again, so the comparisons below are plain integer
                        // comparisons, and a stored "07" also parses to 7.
                        int realTimeHour = Integer.parseInt(String.format("%02d", hour));
                        int realTimeMint = Integer.parseInt(String.format("%02d", minutes));
                        // standardHourstime is read as hour:minute in 24-hour form. A value
                        // without a colon or with non-digits throws here and ends this poll's row
                        // loop through the outer catch.
                        String[] hourAndMint = alarmStandardTime.split(":");
                        int StoredHour = Integer.parseInt(hourAndMint[0]);
                        int StoredMint = Integer.parseInt(hourAndMint[1]);
                        try {
                            // Snooze holds a separate hour:minute wake time. An empty value skips
                            // the check, and a null value throws on trim into the catch below.
                            if (!snoozeTime.trim().equals("")) {
                                String[] snoozeHourAndMint = snoozeTime.split(":");
                                int snoozeStoredHour = Integer.parseInt(snoozeHourAndMint[0]);
                                int snoozeStoredMint = Integer.parseInt(snoozeHourAndMint[1]);
                                // The snooze check does not read fireStatus, so every poll within
                                // the matching minute reaches this branch, up to twelve times.
                                // While AlarmBackgroundService is running, the isMyServiceRunning
                                // test turns these repeats into log lines only.
                                if (realTimeHour == snoozeStoredHour && realTimeMint == snoozeStoredMint) {
                                    Log.e("snooze how", "yessss");
                                    if (isMyServiceRunning(AlarmBackgroundService.class, context)) {
                                        Log.e("service on hai ", "yessss");
                                    } else {
                                        FireAlarm(context, time, gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("message")), gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("tone")), gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("vibrate")), gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("shake")), gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("flash_light")), gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("fade_in")), gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("shaking_limit")), gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("_id")), gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("Snooze")), gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("SnoozeTime")), alarmPriority, alertOnMute);
                                    }
                                }
                            } else {
                                Log.e("snooze empty", "yessss");
                            }
                        } catch (Exception e) {
                            Log.e("nightclock", "yessss");

                        }
                        // fireStatus is the arming flag. A row whose time is still ahead today is
                        // set to "1", and a row already past is set to "0", or "2" once its hour
                        // has passed. A row fires only when it is seen at its exact minute with
                        // fireStatus other than "0". Example for 07:30: at 07:29 it is armed, and
                        // at 07:30:00 it fires and drops to "0". The polls at 07:30:05 through
                        // 07:30:55 then see "0" and do not fire again. After midnight the hour is
                        // below 7, so it is armed again. A 00:00 row has no earlier check that
                        // day, so the "2" from the evening before lets it fire.
                        if (realTimeHour > StoredHour) {
                            ContentValues cv = new ContentValues();
                            cv.put("fireStatus", "2");
                            context.getContentResolver().update(Provider.ALARM_TABLE_CONTENT_URI, cv, "_id =?", new String[]{gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("_id"))});


                        } else if (realTimeHour == StoredHour) {
                            if (realTimeMint == StoredMint) {

                                if (!fire.trim().equals("0")) {
                                    try {

                                        // While AlarmBackgroundService is already running, this
                                        // row is not started. It is reported as a missed alarm
                                        // under its own _id, and only while the next-alarm
                                        // notification preference is on.
                                        if (isMyServiceRunning(AlarmBackgroundService.class, context)) {
                                            if (prefManager.isNotificationEnabled()) {
                                                ShowNotificationOnMissedAlarm(context, time, gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("_id")), "Missed Alarm");
                                            }
                                        } else {
                                            FireAlarm(context, time, gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("message")), gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("tone")), gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("vibrate")), gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("shake")), gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("flash_light")), gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("fade_in")), gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("shaking_limit")), gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("_id")), gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("Snooze")), gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("SnoozeTime")), alarmPriority, alertOnMute);
                                        }
                                    } catch (Exception e) {
                                    }
                                    Log.d("good", "hogay mayyyyyyyyyyyy");
                                    ContentValues cv = new ContentValues();
                                    // Priority "9" rows match on any weekday, so they are switched
                                    // off with status 0 after they fire. Weekday rows keep status
                                    // 1 and are armed again by the hour checks on later polls.
                                    if (alarmPriority.equals("9")) {
                                        cv.put("status", "0");
                                        cv.put("fireStatus", "0");
                                    } else {
                                        cv.put("status", "1");
                                        cv.put("fireStatus", "0");

                                    }
                                    context.getContentResolver().update(Provider.ALARM_TABLE_CONTENT_URI, cv, "_id =?", new String[]{gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("_id"))});


                                }
                            } else if (realTimeMint > StoredMint) {
                                // Same hour but past the stored minute, for example 07:31 against
                                // 07:30, so the row is disarmed for the rest of the day.
                                ContentValues cv = new ContentValues();
                                cv.put("fireStatus", "0");
                                context.getContentResolver().update(Provider.ALARM_TABLE_CONTENT_URI, cv, "_id =?", new String[]{gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("_id"))});

                            } else if (realTimeMint < StoredMint) {

                                // Same hour with the minute still ahead, for example 07:10 against
                                // 07:30, so the row is armed and the exact-minute poll will fire
                                // it.
                                ContentValues cv = new ContentValues();
                                cv.put("fireStatus", "1");
                                context.getContentResolver().update(Provider.ALARM_TABLE_CONTENT_URI, cv, "_id =?", new String[]{gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("_id"))});


                            }
                        } else if (realTimeHour < StoredHour) {
                            ContentValues cv = new ContentValues();
                            cv.put("fireStatus", "1");
                            context.getContentResolver().update(Provider.ALARM_TABLE_CONTENT_URI, cv, "_id =?", new String[]{gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("_id"))});

                        }
                    }
                    while (gettingAlarmTime.moveToNext());
                }
                // Reached only when the loop finishes without throwing.
                gettingAlarmTime.close();
            } catch (Exception e) {
                Log.e("alarmnewError", "han yar");
            }
            checkAlarmFire = false;

            // ShowNextAlarm runs only while the preference is on. When it finds no alarm,
            // ShowNotification turns the preference off, so the next poll takes the else branch,
            // cancels id 1 and clears NOTIFICATION_SHOWN. After that, polls skip both branches
            // until the preference is set true again.
            if (prefManager.isNotificationEnabled()) {
                Log.d("HAHA", "Working" + prefManager.getNOTIFICATION_SHOWN());
                ShowNextAlarm(context);
            } else if (prefManager.getNOTIFICATION_SHOWN()&&!prefManager.isNotificationEnabled()) {
                Log.d("HAHA1", "Working "+prefManager.getNOTIFICATION_SHOWN());
                if (prefManager.getNOTIFICATION_SHOWN()) {
                    // Id 1 is the next-alarm notification posted in ShowNotification.
                    ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
                }
                prefManager.setNOTIFICATION_SHOWN(false);
            }

            // The re-post sits outside the try, so polling continues after a failed query. With a
            // five-second gap, each alarm minute is seen by about twelve polls, which is why a due
            // row is disarmed as soon as it is handled.
            handler.postDelayed(checker, 5000);
        }
    };

    /**
     * Wakes the screen, stops MyDream if it is running, and starts AlarmBackgroundService with the
     * row's settings as string extras. The wake lock is acquired without a timeout and released at
     * the end of this method, so it covers only the startService call and not the service's later
     * work.
     */
    public void FireAlarm(Context context, String time, String AlarmMessage, String AlarmTone, String AlarmVibration, String AlarmShake, String FlashLight, String FadeIn, String ShakingCounter, String AlarmID, String Snooze, String SnoozeTimeValue, String AlarmPriority, String AlertOnMute) {
        powermanager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, instead of only
        // keeping an already lit screen on. "tag" is the lock's name.
        wakeLock = powermanager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "tag");
        wakeLock.acquire();
        handler.removeCallbacks(checker);
        // Most extras reuse the column names. The exceptions are time, sent as AlarmTime, and
        // message, tone, vibrate, shake, flash_light and fade_in, which are sent under names
        // starting with "Alarm".
        Intent alarmIntent = new Intent(context, AlarmBackgroundService.class);
        alarmIntent.putExtra("AlarmTime", time);
        alarmIntent.putExtra("AlarmMessage", AlarmMessage);
        alarmIntent.putExtra("AlarmTone", AlarmTone);
        alarmIntent.putExtra("AlarmVibration", AlarmVibration);
        alarmIntent.putExtra("AlarmShake", AlarmShake);
        alarmIntent.putExtra("AlarmFlashLight", FlashLight);
        alarmIntent.putExtra("AlarmFadeIn", FadeIn);
        alarmIntent.putExtra("Priority", AlarmPriority);
        alarmIntent.putExtra("_id", AlarmID);
        alarmIntent.putExtra("Snooze", Snooze);
        alarmIntent.putExtra("SnoozeTime", SnoozeTimeValue);
        alarmIntent.putExtra("shaking_limit", ShakingCounter);
        alarmIntent.putExtra("menu", AlertOnMute);
        alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // MyDream is found with the same running-service lookup and stopped before the alarm
        // service is started.
        if (isMyServiceRunning(MyDream.class,context)){
            Log.d("MYDREAM","STARTED");
            context.stopService(new Intent(context,MyDream.class));
        }
        try {
            // A failure to start the service is reported as a missed alarm, and the wake lock is
            // still released below.
            context.startService(alarmIntent);
        } catch (Exception ex) {
            ShowNotificationOnMissedAlarm(context, time, AlarmID, "Missed Alarm");
        }
        wakeLock.release();
    }

    /**
     * Chooses what notification id 1 shows. It first takes the earliest enabled, still-armed alarm
     * today and labels it "Today". Failing that, it tries each following weekday in order,
     * wrapping round to today's weekday a week later. It shows the first hit with that day's name,
     * or "No Alarm" when all seven days come back empty. Example: on a Wednesday with nothing left
     * today and alarms only on Monday, Thursday through Sunday return empty strings, and Monday's
     * result is shown with the label "Monday".
     */
    public void ShowNextAlarm(Context context) {
        int day;
        Calendar c = Calendar.getInstance();
        day = c.get(Calendar.DAY_OF_WEEK);
        // fireStatus=1 restricts today's search to rows whose time has not yet passed, and the OR
        // groups as in the poll's query. Only the time column is passed on, so for today's alarm
        // the notification title falls back to "Next Alarm Time".
        Cursor data = context.getContentResolver().query(Provider.ALARM_TABLE_CONTENT_URI, null, "info ='Alarm' and fireStatus=1 and status=1 and Priority LIKE '%" + day + "%' or info ='Alarm' And fireStatus=1 and status=1 and Priority =9", null, "standardHourstime");
        if (data.moveToFirst()) {
            ShowNotification(context, data.getString(data.getColumnIndex("time")), "Today");
          Log.d("checkTime","time"+data.getCount());
            data.close();
        } else {
            data.close();
            // Each case starts with the day after today and uses the Calendar digits, Sunday "1"
            // to Saturday "7". The seventh and last try is today's own digit, which stands for the
            // same weekday next week.
            switch (day) {
                case Calendar.SUNDAY:
                    String monday = showNextAlarm("2", context);
                    if (!monday.trim().equals("")) {
                        ShowNotification(context, monday, "Monday");
                        return;
                    }
                    String tuesday = showNextAlarm("3", context);
                    if (!tuesday.trim().equals("")) {
                        ShowNotification(context, tuesday, "Tuesday");
                        return;
                    }
                    String wednesday = showNextAlarm("4", context);
                    if (!wednesday.trim().equals("")) {
                        ShowNotification(context, wednesday, "Wednesday");
                        return;
                    }
                    String thursday = showNextAlarm("5", context);
                    if (!thursday.trim().equals("")) {
                        ShowNotification(context, thursday, "Thursday");
                        return;
                    }
                    String friday = showNextAlarm("6", context);
                    if (!friday.trim().equals("")) {
                        ShowNotification(context, friday, "Friday");
                        return;
                    }
                    String saturday = showNextAlarm("7", context);
                    if (!saturday.trim().equals("")) {
                        ShowNotification(context, saturday, "Saturday");
                        return;
                    }
                    String sunday = showNextAlarm("1", context);
                    if (!sunday.trim().equals("")) {
                        ShowNotification(context, sunday, "Sunday");
                        return;
                    }
                    // Reached only when all seven days return empty. The empty day label is put
                    // into the layout as it is.
                    ShowNotification(context, "No Alarm", "");
                   break;
                case Calendar.MONDAY:
                    String tuesday2 = showNextAlarm("3", context);
                    if (!tuesday2.trim().equals("")) {
                        ShowNotification(context, tuesday2, "Tuesday");
                        return;
                    }
                    String wednesday2 = showNextAlarm("4", context);
                    if (!wednesday2.trim().equals("")) {
                        ShowNotification(context, wednesday2, "Wednesday");
                        return;
                    }
                    String thursday2 = showNextAlarm("5", context);
                    if (!thursday2.trim().equals("")) {
                        ShowNotification(context, thursday2, "Thursday");
                        return;
                    }
                    String friday2 = showNextAlarm("6", context);
                    if (!friday2.trim().equals("")) {
                        ShowNotification(context, friday2, "Friday");
                        return;
                    }
                    String saturday2 = showNextAlarm("7", context);
                    if (!saturday2.trim().equals("")) {
                        ShowNotification(context, saturday2, "Saturday");
                        return;
                    }
                    String sunday2 = showNextAlarm("1", context);
                    if (!sunday2.trim().equals("")) {
                        ShowNotification(context, sunday2, "Sunday");
                        return;
                    }
                    String monday2 = showNextAlarm("2", context);
                    if (!monday2.trim().equals("")) {
                        ShowNotification(context, monday2, "Monday");
                        return;
                    }
                    ShowNotification(context, "No Alarm", "");
                    break;
                case Calendar.TUESDAY:
                    String wednesday3 = showNextAlarm("4", context);
                    if (!wednesday3.trim().equals("")) {
                        ShowNotification(context, wednesday3, "Wednesday");
                        return;
                    }
                    String thursday3 = showNextAlarm("5", context);
                    if (!thursday3.trim().equals("")) {
                        ShowNotification(context, thursday3, "Thursday");
                        return;
                    }
                    String friday3 = showNextAlarm("6", context);
                    if (!friday3.trim().equals("")) {
                        ShowNotification(context, friday3, "Friday");
                        return;
                    }
                    String saturday3 = showNextAlarm("7", context);
                    if (!saturday3.trim().equals("")) {
                        ShowNotification(context, saturday3, "Saturday");
                        return;
                    }
                    String sunday3 = showNextAlarm("1", context);
                    if (!sunday3.trim().equals("")) {
                        ShowNotification(context, sunday3, "Sunday");
                        return;
                    }
                    String monday3 = showNextAlarm("2", context);
                    if (!monday3.trim().equals("")) {
                        ShowNotification(context, monday3, "Monday");
                        return;
                    }
                    String tuesday3 = showNextAlarm("3", context);
                    if (!tuesday3.trim().equals("")) {
                        ShowNotification(context, tuesday3, "Tuesday");
                        return;
                    }
                    ShowNotification(context, "No Alarm", "");
                    break;
                case Calendar.WEDNESDAY:
                    String thursday4 = showNextAlarm("5", context);
                    if (!thursday4.trim().equals("")) {
                        ShowNotification(context, thursday4, "Thursday");
                        return;
                    }
                    String friday4 = showNextAlarm("6", context);
                    if (!friday4.trim().equals("")) {
                        ShowNotification(context, friday4, "Friday");
                        return;
                    }
                    String saturday4 = showNextAlarm("7", context);
                    if (!saturday4.trim().equals("")) {
                        ShowNotification(context, saturday4, "Saturday");
                        return;
                    }
                    String sunday4 = showNextAlarm("1", context);
                    if (!sunday4.trim().equals("")) {
                        ShowNotification(context, sunday4, "Sunday");
                        return;
                    }
                    String monday4 = showNextAlarm("2", context);
                    if (!monday4.trim().equals("")) {
                        ShowNotification(context, monday4, "Monday");
                        return;
                    }
                    String tuesday4 = showNextAlarm("3", context);
                    if (!tuesday4.trim().equals("")) {
                        ShowNotification(context, tuesday4, "Tuesday");
                        return;
                    }
                    String wednesday4 = showNextAlarm("4", context);
                    if (!wednesday4.trim().equals("")) {
                        ShowNotification(context, wednesday4, "Wednesday");
                        return;
                    }
                    ShowNotification(context, "No Alarm", "");
                    break;
                case Calendar.THURSDAY:
                    String friday5 = showNextAlarm("6", context);
                    if (!friday5.trim().equals("")) {
                        ShowNotification(context, friday5, "Friday");
                        return;
                    }
                    String saturday5 = showNextAlarm("7", context);
                    if (!saturday5.trim().equals("")) {
                        ShowNotification(context, saturday5, "Saturday");
                        return;
                    }
                    String sunday5 = showNextAlarm("1", context);
                    if (!sunday5.trim().equals("")) {
                        ShowNotification(context, sunday5, "Sunday");
                        return;
                    }
                    String monday5 = showNextAlarm("2", context);
                    if (!monday5.trim().equals("")) {
                        ShowNotification(context, monday5, "Monday");
                        return;
                    }
                    String tuesday5 = showNextAlarm("3", context);
                    if (!tuesday5.trim().equals("")) {
                        ShowNotification(context, tuesday5, "Tuesday");
                        return;
                    }
                    String wednesday5 = showNextAlarm("4", context);
                    if (!wednesday5.trim().equals("")) {
                        ShowNotification(context, wednesday5, "Wednesday");
                        return;
                    }
                    String thursday5 = showNextAlarm("5", context);
                    if (!thursday5.trim().equals("")) {
                        ShowNotification(context, thursday5, "Thursday");
                        return;
                    }
                    ShowNotification(context, "No Alarm", "");
                    break;
                case Calendar.FRIDAY:
                    String saturday6 = showNextAlarm("7", context);
                    if (!saturday6.trim().equals("")) {
                        ShowNotification(context, saturday6, "Saturday");
                        return;
                    }
                    String sunday6 = showNextAlarm("1", context);
                    if (!sunday6.trim().equals("")) {
                        ShowNotification(context, sunday6, "Sunday");
                        return;
                    }
                    String monday6 = showNextAlarm("2", context);
                    if (!monday6.trim().equals("")) {
                        ShowNotification(context, monday6, "Monday");
                        return;
                    }
                    String tuesday6 = showNextAlarm("3", context);
                    if (!tuesday6.trim().equals("")) {
                        ShowNotification(context, tuesday6, "Tuesday");
                        return;
                    }
                    String wednesday6 = showNextAlarm("4", context);
                    if (!wednesday6.trim().equals("")) {
                        ShowNotification(context, wednesday6, "Wednesday");
                        return;
                    }
                    String thursday6 = showNextAlarm("5", context);
                    if (!thursday6.trim().equals("")) {
                        ShowNotification(context, thursday6, "Thursday");
                        return;
                    }
                    String friday6 = showNextAlarm("6", context);
                    if (!friday6.trim().equals("")) {
                        ShowNotification(context, friday6, "Friday");
                        return;
                    }
                    ShowNotification(context, "No Alarm", "");
                    break;
                case Calendar.SATURDAY:
                    String sunday7 = showNextAlarm("1", context);
                    if (!sunday7.trim().equals("")) {
                        ShowNotification(context, sunday7, "Sunday");
                        return;
                    }
                    String monday7 = showNextAlarm("2", context);
                    if (!monday7.trim().equals("")) {
                        ShowNotification(context, monday7, "Monday");
                        return;
                    }
                    String tuesday7 = showNextAlarm("3", context);
                    if (!tuesday7.trim().equals("")) {
                        ShowNotification(context, tuesday7, "Tuesday");
                        return;
                    }
                    String wednesday7 = showNextAlarm("4", context);
                    if (!wednesday7.trim().equals("")) {
                        ShowNotification(context, wednesday7, "Wednesday");
                        return;
                    }
                    String thursday7 = showNextAlarm("5", context);
                    if (!thursday7.trim().equals("")) {
                        ShowNotification(context, thursday7, "Thursday");
                        return;
                    }
                    String friday7 = showNextAlarm("6", context);
                    if (!friday7.trim().equals("")) {
                        ShowNotification(context, friday7, "Friday");
                        return;
                    }
                    String saturday7 = showNextAlarm("7", context);
                    if (!saturday7.trim().equals("")) {
                        ShowNotification(context, saturday7, "Saturday");
                        return;
                    }
                    ShowNotification(context, "No Alarm", "");
                    break;
            }
        }
    }

    /**
     * Returns "time,message" for the first enabled alarm on the given weekday digit in
     * standardHourstime order, "time," when the message column holds the literal text "Null", and
     * "" when no row matches. Unlike today's query it ignores fireStatus, and Priority 9 rows
     * match any day, so an enabled Priority 9 alarm is found on the first day tried.
     */
    public String showNextAlarm(String DaysData, Context context) {
        String nextAlarm = "";
        Cursor nextDayAlarm = context.getContentResolver().query(Provider.ALARM_TABLE_CONTENT_URI, null, "info ='Alarm' and Priority LIKE '%" + DaysData + "%'  AND status=1 or info ='Alarm' and Priority =9  AND status=1", null, "standardHourstime");
        if (nextDayAlarm.moveToFirst()) {
            String showAlarm = nextDayAlarm.getString(nextDayAlarm.getColumnIndex("time"));
            String message = nextDayAlarm.getString(nextDayAlarm.getColumnIndex("message"));
            nextDayAlarm.close();
            // The trailing comma leaves no message part: "07:30,".split(",") gives just ["07:30"],
            // because String.split drops trailing empty strings, so ShowNotification keeps its
            // default title.
            if (message.trim().equals("Null")) {
                nextAlarm = showAlarm + ",";
            } else {
                nextAlarm = showAlarm + "," + message;
            }
        } else {
            nextDayAlarm.close();
            nextAlarm = "";
        }
        return nextAlarm;
    }

    /**
     * Splits NextAlarmTime at commas into a time and a message and shows them with the day label
     * as notification id 1, using custom_notification_layout and opening AlarmActivity on tap. It
     * writes through the prefManager field, so onReceive must have run first.
     */
    public void ShowNotification(Context context, String NextAlarmTime, String Days) {
        String[] timeAndMessage = NextAlarmTime.split(",");
        Log.d("message", NextAlarmTime);
        String Time = timeAndMessage[0];
        String message = "Next Alarm Time";
        // A missing second part throws ArrayIndexOutOfBoundsException and keeps the default title.
        // Any later comma starts a new part, so for "07:30,Wake, up" the title is just "Wake".
        try {
            message = timeAndMessage[1];
        } catch (Exception e) {
            message = "Next Alarm Time";
        }
        int icon = R.drawable.bell;
        long when = System.currentTimeMillis();

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.custom_notification_layout);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(icon)
                .setContentTitle("Custom Notification")
                .setWhen(when)
                .setAutoCancel(true)
                .setContent(remoteViews);
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        // textView gets the day label, title gets the message and text gets the time.
        remoteViews.setTextViewText(R.id.textView, Days);
        remoteViews.setTextViewText(R.id.title, message);

        remoteViews.setTextViewText(R.id.text, Time);
        notificationBuilder.setAutoCancel(true);
        // Ongoing stops the notification from being swiped away. Auto-cancel removes it on tap,
        // and the next poll posts it again while the preference is on.
        notificationBuilder.setOngoing(true);
        notificationBuilder.setContent(remoteViews);
        Intent notificationIntent = new Intent(context, AlarmActivity.class);
        // With request code 0 and no flags, an existing matching PendingIntent is reused as it is.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        notificationBuilder.setContentIntent(contentIntent);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // "No Alarm" cancels id 1 and turns the notification preference off. Any other value posts
        // id 1, turns the preference on and records NOTIFICATION_SHOWN.
        if (NextAlarmTime.trim().equals("No Alarm")) {
            try {
                prefManager.setNotificationEnabled(false);
                notificationManager.cancel(1);
            } catch (Exception e) {
            }
        } else {
            notificationManager.notify(1, notificationBuilder.build());
            prefManager.setNotificationEnabled(true);
            prefManager.setNOTIFICATION_SHOWN(true);

        }
    }


    /**
     * Posts a separate notification titled with Statement and showing the alarm time, which stays
     * after a tap. Its id is NotificationId parsed as an int, so a later miss of the same alarm
     * row replaces the earlier one. A non-numeric id makes parseInt throw NumberFormatException to
     * the caller.
     */
    public void ShowNotificationOnMissedAlarm(Context context, String NextAlarmTime, String NotificationId, String Statement) {
        Log.d("Message", NextAlarmTime);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
        notification.setContentTitle(Statement);
        notification.setContentText(NextAlarmTime);
        notification.setAutoCancel(false);
        notification.setSmallIcon(R.drawable.bell);
        notification.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        Intent intents = new Intent(context, AlarmActivity.class);
        intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 and an identical intent give all missed-alarm notifications one shared
        // PendingIntent, and FLAG_UPDATE_CURRENT refreshes it on each call.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intents, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setContentIntent(pi);

        mNotificationManager.notify(Integer.parseInt(NotificationId), notification.build());
    }

    /**
     * Scans the running services and compares their fully qualified class names with serviceClass,
     * returning true at the first match and false when none matches. Integer.MAX_VALUE asks for
     * the full list. On newer Android versions the list holds only the caller's own services, and
     * both classes checked here are in this app's package.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass, Context con) {
        ActivityManager manager = (ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
