/*
 * Static helpers used across the app. BatteryLevel reads the battery level once and posts or
 * cancels a low-battery notification with id 5 against a threshold kept in preferences.
 * SetQuickAlarm inserts a one-off alarm row with fixed defaults through the content provider, then
 * sends a custom broadcast. highlightText colours each match of a search string in a text,
 * ignoring case and accents in the text.
 */
package com.zenrafen.nightmodeclock.alarmclock.screensaver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmDataBase.PrefManagerCallSms;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmDataBase.Provider;

import java.text.Normalizer;

public class CommonFunction {
    public static void BatteryLevel(Context context)
    {
        // One-shot receiver: it unregisters itself on its first battery broadcast.
        BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent)
            {
                context.unregisterReceiver(this);
                NotificationManager mNotificationManager=null;
                int currentLevel = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                int level = -1;
                if (currentLevel >= 0 && scale > 0)
                {
                    // The raw level is scaled to a percentage, so 150 out of 200 gives 75. Without
                    // valid extras level stays -1, which passes the threshold check below for any
                    // threshold of -1 or more.
                    level = (currentLevel * 100) / scale;
                }
                Log.d("Battery","Battery Level Remaining: " + level + "%");
                // The threshold is a string preference parsed on each check; a value that is not a
                // number throws out of onReceive.
                if(level<=Integer.parseInt(new PrefManagerCallSms(context).isBatteryLevel())) {
                    mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
                    mBuilder.setContentTitle("Battery Warning! ");
                    mBuilder.setContentText("Your battery level is lower from "+new PrefManagerCallSms(context).isBatteryLevel());
                    mBuilder.setAutoCancel(true);
                    mBuilder.setSmallIcon(R.drawable.alarm_icons);
                    Intent resultIntent = new Intent(context, HomeActivity.class);
                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                    PendingIntent resultPendingIntent =PendingIntent.getActivity(context, 0, resultIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                    mBuilder.setContentIntent(resultPendingIntent);
                    // Id 5 is fixed, so a repeated warning replaces the previous one and the else
                    // branch cancels that same notification.
                    mNotificationManager.notify(5,mBuilder.build());
                }
                else {
                    try {
                        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        mNotificationManager.cancel(5);
                    }
                    catch (Exception e)
                    {}
                }
            }
        };
        IntentFilter batFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current state
        // right after registering.
        context.getApplicationContext().registerReceiver(mBatInfoReceiver, batFilter);
    }
    /**
     * Every column gets a fixed default except time, message, shaking_limit and standardHourstime,
     * which come from the arguments.
     */
    public static void SetQuickAlarm(Context context,String Message,String AlarmTime, String StandardHour,String StandardMints,String TimeCounter)
    {
        ContentValues values = new ContentValues();
        values.put("date", "");
        values.put("time", AlarmTime);
        values.put("message", Message);
        values.put("status","1");
        values.put("info","QuickAlarm");
        values.put("fireStatus","1");
        values.put("shared_sms_reminder","null");
        values.put("Priority","9");
        values.put("repeat","Never");
        values.put("tone","1");
        values.put("vibrate","yes");
        values.put("shake","no");
        // TimeCounter is stored in the shaking_limit column, while shake is set to "no".
        values.put("shaking_limit",TimeCounter);
        values.put("flash_light","no");
        values.put("fade_in","no");
        values.put("menu","0");
        values.put("Snooze","");
        values.put("SnoozeTime","5");
        // Hour and minutes are zero-padded to two digits, so "7" and "5" give "07:05"; a
        // non-numeric value throws before anything is inserted.
        values.put("standardHourstime",String.format("%02d",Integer.valueOf(StandardHour))+":"+String.format("%02d",Integer.valueOf(StandardMints)));
        context.getContentResolver().insert(Provider.ALARM_TABLE_CONTENT_URI, values);
        Intent intent = new Intent();
        intent.setAction("com.tutorialspoint.CUSTOM_INTENT");
        // Sent after the insert, so a receiver of this action sees the new row.
        context.sendBroadcast(intent);
    }
    /**
     * Returns text unchanged when like is null or empty or nothing matches; otherwise a
     * SpannableString with a magenta span over each match. like is compared as given, so only a
     * lowercase pattern without accents can match. For "cafe" in "Café au lait" the span covers
     * "Café" at 0 to 4.
     */
    public static CharSequence highlightText(String like, String text) {
        CharSequence highlighted = text;
        if(like!=null && !like.equalsIgnoreCase("")) {
            // ignore case and accents of the text
            String normalizedText = Normalizer.normalize(text, Normalizer.Form.NFD).
                    replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase();

            int start = normalizedText.indexOf(like);
            if (start >= 0) {
                highlighted = new SpannableString(text);
                while (start >= 0 && start < text.length()) {
                    // Offsets come from normalizedText, which can be shorter or longer than text.
                    // A match starting past the end of text ends the search, and clamping to
                    // text.length() keeps setSpan within range.
                    int spanStart = Math.min(start, text.length());
                    int spanEnd = Math.min(start + like.length(), text.length());

                    ((Spannable) highlighted).setSpan(new ForegroundColorSpan(Color.argb(255, 255, 0, 255)), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Searching again from the end of the last match keeps matches from
                    // overlapping: "aa" in "aaaa" is found at 0 and 2.
                    start = normalizedText.indexOf(like, spanEnd);
                }
            }
        }
        return highlighted;
    }


}
