package com.zenrafen.nightmodeclock.alarmclock.screensaver.Clock;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.zenrafen.nightmodeclock.alarmclock.screensaver.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Home-screen widget that redraws the time, weekday and date once a second from a background
 * thread.
 */
public class DigitalClockWidget extends AppWidgetProvider {

    RemoteViews views;
    /**
     * These fields are static and are read on every pass of the loop; the thread redraws every
     * widget id of this provider, whichever id the latest updateAppWidget call stored.
     */
    static String ACTION_CLICK = "CLICKED";
    static Context context;
    static AppWidgetManager appWidgetManager;
    static int appWidgetId;
    // the one timer that runs for all provider instances; onDisabled clears it to end its loop
    static volatile Thread running;

    /**
     * The loop runs while this thread is the running timer, so it ends once the last widget is
     * removed. An interrupt is caught, logged and the loop carries on.
     */
    Thread timer = new Thread(new Runnable() {
        @Override
        public void run() {

            while (running == Thread.currentThread()) {
                // The click intent targets this provider with action CLICKED, which onReceive
                // handles.
                Intent clickIntent = new Intent(context, DigitalClockWidget.class);
                clickIntent.setAction(ACTION_CLICK);
                PendingIntent clickPendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent, 0);

                views = new RemoteViews(context.getPackageName(), R.layout.digital_clock_widget);

                Calendar c = Calendar.getInstance();

                // getHours gives 0–23. For example, 15 becomes 3 below and is shown as "03" with
                // "PM"; 12 stays "12" with "PM" and 0 becomes "12" with "AM".
                int h = c.getTime().getHours(); // returns the hour in the day
                int s = c.getTime().getSeconds();
                String am_pm = h == 12 ? "PM" : "AM";

                if (h > 12) {
                    h -= 12;
                    am_pm = "PM";
                }
                if (h == 0) {
                    h = 12;
                }

                // Each field is zero-padded to two digits, e.g. 7 becomes "07", so the text reads
                // hh:mm:ss.
                String hours = h + "";
                if (h < 10) {
                    hours = "0" + hours;
                }

                int m = c.getTime().getMinutes();
                String mint = m + "";
                if (m < 10) {
                    mint = "0" + mint;
                }
                String sec = s + "";
                if (s < 10) {
                    sec = "0" + sec;
                }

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
                Date cDate = new Date();
                String date = new SimpleDateFormat("dd-MM-yyyy").format(cDate);

                views.setTextViewText(R.id.time_digital_clock_widget, hours + ":" + mint + ":" + sec);
                views.setTextViewText(R.id.day_name_text_widget, dayName);
                views.setTextViewText(R.id.date_text_widget, date);
                views.setTextViewText(R.id.am_pm_widget, am_pm);
                views.setOnClickPendingIntent(R.id.my_layout_widget, clickPendingIntent);

                // A fresh RemoteViews is built and pushed on every pass to every widget of this
                // provider. Nothing is carried over between updates.
                appWidgetManager.updateAppWidget(appWidgetManager.getAppWidgetIds(new ComponentName(context, DigitalClockWidget.class)), views);

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

        }
    });

    /**
     * Stores the arguments in the static fields the loop reads, then starts the timer thread
     * unless this provider instance has started it already or another timer still runs.
     */
    void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                         int appWidgetId) {

        this.context = context;
        this.appWidgetManager = appWidgetManager;
        this.appWidgetId = appWidgetId;
        if (timer.getState() == Thread.State.NEW && (running == null || !running.isAlive())) (running = timer).start();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Only the widget's own CLICKED action shows the toast. Every other broadcast goes only to
        // the base class.
        if (intent.getAction().equals(ACTION_CLICK)) {
            Toast.makeText(context, "Clicked", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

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
}
