/*
 * Builds the main screen fragment and its options menu. onCreateView inflates the layout and wires
 * three tap targets: the ad text opens the digital clock with the current time, the two image
 * opens the alarm list, and the add image opens the alarm settings screen. Each time the view is
 * created it also schedules a repeating broadcast to TimerBroadCastReceiver every 50 seconds. The
 * menu adds a single handled entry that opens AppSetting.
 */
package com.torlalin.night.clock.nightclock.digitalclock.smartclock;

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

import com.torlalin.night.clock.nightclock.digitalclock.smartclock.Alarm.AlarmActivity;
import com.torlalin.night.clock.nightclock.digitalclock.smartclock.Alarm.CustomAlarmSetting;
import com.torlalin.night.clock.nightclock.digitalclock.smartclock.AlarmBackgroundTask.TimerBroadCastReceiver;
import com.torlalin.night.clock.nightclock.digitalclock.smartclock.Clock.DigitalClockActivity;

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
        // Without this the fragment's onCreateOptionsMenu is never called, so the settings menu
        // would not appear.
        setHasOptionsMenu(true);
        View AlarmMain = inflater.inflate(R.layout.main_activity, container, false);

        //declaring the view
        MyCustomViewPager pager = (MyCustomViewPager) getActivity().findViewById(R.id.viewpager);
        two = (ImageView) AlarmMain.findViewById(R.id.two);
        addNewAlarm = (ImageView) AlarmMain.findViewById(R.id.add_new_alarm);
         adView= (TextView) AlarmMain.findViewById(R.id.ad_textView);
/*************** NightMode ***********************/
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Date now = new Date();
                // The same Date is formatted twice so the two extras agree: "hh:mm" gives the
                // 12-hour time, e.g. 21:05 becomes "09:05", and "a" gives the locale's am/pm
                // marker, here "PM".
                startActivity(new Intent(getContext(), DigitalClockActivity.class).putExtra("TimeAlarm", new SimpleDateFormat("hh:mm").format(now))
                        .putExtra("AM_PM_VALUE", new SimpleDateFormat("a").format(now)));
            }
        });

/***************************************************/

        /*Setting the ripples view */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Ripple drawables exist only from Lollipop (API 21) on, so older devices keep the
            // background set in the layout.
            two.setBackground(getActivity().getResources().getDrawable(R.drawable.ripple_effect));

        }
/*---------------------------------------*/
        // Open the alarm list screen
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent alarmActivity = new Intent(getActivity(), AlarmActivity.class);
                startActivity(alarmActivity);

            }
        });

        // Open the alarm settings screen to add a new alarm
        addNewAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent AlarmSetting = new Intent(getContext(), CustomAlarmSetting.class);

                // The extra is the four-letter string "null", not a null reference, so the
                // receiving screen always gets a non-null value for this key.
                AlarmSetting.putExtra("TakeDecision", "null");
                startActivity(AlarmSetting);
            }
        });

        Intent alarmIntent = new Intent(getActivity(), TimerBroadCastReceiver.class);
        // With the same intent and request code 0, each call returns a matching pending intent, so
        // recreating the view targets the same alarm rather than piling up new ones.
        pendingIntent = PendingIntent.getBroadcast(getActivity(), 0, alarmIntent, 0);
        manager = (AlarmManager)getActivity().getSystemService(Context.ALARM_SERVICE);
        // Milliseconds: 50000 ms is 50 seconds between broadcasts.
        int interval = 50000;
        // Scheduling again with a matching pending intent replaces the earlier alarm. RTC_WAKEUP
        // with a start time of now fires at once and wakes a sleeping device; from KitKat on,
        // repeating alarms are inexact, so delivery may drift.
        manager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), interval, pendingIntent);

        return AlarmMain;
    }

    //App Menu
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // The menu resource is inflated before calling super, so it is added to whatever menu the
        // host activity already holds.
        inflater.inflate(R.menu.app_main_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ContentValues putvalues = new ContentValues();
        switch (item.getItemId()) {
            // Returning true marks the item as consumed; every other id falls through to the
            // superclass.
            case R.id.AppSettings:
                startActivity(new Intent(getActivity(),AppSetting.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
