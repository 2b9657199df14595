/*
 * Lets the user set the night clock's options, and writes each change through PrefManager as soon
 * as a box is clicked. onCreate binds the views and sends every checkbox and the launch-time row
 * to the one onClick. It also checks the boxes to match the stored values. onClick branches on the
 * view id: plain checkboxes store a boolean, the three color boxes store a color name, and the
 * launch-time row opens a time picker. The picker's callback finds the next time the chosen hour
 * and minute come round and schedules NightClock with AlarmManager, using the PendingIntent that
 * onClick stored in a field just before opening the dialog.
 */
package com.torlalin.night.clock.nightclock.digitalclock.smartclock.Clock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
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

import com.torlalin.night.clock.nightclock.digitalclock.smartclock.AlarmDataBase.PrefManager;
import com.torlalin.night.clock.nightclock.digitalclock.smartclock.R;

import java.util.Calendar;

/**
 * Settings screen for the night clock. Every checkbox click writes its preference at once.
 * NightClock reads these values when it resumes and on each tick.
 */
public class SettingsActivty extends AppCompatActivity implements View.OnClickListener {
    ImageView btnSettings;
    CheckBox auto_launch, show_seconds, twenty4_hour;
    CheckBox red, blue, green;
    /**
     * Scratch value: each onClick case sets it from the clicked box and reads it at once, so
     * nothing carries over between clicks.
     */
    boolean checked;
    PrefManager prefManager;
    TextView txt_color_hint;
    /**
     * Written by the time-set callback just before the toast that reads it.
     */
    String AMPM;
    LinearLayout ll_launchTime;
    ImageView img_calendar;
    /**
     * Set on each tap of the launch-time row and read later by that picker's callback, so the
     * alarm uses the intent from the latest tap.
     */
    private PendingIntent pendingIntent;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.night_clock_setting_activity);
        // Created before the checkbox states are restored below, since each of those reads from
        // it.
        prefManager = new PrefManager(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().hide();

        SpannableString title = new SpannableString("SETTINGS");
        title.setSpan(new TypefaceSpan("helvetica_neue_bold.otf"), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(title);
        //to view left corner back click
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

        // All seven views share the onClick below, which tells them apart by id.
        ll_launchTime.setOnClickListener(this);
        auto_launch.setOnClickListener(this);
        show_seconds.setOnClickListener(this);
        twenty4_hour.setOnClickListener(this);
        red.setOnClickListener(this);
        blue.setOnClickListener(this);
        green.setOnClickListener(this);

        // An empty stored color means none has been chosen. It is shown as Blue because NightClock
        // treats it the same as "blue".
        if (prefManager.getSelectedColor().equals("")) {
            blue.setChecked(true);
            txt_color_hint.setText("Blue");
        } else if (prefManager.getSelectedColor().equals("red")) {
            red.setChecked(true);
            txt_color_hint.setText("Red");
        } else if (prefManager.getSelectedColor().equals("blue")) {
            blue.setChecked(true);
            txt_color_hint.setText("Blue");
        } else if (prefManager.getSelectedColor().equals("green")) {
            green.setChecked(true);
            txt_color_hint.setText("Green");
        }

        // A stored color other than the four strings matched above hits no branch, so no color box
        // is checked and the hint keeps its layout text.
        if (prefManager.getAutoLaunchStatus()) {
            auto_launch.setChecked(true);
        } else {
            auto_launch.setChecked(false);
        }

        if (prefManager.getShowSecondsStatus()) {
            show_seconds.setChecked(true);
        } else {
            show_seconds.setChecked(false);
        }

        if (prefManager.getTwentyfourHourStatus()) {
            twenty4_hour.setChecked(true);
        } else {
            twenty4_hour.setChecked(false);
        }

    }

    //Button Click Listener
    @Override
    public void onClick(View v) {
        // The CheckBox toggles itself before onClick runs, so isChecked in each case is already
        // the new state.
        switch (v.getId()) {
            case R.id.auto_launch:
                checked = ((CheckBox) v).isChecked();
                if (checked) {
                    prefManager.setAutoLaunch(true);
                } else {
                    prefManager.setAutoLaunch(false);
                }
                break;
            // The three color boxes act like a radio group: checking one clears the other two.
            // Unchecking the current box leaves the stored color unchanged.
            case R.id.chk_red:
                checked = ((CheckBox) v).isChecked();
                if (checked) {
                    prefManager.setSelectedColor("red");
                    // Calling setChecked from code does not fire OnClickListener, so clearing the
                    // other boxes writes no preference.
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
            // The pending auto-launch is cancelled before a new time is picked. The PendingIntent
            // matches NightClock's (same activity, request code 0), and it is reused for the new
            // alarm below.
            case R.id.ll_launch_time:
                Intent nightClockIntent = new Intent(this, NightClock.class);
                // FLAG_ONE_SHOT lets this intent be sent only once.
                pendingIntent = PendingIntent.getActivity(this, 0, nightClockIntent, PendingIntent.FLAG_ONE_SHOT);
                ((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(pendingIntent);
                // Captured when the row is tapped. The callback takes the year, month and day from
                // it, not from the moment a time is set.
                final Calendar calendar = Calendar.getInstance();
                TimePickerDialog mTimePicker;
                // The listener is an anonymous class, so it reads calendar, prefManager,
                // pendingIntent and AMPM from this activity when it runs. The dialog opens on the
                // current hour and minute in 12-hour mode.
                mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // 12-hour conversion is only for the toast: 13 shows as "01 PM", 12 as
                        // "12 PM" and 0 as "12 AM".
                        int selected_hour = selectedHour;
                        if (selectedHour >= 12) {
                            selected_hour = selectedHour % 12;
                            if (selected_hour == 0)
                                selected_hour = 12;
                            AMPM = "PM";
                        } else {
                            if (selected_hour == 0)
                                selected_hour = 12;
                            AMPM = "AM";
                        }

                        Toast.makeText(getApplicationContext(), "Launch Time: "
                                + "" + String.format("%02d", selected_hour)
                                + ":" + String.format("%02d", selectedMinute)
                                + " " + AMPM, Toast.LENGTH_SHORT).show();

                        // Without auto-launch, picking a time only shows the toast. No alarm is
                        // set and the stored hour and minute are not updated.
                        if (prefManager.getAutoLaunchStatus()) {
                            // The next occurrence of the picked time at second 0: today if it is
                            // still ahead, else tomorrow. Milliseconds keep their value from when
                            // the picker was opened.
                            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), selectedHour, selectedMinute, 0);
                            // E.g. opened at 22:30 with 07:00 picked: today 07:00 is not after
                            // now, so it moves to tomorrow 07:00. Picking the current minute also
                            // rolls over, because second 0 has already passed.
                            if (!calendar.after(Calendar.getInstance()))
                                calendar.add(Calendar.DAY_OF_MONTH, 1);
                            // From KitKat on, set may deliver the alarm late as part of a batch,
                            // so setExact is used there to fire at the chosen time.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                ((AlarmManager) getSystemService(ALARM_SERVICE)).setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                            }

                            // Stored in 24-hour form, e.g. 13 rather than the 01 shown in the
                            // toast, and only after the alarm is scheduled.
                            prefManager.setSelectedHour(selectedHour);
                            prefManager.setSelectedMinutes(selectedMinute);
                        }
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
                // show returns at once. The old alarm was already cancelled above, so closing the
                // dialog without setting a time leaves no launch scheduled.
                mTimePicker.show();

                break;
            // The show-seconds and 24-hour cases work like auto_launch: the box state is stored as
            // it is.
            case R.id.show_seconds:
                checked = ((CheckBox) v).isChecked();
                if (checked) {
                    prefManager.setShowSeconds(true);
                } else {
                    prefManager.setShowSeconds(false);
                }
                break;
            case R.id.twnetyfour_hour:
                checked = ((CheckBox) v).isChecked();
                if (checked) {
                    prefManager.setTwentyfourHour(true);
                } else {
                    prefManager.setTwentyfourHour(false);
                }
                break;
        }
    }

    //on Pressed Back Button
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
