/*
 * Lets the user edit the night clock's settings with check boxes and a time picker, and stores
 * each change in PrefManager as soon as it is clicked. onCreate shows the stored values, with an
 * empty colour shown as Blue. The red, blue and green boxes act as one choice: checking one stores
 * its name and unchecks the other two. Tapping the launch-time row cancels the pending NightClock
 * alarm. If auto-launch is on, the picked time is then scheduled and stored so NightClock.onResume
 * can set it again.
 */
package com.zenrafen.nightmodeclock.alarmclock.screensaver.Clock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmDataBase.PrefManager;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.R;

import java.util.Calendar;

public class SettingsActivty extends AppCompatActivity implements View.OnClickListener {
    CheckBox auto_launch, show_seconds, twenty4_hour, red, blue, green;
    Intent intent;
    /**
     * A scratch value that each onClick case overwrites before reading it.
     */
    boolean checked;
    PrefManager prefManager;
    /**
     * Built with NightClock as target, request code 0 and FLAG_ONE_SHOT, the same as in
     * NightClock.onResume. Both therefore refer to one PendingIntent, and the cancel here removes
     * an alarm set by either screen. The picker callback reuses the instance made when the row was
     * tapped.
     */
    private PendingIntent pendingIntent;
    LinearLayout ll_launchTime;
    TextView txt_color_hint;
    ImageView img_calendar, btnSettings;
    /**
     * Holds the AM/PM label for the last launch-time toast.
     */
    String AMPM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.night_clock_setting_activity);
        prefManager = new PrefManager(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar becomes the action bar and is hidden at once; the title and home-button
        // calls below still configure the hidden bar.
        getSupportActionBar().hide();
        SpannableString title = new SpannableString("SETTINGS");
        title.setSpan(new TypefaceSpan("helvetica_neue_bold.otf"), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(title);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        auto_launch = (CheckBox) findViewById(R.id.auto_launch);
        show_seconds = (CheckBox) findViewById(R.id.show_seconds);
        twenty4_hour = (CheckBox) findViewById(R.id.twnetyfour_hour);
        red = (CheckBox) findViewById(R.id.chk_red);
        blue = (CheckBox) findViewById(R.id.chk_blue);
        green = (CheckBox) findViewById(R.id.chk_green);
        txt_color_hint = (TextView) findViewById(R.id.color_hint);
        ll_launchTime = (LinearLayout) findViewById(R.id.ll_launch_time);
        img_calendar = (ImageView) findViewById(R.id.imagealarmclander);

        ll_launchTime.setOnClickListener(this);
        auto_launch.setOnClickListener(this);
        show_seconds.setOnClickListener(this);
        twenty4_hour.setOnClickListener(this);
        red.setOnClickListener(this);
        blue.setOnClickListener(this);
        green.setOnClickListener(this);


        // A stored colour outside these four values leaves all three boxes unchecked and the hint
        // text unchanged.
        if(prefManager.getSelectedColor().equals("")){
            blue.setChecked(true);
            txt_color_hint.setText("Blue");
        }else if(prefManager.getSelectedColor().equals("red")){
            red.setChecked(true);
            txt_color_hint.setText("Red");
        }
        else if(prefManager.getSelectedColor().equals("blue")){
            blue.setChecked(true);
            txt_color_hint.setText("Blue");
        }
        else if(prefManager.getSelectedColor().equals("green")){
            green.setChecked(true);
            txt_color_hint.setText("Green");
        }

        if (prefManager.getAutoLaunchStatus()) {
            auto_launch.setChecked(true);
        } else
            auto_launch.setChecked(false);

        if (prefManager.getShowSecondsStatus()) {
            show_seconds.setChecked(true);
        } else
            show_seconds.setChecked(false);

        if (prefManager.getTwentyfourHourStatus()) {
            twenty4_hour.setChecked(true);
        } else
            twenty4_hour.setChecked(false);
    }

    @Override
    public void onClick(View v) {

        // No separate save step: each case writes straight to PrefManager. NightClock reads
        // seconds and 24-hour mode on its next tick, and the colour on its next onResume.
        switch (v.getId()) {
            case R.id.auto_launch:
                // Only the flag is stored here; alarms are set from the time picker below and from
                // NightClock.onResume.
                checked = ((CheckBox) v).isChecked();
                if (checked) {
                    prefManager.setAutoLaunch(true);
                } else
                    prefManager.setAutoLaunch(false);
                break;
            case R.id.show_seconds:
                checked = ((CheckBox) v).isChecked();
                if (checked) {
                    prefManager.setShowSeconds(true);
                } else
                    prefManager.setShowSeconds(false);
                break;
            case R.id.twnetyfour_hour:
                checked = ((CheckBox) v).isChecked();
                if (checked) {
                    prefManager.setTwentyfourHour(true);
                } else
                    prefManager.setTwentyfourHour(false);
                break;
            case R.id.chk_red:
                // Unchecking an already checked colour box stores nothing, so the previous colour
                // stays in effect even though no box is checked.
                checked = ((CheckBox) v).isChecked();
                if (checked) {
                    prefManager.setSelectedColor("red");
                    blue.setChecked(false);
                    green.setChecked(false);

                }
                break;

            case R.id.chk_blue:
                checked = ((CheckBox) v).isChecked();
                if (checked) {
                    prefManager.setSelectedColor("blue");
                    green.setChecked(false);
                    red.setChecked(false);

                }
                break;

            case R.id.chk_green:
                checked = ((CheckBox) v).isChecked();
                if (checked) {
                    prefManager.setSelectedColor("green");
                    red.setChecked(false);
                    blue.setChecked(false);

                }
                break;
            case R.id.ll_launch_time:
                final Intent nightClockIntent = new Intent(SettingsActivty.this, NightClock.class);
                // The existing alarm is cancelled before the dialog opens. If the dialog is
                // dismissed without a time, no launch alarm remains until NightClock.onResume sets
                // one from the saved time.
                pendingIntent = PendingIntent.getActivity(SettingsActivty.this, 0, nightClockIntent, PendingIntent.FLAG_ONE_SHOT);
                ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
                // Captured when the row is tapped; it gives the picker its starting hour and
                // minute and later becomes the alarm time.
                final Calendar calendar = Calendar.getInstance();
                TimePickerDialog mTimePicker;
                // The false passed after the starting time makes the picker use 12-hour mode, but
                // onTimeSet still receives the hour as 0–23.
                mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        int selected_hour = selectedHour;
                        // Converts to 12-hour form for the toast only. 13 shows as 01 PM, 12 as
                        // 12 PM and 0 as 12 AM; other hours below 12 are shown as given.
                        if (selectedHour >= 12) {
                            selected_hour %= 12;
                            if (selected_hour == 0) {
                                selected_hour = 12;
                            }
                            AMPM = "PM";
                        } else {
                            if (selected_hour == 0) {
                                selected_hour = 12;
                            }
                            AMPM = "AM";
                        }
                        Toast.makeText(SettingsActivty.this.getApplicationContext(), "Launch Time: " + String.format("%02d", selected_hour) + ":" + String.format
                                ("%02d", selectedMinute) + " " + AMPM, Toast.LENGTH_SHORT).show();
                        // While auto-launch is off, nothing is scheduled or saved. The alarm is
                        // set for the next occurrence of the chosen time at second 0: today if it
                        // is still ahead, else tomorrow.
                        if (prefManager.getAutoLaunchStatus()) {
                            // Keeps the date from when the row was tapped and sets the picked time
                            // at second 0. Picking 06:00 at 23:00 gives a time already past today,
                            // so the next line moves it to 06:00 tomorrow.
                            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), selectedHour, selectedMinute, 0);
                            if (!calendar.after(Calendar.getInstance()))
                                calendar.add(Calendar.DAY_OF_MONTH, 1);
                            // Before KitKat, set is exact; from KitKat on, setExact is needed to
                            // keep the alarm from being batched.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                            }
                            // Stored in 24-hour form (0–23) for NightClock.onResume, which re-arms
                            // the next occurrence of the same time.
                            prefManager.setSelectedHour(selectedHour);
                            prefManager.setSelectedMinutes(selectedMinute);



                        }

                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
                mTimePicker.show();
                break;
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }
}
