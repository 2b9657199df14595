/*
 * Runs a repeating per-minute task on the main looper while the service is started: it queries the
 * alarm provider for enabled alarms due today or marked Priority 9, then sends a custom broadcast.
 * The single handler is shared by starting and destroying the service, which clear its queue to
 * restart or stop the loop.
 */
package com.torlalin.night.clock.nightclock.digitalclock.smartclock.AlarmBackgroundTask;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.torlalin.night.clock.nightclock.digitalclock.smartclock.AlarmDataBase.Provider;

import java.util.Calendar;

public class MyCheckerService extends Service {
    /**
     * Created on the thread that builds the service, so posted runnables run on that thread's
     * looper.
     */
    final Handler handler = new Handler();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Null means the service can only be started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A further start replaces the running chain, so only one chain ever runs.
        handler.removeCallbacksAndMessages(null);
        Runnable mRunnable;
        mRunnable = new Runnable() {
            @Override
            public void run() {

                    // Since SQL AND binds tighter than OR, this matches rows with status 1 whose
                    // Priority contains today's number or equals 9. Calendar counts Sunday as 1,
                    // so a Monday gives '%2%'.
                    Cursor results = getContentResolver().
                            query(Provider.ALARM_TABLE_CONTENT_URI, null, "Priority LIKE '%" + Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + "%' " +
                                    "" + " AND " + "status" + "=1 or " +
                                    "Priority" + " =9  AND " + "status" + "=1", null, "standardHourstime");
                    if (results != null) {
                        results.close();
                    }
                    Intent onDayIntent = new Intent();
                    onDayIntent.setAction("com.tutorialspoint.CUSTOM_INTENT");
                    sendBroadcast(onDayIntent);
                Log.d("SERVICEEE","YES");
                    // Reposting the same runnable after 60000 ms repeats the loop each minute
                    // until the queue is cleared.
                    handler.postDelayed(this, 60000);
            }

        };
        handler.post(mRunnable);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Without clearing, the pending runnable would keep firing after the service is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
