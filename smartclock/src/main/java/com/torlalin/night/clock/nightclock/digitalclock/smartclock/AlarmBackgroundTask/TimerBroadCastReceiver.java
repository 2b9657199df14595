/*
 * Runs a polling loop on the main thread. Every 5 seconds it compares the current hour, minute and
 * weekday with the enabled rows of the alarm table, and when a row's time or snooze time arrives
 * it starts AlarmBackgroundService with that row's settings. Each broadcast restarts the loop
 * through the static Handler, and the checker Runnable posts itself again at the end of every
 * pass. During a pass the fireStatus column of each matched row is rewritten, so an alarm fires
 * once within its minute and the rows still ahead today stay marked. The earliest upcoming alarm
 * is then looked up, today first and then the following days, and shown in a notification with the
 * fixed id 1.
 */
package com.torlalin.night.clock.nightclock.digitalclock.smartclock.AlarmBackgroundTask;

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

import com.torlalin.night.clock.nightclock.digitalclock.smartclock.Alarm.AlarmActivity;
import com.torlalin.night.clock.nightclock.digitalclock.smartclock.AlarmDataBase.PrefManager;
import com.torlalin.night.clock.nightclock.digitalclock.smartclock.Clock.MyDream;
import com.torlalin.night.clock.nightclock.digitalclock.smartclock.R;

import java.util.Calendar;

import static com.torlalin.night.clock.nightclock.digitalclock.smartclock.AlarmDataBase.Provider.ALARM_TABLE_CONTENT_URI;

/**
 * One receiver object serves one broadcast. Its instance fields stay alive after onReceive only
 * because the checker Runnable that uses them stays posted on the Handler.
 */
public class TimerBroadCastReceiver extends WakefulBroadcastReceiver {

    /**
     * It is static, so the removeCallbacksAndMessages call in onReceive reaches the Handler that
     * an earlier receiver object created, and not just this object's own.
     */
    static Handler handler;
    /**
     * This is the Context from the latest onReceive. The checker keeps using it for queries,
     * service starts and notifications long after onReceive has returned.
     */
    Context context;

    /**
     * FireAlarm assigns both of these. The lock is held only from its acquire to its release
     * inside that one call, and each call overwrites both fields.
     */
    PowerManager powermanager;
    PowerManager.WakeLock wakeLock;
    /**
     * These hold the current hour (0 to 23) and minute. They are refreshed at the start of every
     * pass and compared with each row's stored times.
     */
    int hour=0,minutes=0;
    /**
     * It is created once per broadcast. The checker reads its notification flags after the row
     * loop, and ShowNotification writes them, so the two decide together whether notification 1 is
     * posted or cancelled.
     */
    PrefManager prefManager;
    /**
     * Only ShowNotification assigns this field. The other notification calls fetch
     * NotificationManager locally.
     */
    NotificationManager notificationManager;

    boolean checkAlarmFire=false;


    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context;
        // This must be set before the first post, because every pass of the checker reads
        // prefManager after its row loop.
        prefManager = new PrefManager(context);
        if (handler!=null) handler.removeCallbacksAndMessages(null);
        handler=new Handler();
        // A new main-thread Handler is created for each broadcast, and the loop of the previous
        // broadcast is stopped above, so one loop runs. The first check runs as soon as the
        // current main-thread work finishes, not inside onReceive.
        handler.post(checker);

    }


    //This Runnable checks the stored alarms against the current hour and minute
    Runnable checker=new Runnable() {
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void run() {
            // Calendar.getInstance uses the device's default time zone. DAY_OF_WEEK runs from 1
            // for Sunday to 7 for Saturday, and those digits are what the Priority column is
            // matched against.
            Calendar c=Calendar.getInstance();
            hour=c.get(Calendar.HOUR_OF_DAY);
            minutes=c.get(Calendar.MINUTE);
            Log.d("dated",hour+" : "+minutes);
            int day= c.get(Calendar.DAY_OF_WEEK);

            try
            {
                // SQL AND binds tighter than OR, so a row matches when it is enabled and either
                // its Priority text contains today's digit anywhere or its Priority is exactly 9.
                // With day 4, Priority "246" and Priority "9" both match. Rows arrive in
                // standardHourstime order.
                Cursor gettingAlarmTime=context.getContentResolver().query(ALARM_TABLE_CONTENT_URI,null,"Priority LIKE '%"+day+"%'  AND status=1 or Priority =9  AND status=1",null,"standardHourstime");
                // An empty result skips the loop. The notification step and the reschedule that
                // follow the try still run for this pass.
                if (gettingAlarmTime.moveToFirst())
                {
                    do {
                        // The time column is only passed on to the service and the notifications.
                        // The comparisons below use standardHourstime and Snooze.
                        String time=gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("time"));
                        String snoozeTime=gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("Snooze"));
                        String repeatAlarm=gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("repeat"));
                        String alertOnMute=gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("menu"));
                        // fireStatus is read once per row before any update, so the latch test
                        // below sees the value left by the previous pass.
                        String fire=gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("fireStatus"));
                        String status=gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("status"));
                        String alarmPriority=gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("Priority"));

                        String alarmStandardTime=gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("standardHourstime"));
                        String alarmId=gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("_id"));
                        Log.e("barahai11111",repeatAlarm+" : "+alarmStandardTime+" fire hogaya "+fire+"  status "+status + " alarmId: "+alarmId);

                        // Formatting with %02d and parsing back gives the same int: hour 7 becomes
                        // "07" and then 7 again. So realTimeHour equals hour and realTimeMint
                        // equals minutes.
                        int realTimeHour=Integer.parseInt(String.format("%02d",hour));
                        int realTimeMint=Integer.parseInt(String.format("%02d",minutes));
                        // standardHourstime must be "H:M" text with integer parts. A value without
                        // a colon or with non-digits throws here, and the outer catch then ends
                        // this pass's row loop, so the rows after it are not checked in this pass.
                        String hourandmint[]=(alarmStandardTime).split(":");
                        int StoredHour=Integer.parseInt(hourandmint[0]);
                        int StoredMint=Integer.parseInt(hourandmint[1]);


                        try
                        {
                            // A null Snooze throws at trim, and an unparsable one throws in the
                            // split or the parse. Both land in the catch below, so a bad snooze
                            // value never stops the regular time check for the row.
                            if (!snoozeTime.trim().equals(""))
                            {
                                String SnoozehourandMint[]=(snoozeTime).split(":");
                                int snoozeStoredHour=Integer.parseInt(SnoozehourandMint[0]);
                                int snoozeStoredMint=Integer.parseInt(SnoozehourandMint[1]);
                                // Snooze has no fireStatus latch, so every check within the snooze
                                // minute reaches this test, up to 12 of them. Only the service
                                // check below stops a second start while AlarmBackgroundService is
                                // still running.
                                if (realTimeHour==snoozeStoredHour && realTimeMint==snoozeStoredMint)
                                {
                                    Log.e("snooze how","yessss");
                                    // When the alarm service is already running, nothing is
                                    // started and nothing is written for this snooze match.
                                    if (isMyServiceRunning(AlarmBackgroundService.class,context))
                                    {
                                        Log.e("service on hai ","yessss");
                                    }

                                    else

                                    {
                                        // Most arguments are read again from the cursor's current
                                        // row. Priority and menu reuse the values already read
                                        // above.
                                        FireAlarm(context,time,gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("message")),
                                                gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("tone")),gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("vibrate")),
                                                gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("shake")),gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("flash_light")),
                                                gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("fade_in")),gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("shaking_limit")),
                                                gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("_id")),gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("Snooze")),
                                                gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("SnoozeTime")),
                                                alarmPriority,alertOnMute);
                                    }
                                }
                            }

                            else
                            {
                                Log.e("snooze empty","yessss");

                            }

                        }
                        catch (Exception e)
                        {
                            Log.e("nightclock","yessss");
                        }


                        // Once the stored hour has passed, the row is disarmed whatever its minute
                        // is. A stored 07:59 is disarmed at 08:00. It gets "2", not the fired latch
                        // "0", so an alarm at 00:00, which no check before it re-arms, still fires.
                        if (realTimeHour>StoredHour)
                        {
                            ContentValues cv=new ContentValues();
                            cv.put("fireStatus","2");
                            context.getContentResolver().update(ALARM_TABLE_CONTENT_URI,cv,"_id =?",new String[]{gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("_id"))});

                        }
                        else if
                                (realTimeHour == StoredHour)
                        {
                            // The minute comparisons only apply inside the stored hour. Outside
                            // it, the hour branches alone decide fireStatus.
                            if (realTimeMint==StoredMint)
                            {


                                // fireStatus acts as the once-per-minute latch. Checks run every 5
                                // seconds, so up to 12 of them land inside the matching minute.
                                // Only the first one not seeing "0" fires, because the update
                                // below writes fireStatus "0". A later check in the same minute
                                // then skips the row.
                                if (!fire.trim().equals("0"))
                                {

                                    try
                                    {
                                        // If the alarm service is already running when a second
                                        // alarm becomes due, that alarm is not started. It is only
                                        // reported as missed, and only while the next-alarm
                                        // notification is enabled. The latch below is written in
                                        // either case.
                                        if (isMyServiceRunning(AlarmBackgroundService.class,context))
                                    {

                                        if (prefManager.isNotificationEnabled())
                                        {
                                          // The missed notification shows the row's display time
                                          // and uses the row's _id as its notification id.
                                          ShowNotificationOnMissedAlarm(context,time,gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("_id")),"Missed Alarm");

                                        }
                                    }
                                    else
                                    {
                                        FireAlarm(context,time,gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("message")),
                                                gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("tone")),gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("vibrate")),
                                                gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("shake")),gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("flash_light")),
                                                gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("fade_in")),gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("shaking_limit")),
                                                gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("_id")),gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("Snooze")),
                                                gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("SnoozeTime")),alarmPriority,alertOnMute);
                                    }
                                    }
                                    catch (Exception e)
                                    {

                                    }
                                    // This point is reached whether the start succeeded, was
                                    // replaced by a missed notification or threw into the empty
                                    // catch. The row is latched in every one of these cases.
                                    Log.d("good","hogay mayyyyyyyyyyyy");
                                    ContentValues cv=new ContentValues();
                                    // A Priority 9 row gets status "0" after firing, which drops
                                    // it from every later query that requires status=1. Every
                                    // other row stays enabled, so it fires again on its next
                                    // matching day.
                                    if (alarmPriority.equals("9"))
                                    {
                                        cv.put("status", "0");
                                        cv.put("fireStatus","0");
                                    }
                                    else
                                    {
                                        cv.put("status", "1");
                                        cv.put("fireStatus","0");
                                    }
                                    // The update matches on _id, so only this row changes.
                                    context.getContentResolver().update(ALARM_TABLE_CONTENT_URI, cv, "_id =?", new String[]{gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("_id"))});


                                }
                            }



                            else if (realTimeMint>StoredMint)
                            {
                                ContentValues cv=new ContentValues();
                                cv.put("fireStatus","0");
                                context.getContentResolver().update(ALARM_TABLE_CONTENT_URI,cv,"_id =?",new String[]{gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("_id"))});

                            }
                            else  if (realTimeMint<StoredMint)
                            {
                                // An earlier minute in the stored hour writes "1", the mark
                                // ShowNextAlarm looks for as still ahead today. A stored 07:30
                                // checked at 07:10 gets it.
                                ContentValues cv=new ContentValues();
                                cv.put("fireStatus","1");
                                context.getContentResolver().update(ALARM_TABLE_CONTENT_URI,cv,"_id =?",new String[]{gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("_id"))});
                            }
                        }

                        else if (realTimeHour<StoredHour)
                        {
                            // An earlier hour also writes "1". After each full pass, every enabled
                            // row for today that is still ahead therefore carries fireStatus 1,
                            // and the latch test lets it fire when its minute comes.
                            ContentValues cv=new ContentValues();
                            cv.put("fireStatus","1");
                            context.getContentResolver().update(ALARM_TABLE_CONTENT_URI,cv,"_id =?",new String[]{gettingAlarmTime.getString(gettingAlarmTime.getColumnIndex("_id"))});
                        }
                    }
                    while (gettingAlarmTime.moveToNext());
                }
                gettingAlarmTime.close();
            }

            catch (Exception e)
            {
                // A failure anywhere in the query or the row loop lands here, and the notification
                // step and the reschedule below still run.
                Log.e("alarmnewError","han yar");
            }


            checkAlarmFire=false;

            // ShowNotification sets this flag to true after it posts and to false when it finds
            // "No Alarm". This class never sets the flag back to true while it is false, because
            // ShowNextAlarm is only called from here. So once no alarm is found, later passes stop
            // querying for the next alarm.
            if (prefManager.isNotificationEnabled())
            {
                Log.d("HAHA","Working"+prefManager.getNOTIFICATION_SHOWN());
                ShowNextAlarm(context);
            }

            else
            if (prefManager.getNOTIFICATION_SHOWN() && !prefManager.isNotificationEnabled())
            {
                // This branch runs when notification 1 was posted earlier but the enabled flag is
                // now off. It cancels id 1 once and clears the shown flag, so later passes with
                // both flags false do nothing here.
                Log.d("HAHA1","Working "+prefManager.getNOTIFICATION_SHOWN());
                if (prefManager.getNOTIFICATION_SHOWN())
                {
                    ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
                }
                prefManager.setNOTIFICATION_SHOWN(false);

            }

            //This method is for running the runnable again after every 5 seconds
            handler.postDelayed(checker,5000);
        }
    };

    ////////--------------function for fire the alarm-----------////

    public void    FireAlarm(Context context,String time,String AlarmMessage,String AlarmTone,String AlarmVibration,String AlarmShake,String FlashLight,String FadeIn,String ShakingCounter,String AlarmID,String Snooze,String SnoozeTimeValue,String AlarmPriority,String AlertOnMute)
    {

        // A screen-bright wake lock with ACQUIRE_CAUSES_WAKEUP turns the screen on when it is
        // acquired. It is released at the end of this method, so it covers only stopping MyDream
        // and starting the alarm service.
        powermanager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powermanager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "tag");
        wakeLock.acquire();


        // This removes any check still queued on the Handler. The checker pass that called
        // FireAlarm still ends with postDelayed, so the next check is scheduled again 5 seconds
        // later.
        handler.removeCallbacks(checker);
        Intent i = new Intent(context, AlarmBackgroundService.class);


        // Each column travels as a String extra, including numeric ones such as _id, shaking_limit
        // and Priority, exactly as the cursor returned them.
        i.putExtra("AlarmTime", time);
        i.putExtra("AlarmMessage", AlarmMessage);
        i.putExtra("AlarmTone", AlarmTone);
        i.putExtra("AlarmVibration", AlarmVibration);
        i.putExtra("AlarmShake", AlarmShake);
        i.putExtra("AlarmFlashLight", FlashLight);
        i.putExtra("AlarmFadeIn", FadeIn);
        i.putExtra("Priority", AlarmPriority);
        i.putExtra("_id", AlarmID);
        i.putExtra("Snooze", Snooze);
        i.putExtra("SnoozeTime", SnoozeTimeValue);
        i.putExtra("shaking_limit",ShakingCounter);
        i.putExtra("menu",AlertOnMute);

        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);




        // MyDream is found by class name among the running services and stopped before the alarm
        // service is started.
        if (isMyServiceRunning(MyDream.class,context))
        {
            Log.d("MYDREAM","STARTED");
            context.stopService(new Intent(context,MyDream.class));
        }
        try
        {
            // When the service cannot be started, the alarm is reported as missed, and the wake
            // lock below is still released.
            context.startService(i);
        }
        catch (Exception e)
        {
            ShowNotificationOnMissedAlarm(context,time,AlarmID,"Missed Alarm");
        }
        // startService only queues the start, so the lock is released right after the call returns
        // or throws and does not cover the service's own work.
        wakeLock.release();

    }

    ////---------------Function for getting next Alarm-----------------////


    public void ShowNextAlarm(Context context) {
        // Today's weekday decides where the search below starts.
        int day= Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        Cursor data = null;
        // fireStatus=1 limits today's rows to those the checker marked as still ahead, so alarms
        // already past today are left out. Because AND binds before OR, an enabled Priority 9 row
        // with fireStatus 1 also counts as today.
        data=context.getContentResolver().query(ALARM_TABLE_CONTENT_URI, null, "info ='Alarm' and fireStatus=1 and status=1 and Priority LIKE '%"+day+ "%' or info ='Alarm' And fireStatus=1 and status=1 and Priority =9", null, "standardHourstime");
        if (data.moveToFirst()) {
            {
                // The first row in standardHourstime order is shown. Its bare time has no comma,
                // so ShowNotification falls back to its default title, and "Today" becomes the day
                // label.
                String Time=data.getString(data.getColumnIndex("time"));
                String message="Today";
                ShowNotification(context,Time,message);

                Log.d("checkTime","time"+data.getCount());
            }
        }
        else
        {
            // With nothing left today, the days are tried in order starting from tomorrow, and the
            // first non-empty result is shown. The last day tried is today's own weekday, meaning
            // its alarms a week later. On a Wednesday the order is 5, 6, 7, 1, 2, 3, 4. If all
            // seven are empty, "No Alarm" is passed, and ShowNotification cancels the notification
            // instead of posting one.
            switch (day) {
            case Calendar.SUNDAY:


                // showNextAlarm returns "" for a day with no enabled alarm. Any enabled Priority 9
                // row matches every day, so such a row ends the search at the first day tried,
                // here Monday.
                String nextAlarm=showNextAlarm("2",context);
                if (!nextAlarm.trim().equals(""))
                {
                    ShowNotification(context,nextAlarm,"Monday");

                }
                else  {
                    nextAlarm=showNextAlarm("3",context);
                    if (!nextAlarm.trim().equals(""))
                    {
                        ShowNotification(context,nextAlarm,"Tuesday");

                    }
                    else {
                        nextAlarm=showNextAlarm("4",context);
                        if (!nextAlarm.trim().equals(""))
                        {
                            ShowNotification(context,nextAlarm,"Wednesday");

                        }
                        else      {
                            nextAlarm=showNextAlarm("5",context);
                            if (!nextAlarm.trim().equals(""))
                            {
                                ShowNotification(context,nextAlarm,"Thursday");

                            }
                            else {
                                nextAlarm=showNextAlarm("6",context);
                                if (!nextAlarm.trim().equals(""))
                                {
                                    ShowNotification(context,nextAlarm,"Friday");

                                }
                                else  {
                                    nextAlarm=showNextAlarm("7",context);
                                    if (!nextAlarm.trim().equals(""))
                                    {
                                        ShowNotification(context,nextAlarm,"Saturday");

                                    }
                                    else {
                                        nextAlarm=showNextAlarm("1",context);
                                        if (!nextAlarm.trim().equals(""))
                                        {
                                            ShowNotification(context,nextAlarm,"Sunday");

                                        }
                                        else {
                                            // ShowNotification tests for the literal text "No
                                            // Alarm". Its empty day label is never displayed.
                                            ShowNotification(context,"No Alarm","");
                                        }

                                    }

                                }

                            }

                        }
                    }
                }
                break;

            // This is the same chain as Sunday's, shifted by one day: Tuesday is tried first and
            // Monday last.
            case Calendar.MONDAY:



                nextAlarm=showNextAlarm("3",context);
                if (!nextAlarm.trim().equals(""))
                {
                    ShowNotification(context,nextAlarm,"Tuesday");

                }
                else  {
                    nextAlarm=showNextAlarm("4",context);
                    if (!nextAlarm.trim().equals(""))
                    {
                        ShowNotification(context,nextAlarm,"Wednesday");

                    }
                    else {
                        nextAlarm=showNextAlarm("5",context);
                        if (!nextAlarm.trim().equals(""))
                        {
                            ShowNotification(context,nextAlarm,"Thursday");

                        }
                        else      {
                            nextAlarm=showNextAlarm("6",context);
                            if (!nextAlarm.trim().equals(""))
                            {
                                ShowNotification(context,nextAlarm,"Friday");

                            }
                            else {
                                nextAlarm=showNextAlarm("7",context);
                                if (!nextAlarm.trim().equals(""))
                                {
                                    ShowNotification(context,nextAlarm,"Saturday");

                                }
                                else  {
                                    nextAlarm=showNextAlarm("1",context);
                                    if (!nextAlarm.trim().equals(""))
                                    {
                                        ShowNotification(context,nextAlarm,"Sunday");

                                    }
                                    else {
                                        nextAlarm=showNextAlarm("2",context);
                                        if (!nextAlarm.trim().equals(""))
                                        {
                                            ShowNotification(context,nextAlarm,"Monday");

                                        }
                                        else {
                                            ShowNotification(context,"No Alarm","");
                                        }

                                    }

                                }

                            }

                        }
                    }
                }
                break;
                // The chain starts at Wednesday and wraps round through Sunday to end on Tuesday.
                case Calendar.TUESDAY:


                 nextAlarm=showNextAlarm("4",context);
                if (!nextAlarm.trim().equals(""))
                {
                    ShowNotification(context,nextAlarm,"Wednesday");

                }
                else      {

                    nextAlarm=showNextAlarm("5",context);
                    if (!nextAlarm.trim().equals(""))
                    {
                        ShowNotification(context,nextAlarm,"Thursday");

                    }
                    else {
                        nextAlarm=showNextAlarm("6",context);
                        if (!nextAlarm.trim().equals(""))
                        {
                            ShowNotification(context,nextAlarm,"Friday");

                        }
                        else  {
                            nextAlarm=showNextAlarm("7",context);
                            if (!nextAlarm.trim().equals(""))
                            {
                                ShowNotification(context,nextAlarm,"Saturday");

                            }
                            else {
                                nextAlarm=showNextAlarm("1",context);
                                if (!nextAlarm.trim().equals(""))
                                {
                                    ShowNotification(context,nextAlarm,"Sunday");

                                }
                                else {
                                    nextAlarm=showNextAlarm("2",context);
                                    if (!nextAlarm.trim().equals(""))
                                    {
                                        ShowNotification(context,nextAlarm,"Monday");

                                    }
                                    else {
                                        nextAlarm=showNextAlarm("3",context);
                                        if (!nextAlarm.trim().equals(""))
                                        {
                                            ShowNotification(context,nextAlarm,"Tuesday");

                                        }
                                        else {
                                            ShowNotification(context,"No Alarm","");
                                        }

                                    }

                                }

                            }

                        }

                    }
                }

                break;

                // The chain starts at Thursday and ends on Wednesday, which matches the order in
                // the example above.
                case Calendar.WEDNESDAY:


                 nextAlarm=showNextAlarm("5",context);
                if (!nextAlarm.trim().equals(""))
                {
                    ShowNotification(context,nextAlarm,"Thursday");

                }
                else  {
                    nextAlarm=showNextAlarm("6",context);
                    if (!nextAlarm.trim().equals(""))
                    {
                        ShowNotification(context,nextAlarm,"Friday");

                    }
                    else {
                        nextAlarm=showNextAlarm("7",context);
                        if (!nextAlarm.trim().equals(""))
                        {
                            ShowNotification(context,nextAlarm,"Saturday");

                        }
                        else      {
                            nextAlarm=showNextAlarm("1",context);
                            if (!nextAlarm.trim().equals(""))
                            {
                                ShowNotification(context,nextAlarm,"Sunday");

                            }
                            else {
                                nextAlarm=showNextAlarm("2",context);
                                if (!nextAlarm.trim().equals(""))
                                {
                                    ShowNotification(context,nextAlarm,"Monday");

                                }
                                else  {
                                    nextAlarm=showNextAlarm("3",context);
                                    if (!nextAlarm.trim().equals(""))
                                    {
                                        ShowNotification(context,nextAlarm,"Tuesday");

                                    }
                                    else {
                                        nextAlarm=showNextAlarm("4",context);
                                        if (!nextAlarm.trim().equals(""))
                                        {
                                            ShowNotification(context,nextAlarm,"Wednesday");

                                        }
                                        else {
                                            ShowNotification(context,"No Alarm","");
                                        }

                                    }

                                }

                            }

                        }
                    }
                }
                break;

                // The chain starts at Friday and wraps round to end on Thursday.
                case Calendar.THURSDAY:



                nextAlarm=showNextAlarm("6",context);
                if (!nextAlarm.trim().equals(""))
                {
                    ShowNotification(context,nextAlarm,"Friday");

                }
                else  {
                    nextAlarm=showNextAlarm("7",context);
                    if (!nextAlarm.trim().equals(""))
                    {
                        ShowNotification(context,nextAlarm,"Saturday");

                    }
                    else  {
                        nextAlarm=showNextAlarm("1",context);
                        if (!nextAlarm.trim().equals(""))
                        {
                            ShowNotification(context,nextAlarm,"Sunday");

                        }
                        else {
                            nextAlarm=showNextAlarm("2",context);
                            if (!nextAlarm.trim().equals(""))
                            {
                                ShowNotification(context,nextAlarm,"Monday");

                            }
                            else   {
                                nextAlarm=showNextAlarm("3",context);
                                if (!nextAlarm.trim().equals(""))
                                {
                                    ShowNotification(context,nextAlarm,"Tuesday");

                                }
                                else   {
                                    nextAlarm=showNextAlarm("4",context);
                                    if (!nextAlarm.trim().equals(""))
                                    {
                                        ShowNotification(context,nextAlarm,"Wednesday");

                                    }
                                    else   {
                                        nextAlarm=showNextAlarm("5",context);
                                        if (!nextAlarm.trim().equals(""))
                                        {
                                            ShowNotification(context,nextAlarm,"Thursday");

                                        }
                                        else {
                                            ShowNotification(context,"No Alarm","");
                                        }

                                    }
                                }

                            }


                        }
                    }

                }
                break;

                // The chain starts at Saturday and ends on Friday.
                case Calendar.FRIDAY:

                nextAlarm=showNextAlarm("7",context);
                if (!nextAlarm.trim().equals(""))
                {
                    ShowNotification(context,nextAlarm,"Saturday");

                }
                else  {
                    nextAlarm=showNextAlarm("1",context);
                    if (!nextAlarm.trim().equals(""))
                    {
                        ShowNotification(context,nextAlarm,"Sunday");

                    }
                    else  {
                        nextAlarm=showNextAlarm("2",context);
                        if (!nextAlarm.trim().equals(""))
                        {
                            ShowNotification(context,nextAlarm,"Monday");

                        }
                        else  {
                            nextAlarm=showNextAlarm("3",context);
                            if (!nextAlarm.trim().equals(""))
                            {
                                ShowNotification(context,nextAlarm,"Tuesday");

                            }
                            else   {
                                nextAlarm=showNextAlarm("4",context);
                                if (!nextAlarm.trim().equals(""))
                                {
                                    ShowNotification(context,nextAlarm,"Wednesday");

                                }
                                else   {
                                    nextAlarm=showNextAlarm("5",context);
                                    if (!nextAlarm.trim().equals(""))
                                    {
                                        ShowNotification(context,nextAlarm,"Thursday");

                                    }
                                    else    {
                                        nextAlarm=showNextAlarm("6",context);
                                        if (!nextAlarm.trim().equals(""))
                                        {
                                            ShowNotification(context,nextAlarm,"Friday");

                                        }
                                        else {
                                            ShowNotification(context,"No Alarm","");
                                        }

                                    }
                                }

                            }

                        }

                    }

                }
                break;

                // Saturday's chain is the only one whose digits run 1 to 7 in plain order.
                case Calendar.SATURDAY:



                nextAlarm=showNextAlarm("1",context);
                if (!nextAlarm.trim().equals(""))
                {
                    ShowNotification(context,nextAlarm,"Sunday");

                }
                else    {

                    nextAlarm=showNextAlarm("2",context);
                    if (!nextAlarm.trim().equals(""))
                    {
                        ShowNotification(context,nextAlarm,"Monday");

                    }
                    else   {
                        nextAlarm=showNextAlarm("3",context);
                        if (!nextAlarm.trim().equals(""))
                        {
                            ShowNotification(context,nextAlarm,"Tuesday");

                        }
                        else   {
                            nextAlarm=showNextAlarm("4",context);
                            if (!nextAlarm.trim().equals(""))
                            {
                                ShowNotification(context,nextAlarm,"Wednesday");

                            }
                            else    {
                                nextAlarm=showNextAlarm("5",context);
                                if (!nextAlarm.trim().equals(""))
                                {
                                    ShowNotification(context,nextAlarm,"Thursday");

                                }
                                else {
                                    nextAlarm=showNextAlarm("6",context);
                                    if (!nextAlarm.trim().equals(""))
                                    {
                                        ShowNotification(context,nextAlarm,"Friday");

                                    }
                                    else  {
                                        nextAlarm=showNextAlarm("7",context);
                                        if (!nextAlarm.trim().equals(""))
                                        {
                                            ShowNotification(context,nextAlarm,"Saturday");

                                        }
                                        else {
                                            ShowNotification(context,"No Alarm","");
                                        }

                                    }
                                }

                            }

                        }

                    }

                }
                break;
            default:


        }


        }
        // The cursor is closed on both paths, after any notification has been posted.
        data.close();


    }






    ////////-------------------FIND ALARM THROUGH DAY DATA---------------////
    public String showNextAlarm(String DaysData,Context context)
    {
        // Unlike the query for today, this one does not test fireStatus, so all of the day's
        // enabled alarms count. The first row in standardHourstime order is taken as that day's
        // earliest alarm.
        Cursor nextDayAlarm=context.getContentResolver().query(ALARM_TABLE_CONTENT_URI,null,"info ='Alarm' and Priority LIKE '%"+DaysData+ "%'  AND status=1 or info ='Alarm' and Priority =9  AND status=1",null,"standardHourstime");
        String nextAlarm;
        if (nextDayAlarm.moveToFirst())
        {
            String showAlarm=nextDayAlarm.getString(nextDayAlarm.getColumnIndex("time"));
            String message=nextDayAlarm.getString(nextDayAlarm.getColumnIndex("message"));
            nextDayAlarm.close();
            // A message stored as the text "Null" counts as no message and leaves a trailing
            // comma. So 07:30 with "Null" gives "07:30,", which ShowNotification splits back to
            // the time alone.
            if (message.trim().equals("Null"))
            {
                nextAlarm= showAlarm+","   ;

            }
            else
            {
                // The comma is the separator ShowNotification splits on, so a message that itself
                // contains a comma is shown only up to that comma.
                nextAlarm=showAlarm+","+  message;
            }

        }
        else
        {
            nextDayAlarm.close();
            // The callers read empty text, tested with trim().equals(""), as meaning there is no
            // alarm on that day.
            nextAlarm="";
        }
        return nextAlarm;
    }

    /////////////--------Show Next Alarm in Notification-------//////////////////////

    public void ShowNotification(Context context,String NextAlarmTime,String Days)
    {

        // NextAlarmTime is a bare time, "time,message" or "No Alarm". String.split drops trailing
        // empty parts, so "07:30," yields a single element.
        String[] timeAndMessage =NextAlarmTime.split(",");
        Log.d("message",NextAlarmTime);
        // after split we can get your hour and mint data.
        String  Time = timeAndMessage[0];
        String message;

        try
        {
            // A missing second part throws ArrayIndexOutOfBoundsException, and the catch supplies
            // "Next Alarm Time". This happens both for the bare times from the today path and for
            // "Null" messages.
            message=timeAndMessage[1];
        }
        catch (Exception e)
        {
            message="Next Alarm Time";
        }


        int icon = R.drawable.bell;
        CharSequence contentTitle = "Custom Notification";
        long when = System.currentTimeMillis();
        // The custom layout receives three texts: the day label in textView, the message in title
        // and the time in text.
        RemoteViews remoteView = new RemoteViews(context.getPackageName(),R.layout.custom_notification_layout);
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(icon)
                .setContentTitle(contentTitle)
                .setWhen(when)
                .setAutoCancel(true)
                .setContent(remoteView);

        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        remoteView.setTextViewText(R.id.textView, Days);
        remoteView.setTextViewText(R.id.title, message);
        remoteView.setTextViewText(R.id.text, Time);

        notificationBuilder.setAutoCancel(true);
        // Ongoing keeps the notification from being swiped away. It is posted again on every pass
        // that reaches ShowNextAlarm.
        notificationBuilder.setOngoing(true);

        notificationBuilder.setContent(remoteView);
        Intent notificationIntent = new Intent(context,AlarmActivity.class);
        // Request code 0 with no flags. Tapping the notification opens AlarmActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,notificationIntent, 0);
        notificationBuilder.setContentIntent(contentIntent);
        notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        // For "No Alarm" the builder configured above is never built or posted. The enabled flag
        // goes false and id 1 is cancelled, which also stops the checker from calling
        // ShowNextAlarm on later passes.
        if (NextAlarmTime.trim().equals("No Alarm"))
        {
            try
            {
                prefManager.setNotificationEnabled(false);
                notificationManager.cancel(1);
            }
            catch (Exception e)
            {

            }
        }
        else
        {

            // Id 1 is a fixed slot, so each post replaces the previous notification instead of
            // adding one. The shown flag lets the checker's cancel branch know a notification is
            // up.
            notificationManager.notify(1, notificationBuilder.build());
            prefManager.setNotificationEnabled(true);
            prefManager.setNOTIFICATION_SHOWN(true);

        }



    }


    public void ShowNotificationOnMissedAlarm(Context context,String NextAlarmTime,String NotificationId,String Statement)
    {
        Log.d("Message",NextAlarmTime);
        NotificationManager mNotificationManager;
        // This posts a plain notification with Statement as its title and the alarm's display time
        // as its text.
        mNotificationManager  = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notification=new NotificationCompat.Builder(context);

        notification.setContentTitle(Statement);
        notification.setContentText(NextAlarmTime);
        // Auto-cancel is off, so tapping the notification leaves it in the shade.
        notification.setAutoCancel(false);
        notification.setSmallIcon(R.drawable.bell);

        notification.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);



        Intent intents = new Intent(context,AlarmActivity.class);
        intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With the same target and request code 0, every missed-alarm notification gets a matching
        // PendingIntent, and FLAG_UPDATE_CURRENT updates it in place.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intents, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setContentIntent(pi);
        // The notification id is the alarm's _id parsed as an int, so each alarm keeps one missed
        // notification and a second miss replaces it. A non-numeric _id throws
        // NumberFormatException here.
        mNotificationManager.notify(Integer.parseInt(NotificationId), notification.build());



    }
    ////////////////////////////////////////////-----------Function For Checking Service---------------------------///////////////

    // Custom method to determine whether a service is running
    private boolean isMyServiceRunning(Class<?> serviceClass,Context con) {
        // It looks for the service by fully qualified class name in the running-service list, and
        // Integer.MAX_VALUE asks for all entries.
        ActivityManager manager = (ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        // It also returns false when the list is empty.
        return false;
    }





}
