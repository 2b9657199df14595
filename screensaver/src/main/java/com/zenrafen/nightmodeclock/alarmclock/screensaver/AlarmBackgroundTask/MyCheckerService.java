/*
 * Runs a self-reposting task on a Handler: each tick queries the alarm provider for enabled alarms
 * for today or with priority 9, then broadcasts a fixed action. The Handler's queue is cleared on
 * every start and on destroy, so at most one tick chain stays pending.
 */
package com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmBackgroundTask;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmDataBase.Provider;

import java.util.Calendar;

/**
 * Once started, wakes every 60 seconds and sends a broadcast. A further start replaces the running
 * loop, and stopping the service ends it.
 */
public class MyCheckerService extends Service {
    /**
     * Bound to the looper of the thread that creates the service, so every tick runs on that
     * thread.
     */
    final Handler handler = new Handler();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                int dayOfWeek;
                Cursor c;
                Calendar cal = Calendar.getInstance();
                // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); the LIKE filter matches any
                // Priority text containing that digit, e.g. 7 matches "17".
                dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                // AND binds tighter than OR, so rows match (day AND status=1) OR (Priority=9 AND
                // status=1).
                c = getContentResolver().query(Provider.ALARM_TABLE_CONTENT_URI, null,
                        "Priority LIKE '%" +  dayOfWeek
                                + "%'  AND status=1 or Priority =9  AND status=1", null,"standardHourstime");
                if (c != null) {
                    c.close();
                }
                Intent intent = new Intent();
                intent.setAction("com.tutorialspoint.CUSTOM_INTENT");
                sendBroadcast(intent);
                Log.d("SERVICEEE","YES");
                handler.postDelayed(this, 1000*60); //runs again every 60 seconds

            }
        });
        return super.onStartCommand(intent,  flags, startId);
    }

    @Override
    public void onDestroy() {
        // Without this, the runnable keeps reposting itself after the service is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
