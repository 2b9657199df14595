/*
 * Fragment used as the pager's page. It inflates the main layout and wires three views to open
 * DigitalClockActivity, AlarmActivity and the CustomAlarmSetting editor. It also schedules a
 * repeating broadcast to TimerBroadCastReceiver each time its view is created. Its options menu
 * has a settings item that opens AppSetting.
 */
package com.zenrafen.nightmodeclock.alarmclock.screensaver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrafen.nightmodeclock.alarmclock.screensaver.Alarm.AlarmActivity;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.Alarm.CustomAlarmSetting;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmBackgroundTask.TimerBroadCastReceiver;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.Clock.DigitalClockActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends Fragment {
    ImageView two;
    ImageView addNewAlarm;
    private AlarmManager manager;
    TextView adView;
    private PendingIntent pendingIntent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call the host never invokes onCreateOptionsMenu or onOptionsItemSelected
        // for this fragment.
        setHasOptionsMenu(true);
        View AlarmMain = inflater.inflate(R.layout.main_activity, container, false);
        MyCustomViewPager pager = (MyCustomViewPager) getActivity().findViewById(R.id.viewpager);
        two = (ImageView)AlarmMain.findViewById(R.id.two);

        addNewAlarm = (ImageView)AlarmMain.findViewById(R.id.add_new_alarm);
        adView = (TextView)AlarmMain.findViewById(R.id.ad_textView);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date now = new Date();
                // Passes the current time in 12-hour form, such as 09:05 with the locale's PM
                // marker in AM_PM_VALUE, so the clock screen starts from it.
                startActivity(new Intent(getContext(),DigitalClockActivity.class).putExtra("TimeAlarm", new SimpleDateFormat("hh:mm").format(now))
                        .putExtra("AM_PM_VALUE", new SimpleDateFormat("a").format(now)));
            }
        });
        // Ripple drawables exist only from API 21, so older devices keep the layout's own
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            two.setBackground(getActivity().getResources().getDrawable(R.drawable.ripple_effect));
        }
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent AlarmActivity = new Intent(getActivity(),AlarmActivity.class);
                startActivity(AlarmActivity);
            }
        });
        addNewAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent AddNewAlarm = new Intent(getContext(),CustomAlarmSetting.class);
                // The extra is the four-letter string "null", not a Java null reference.
                AddNewAlarm.putExtra("TakeDecision","null");
                startActivity(AddNewAlarm);

            }
        });
       Intent myIntent = new Intent(getActivity(), TimerBroadCastReceiver.class);
        // Request code 0 with an equal intent yields the same PendingIntent each time the view is
        // created. AlarmManager replaces an existing alarm for an equal PendingIntent, so
        // recreating the view reschedules the alarm instead of stacking broadcasts.
        pendingIntent = PendingIntent.getBroadcast(getActivity(), 0, myIntent, 0);
        manager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        // The interval is in milliseconds. From API 19 setRepeating is inexact, so deliveries may
        // drift from exactly 50 s.
        int interval = 50000;

        // fire the timer receiver now and then every 50 seconds
        manager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                interval, pendingIntent);
        return AlarmMain;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.app_main_menu,menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ContentValues values = new ContentValues();
        boolean handled;
        switch (item.getItemId()) {
            case R.id.AppSettings:
                Intent intent = new Intent(getActivity(), AppSetting.class);
                startActivity(intent);
                handled = true;
                break;

            default:
                // Any other item goes to the superclass, and its result is returned unchanged.
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
