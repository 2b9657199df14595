package com.torlalin.night.clock.nightclock.digitalclock.smartclock.Clock;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.torlalin.night.clock.nightclock.digitalclock.smartclock.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Implementation of App Widget functionality.
 */
public class DigitalClockWidget extends AppWidgetProvider {
    /**
     * These statics are shared by every provider instance. Each updateAppWidget call overwrites
     * them; the timer refreshes every widget id of this provider, so the id passed last does not
     * limit it.
     */
    static Context context;
    static AppWidgetManager appWidgetManager;
    static int appWidgetId;
    static String ACTION_CLICK = "CLICKED";
    // the one timer that runs for all provider instances; onDisabled clears it to end its loop
    static volatile Thread running;
    RemoteViews views;

    /**
     * Stores the arguments where the timer thread can read them, then starts the once-a-second
     * loop unless this provider instance has started it already or another timer still runs.
     */
    void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        DigitalClockWidget.context=context;
        DigitalClockWidget.appWidgetManager= appWidgetManager;
        DigitalClockWidget.appWidgetId=appWidgetId;
        if (timer.getState() == Thread.State.NEW && (running == null || !running.isAlive())) (running = timer).start();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Only the CLICKED broadcast from the widget's own pending intent shows the toast. Other
        // actions go only to the base class.
        if(intent.getAction().equals(ACTION_CLICK))
            Toast.makeText(context, "Clicked", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
        running = null;
    }

    // refreshes the widget once a second
    Thread timer = new Thread(new Runnable() {
        @Override
        public void run() {
            // The loop runs while this thread is the running timer, so it ends once the last widget
            // is removed. An interrupt is printed and the loop carries on.
            while (running == Thread.currentThread()) {
                Intent intent = new Intent(context, DigitalClockWidget.class);
                intent.setAction(ACTION_CLICK);
                // The intent and request code 0 are the same on every pass, so getBroadcast hands
                // back a matching pending intent rather than building a distinct one.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
                views = new RemoteViews(context.getPackageName(), R.layout.digital_clock_widget);
                //getting time
                String amPm;
                Calendar c = Calendar.getInstance();
                // Only hours above 12 are shifted, so 15 becomes 3 PM. Hour 12 is shown unchanged
                // and marked PM; 0 is shown as 12 and marked AM.
                int h = c.getTime().getHours();
                final int s = c.getTime().getSeconds();
                if (h>12){
                    h=h-12;
                    amPm="PM";
                }
                else amPm=h==12?"PM":"AM";
                if (h==0) h=12;
                // Each field is padded to two digits, so 15:07:04 is shown as "03:07:04".
                String hours = h + "";
                if (h < 10)
                    hours = "0" + hours;
                int m = c.getTime().getMinutes();
                String mint = m + "";
                if (m < 10)
                    mint = "0" + mint;
                String sec = s + "";
                if (s < 10)
                    sec = "0" + sec;
                //getting day name
                String dayName = null;
                int day = c.get(Calendar.DAY_OF_WEEK);
                if (day == Calendar.SUNDAY) {
                    dayName = "sunday";
                } else if (day == Calendar.MONDAY) {
                    dayName = "monday";
                } else if (day == Calendar.TUESDAY) {
                    dayName = "tuesday";
                } else if (day == Calendar.WEDNESDAY) {
                    dayName = "wednesday";
                } else if (day == Calendar.THURSDAY) {
                    dayName = "thursday";
                } else if (day == Calendar.FRIDAY) {
                    dayName = "friday";
                } else if (day == Calendar.SATURDAY) {
                    dayName = "Saturday";
                }
                //  getting Date
                Date cDate = new Date();
                String date = new SimpleDateFormat("dd-MM-yyyy").format(cDate);
                //updating views
                views.setTextViewText(R.id.time_digital_clock_widget, hours + ":" + mint + ":" + sec);
                views.setTextViewText(R.id.day_name_text_widget, dayName);
                views.setTextViewText(R.id.date_text_widget, date);
                views.setTextViewText(R.id.am_pm_widget, amPm);
                views.setOnClickPendingIntent(R.id.my_layout_widget,pendingIntent);
                // A fresh RemoteViews holding all text and the click intent is pushed on each
                // pass to every widget of this provider, replacing the whole widget state.
                appWidgetManager.updateAppWidget(appWidgetManager.getAppWidgetIds(new ComponentName(context, DigitalClockWidget.class)), views);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    });
}
