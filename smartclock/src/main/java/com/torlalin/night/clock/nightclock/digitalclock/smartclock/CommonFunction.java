/*
 * Holds static helpers that share no state. BatteryLevel registers a receiver for the
 * battery-changed broadcast and, on its first delivery, posts or cancels a low-battery
 * notification by comparing the charge percentage with a threshold kept in PrefManagerCallSms.
 * SetQuickAlarm inserts a fully defaulted alarm row through the alarm content provider, then sends
 * a custom broadcast. highlightText returns the text with each case- and accent-insensitive match
 * of a search string colored magenta.
 */
package com.torlalin.night.clock.nightclock.digitalclock.smartclock;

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

import com.torlalin.night.clock.nightclock.digitalclock.smartclock.AlarmDataBase.PrefManagerCallSms;
import com.torlalin.night.clock.nightclock.digitalclock.smartclock.AlarmDataBase.Provider;

import java.text.Normalizer;

public class  CommonFunction
{
    public static void BatteryLevel(Context context)
    {

        BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregistering at the first delivery makes each BatteryLevel call produce a
                // single check rather than a check on every later battery change.
                context.unregisterReceiver(this);
                NotificationManager mNotificationManager = null;
                int rawlevel = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                int level = -1;
                // Converts the raw reading to a percentage; for example, level 45 on scale 200
                // gives 22. If either extra is missing, level stays -1, which is at or below any
                // non-negative threshold, so the warning is posted.
                if (rawlevel >= 0 && scale > 0) {
                    level = (rawlevel * 100) / scale;
                }
                Log.d("Battery", "Battery Level Remaining: " + level + "%");

                // The threshold is stored as a string and must parse as an integer, otherwise
                // parseInt throws. Equality counts as low, so level 20 with threshold "20" posts
                // the warning.
                if(level <= Integer.parseInt(new PrefManagerCallSms(context).isBatteryLevel()))
                {
                    mNotificationManager= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    NotificationCompat.Builder notification=new NotificationCompat.Builder(context);
                    notification.setContentTitle("Battery Warning! ");
                    notification.setContentText("Your battery level is lower from "+ new PrefManagerCallSms(context).isBatteryLevel());
                    notification.setAutoCancel(true);
                    notification.setSmallIcon(R.drawable.alarm_icons);
                    Intent intents = new Intent(context, HomeActivity.class);
                    intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across
                    // calls, so a tap opens HomeActivity.
                    PendingIntent pi = PendingIntent.getActivity(context,0, intents,PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.setContentIntent(pi);
                    // Id 5 is the same id cancelled in the other branch, so a later reading above
                    // the threshold removes this warning.
                    mNotificationManager.notify(5, notification.build());
                }
                else
                {
                    // Any exception from getting the service or cancelling is swallowed, so the
                    // receiver finishes even when no warning was posted.
                    try
                    {
                        mNotificationManager= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        mNotificationManager.cancel(5);
                    }catch (Exception ex)
                    {

                    }

                }


            }
        };

        IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        context.getApplicationContext().registerReceiver(mBatInfoReceiver, batteryLevelFilter);


    }


    /**
     * StandardHour and StandardMints must parse as integers. AlarmTime and TimeCounter are stored
     * unchanged, the latter as the shaking limit.
     */
    public static void SetQuickAlarm(Context context, String Message, String AlarmTime, String StandardHour, String StandardMints, String TimeCounter)
    {
        //setting the values for quick alarm
        ContentValues putvalues = new ContentValues();

        putvalues.put("date", "");
        putvalues.put("time", AlarmTime);
        putvalues.put("message", Message);
        putvalues.put("status", "1");
        putvalues.put("info", "QuickAlarm");
        putvalues.put("fireStatus", "1");
        putvalues.put("shared_sms_reminder", "null");
        putvalues.put("Priority", "9");
        putvalues.put("repeat", "Never");
        putvalues.put("tone", "1");
        putvalues.put("vibrate", "yes");
        putvalues.put("shake", "no");
        putvalues.put("shaking_limit", TimeCounter);
        putvalues.put("flash_light", "no");
        putvalues.put("fade_in", "no");
        putvalues.put("menu", "0");
        putvalues.put("Snooze", "");
        putvalues.put("SnoozeTime", "5");
        // Zero-pads both parts; for example, hour "7" and minutes "5" give "07:05".
        putvalues.put("standardHourstime", String.format("%02d", Integer.valueOf(StandardHour))+":"+String.format("%02d", Integer.valueOf(StandardMints)));

        //inserting the value into database
        context.getContentResolver().insert(Provider.ALARM_TABLE_CONTENT_URI,putvalues);

        // Sending Broadcast to set alarm
        Intent intent = new Intent();
        // The broadcast is sent only after the insert returns, so a receiver that reads the alarm
        // table then already finds the new row.
        intent.setAction("com.tutorialspoint.CUSTOM_INTENT");
        context.sendBroadcast(intent);

    }

    /**
     * Only originalText is normalized, so search must already be lowercase and free of accents to
     * match. For example, "cafe" in "Café au lait" matches the normalized "cafe au lait" at 0 to 4
     * and colors "Café". A null or empty search returns the text unchanged.
     */
    public static CharSequence highlightText(String search,
                                             String originalText) {
        // ignore case and accents
        // the same thing should have been done for the search text
        if (search != null && !search.equalsIgnoreCase("")) {
            String normalizedText = Normalizer
                    .normalize(originalText, Normalizer.Form.NFD)
                    .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                    .toLowerCase();

            // A search containing capitals finds nothing here, because the normalized text is
            // lowercase.
            int start = normalizedText.indexOf(search);
            if (start < 0) {
                // not found, nothing to do
                return originalText;
            } else {
                // highlight each appearance in the original text
                // while searching in normalized text
                Spannable highlighted = new SpannableString(originalText);
                while (start >= 0 && start < originalText.length()) {
                    // Offsets come from the normalized text but are applied to the original, whose
                    // length can differ, so a match starting past its end ends the search and the
                    // end is clamped to its length.
                    int spanStart = Math.min(start, originalText.length());
                    int spanEnd = Math.min(start + search.length(),
                            originalText.length());

                    highlighted.setSpan(new ForegroundColorSpan(Color.argb(255,255,0,255)), spanStart,
                            spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Resuming at spanEnd keeps matches from overlapping: "aa" in "aaaa" colors 0
                    // to 2 and 2 to 4.
                    start = normalizedText.indexOf(search, spanEnd);
                }

                return highlighted;
            }
        }

        return originalText;
    }
}
