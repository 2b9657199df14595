/*
 * Shows a full-screen landscape LCD clock: hours, minutes, optional seconds, AM/PM, date, weekday
 * and the next alarm, drawn from the device clock and saved preferences. onCreate binds views and
 * fonts and writes the first date text. onResume refreshes the next alarm, starts the sendData
 * tick on clockHandler, may schedule a wake-up launch of NightClock, and picks display_color. Each
 * tick calls checkTime, which writes time and date and then calls setColor, and the runnable
 * reposts itself until onPause or onBackPressed removes it. The View-taking methods open other
 * screens or GooglePlayLink actions.
 */
package com.zenrafen.nightmodeclock.alarmclock.screensaver.Clock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrafen.nightmodeclock.alarmclock.screensaver.AdsHandling;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.Alarm.AlarmActivity;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.Alarm.CustomAlarmSetting;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmDataBase.PrefManager;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmDataBase.Provider;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.GooglePlayLink;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.R;

import java.util.Calendar;
import java.util.Date;

public class LCDThemeThreeActivity  extends AppCompatActivity {
    LinearLayout layoutWrapper;
    /**
     * The views ending in 1 get fonts and visibility, and the AM/PM one also gets text, but this
     * class never writes hour, minute or seconds digits into them.
     */
    TextView textSeconds, textMint, textSeconds1, textMint1;
    TextView textHour, textAMPM, textHour1, textAMPM1;
    TextView textDayName, textNextAlarm, textDay, textMonth, textYear;
    LayoutInflater layoutInflater;
    /**
     * Milliseconds already past the current minute, set by checkTime as 1000 times the seconds
     * field.
     */
    int extra_delay;
    GooglePlayLink googlePlayLink;

    Handler clockHandler = new Handler();

    /**
     * Runs on the main thread through clockHandler. Visibility is forced to VISIBLE first, then
     * checkTime may hide AM/PM or seconds, so checkTime decides the final state. The repost sits
     * inside the try, so an exception thrown before it stops the ticking until onResume posts
     * again.
     */
    final Runnable sendData = new Runnable() {
        @Override
        public void run() {
            try {
                textAMPM.setVisibility(View.VISIBLE);
                textMint.setVisibility(View.VISIBLE);
                textHour.setVisibility(View.VISIBLE);
                textSeconds.setVisibility(View.VISIBLE);
                checkTime();
                if (prefManager.getShowSecondsStatus()) {
                    clockHandler.postDelayed(this, 1000);
                } else {
                    // With seconds hidden, it waits until about the next minute boundary. At
                    // 10:15:42, extra_delay is 42000, so the next run is 18000 ms later, near
                    // 10:16:00.
                    clockHandler.postDelayed(this, 60000 - extra_delay);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    PrefManager prefManager;
    /**
     * ARGB colour for all main clock text. It starts at 0, which is fully transparent, until
     * onResume matches a colour preference.
     */
    int display_color;
    int day = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // requestWindowFeature has to come before setContentView, because Android throws if a
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.lcd_theme_three);

        googlePlayLink = new GooglePlayLink(this);

        try {
            AdsHandling.getInstance().Showads(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        prefManager = new PrefManager(this);

        Typeface fontNumbers = Typeface.createFromAsset(getAssets(), "digital_clock.ttf");
        Typeface fontText = Typeface.createFromAsset(getAssets(), "digital_font.ttf");

        // Stores 3 as the selected theme each time this screen is created.
        prefManager.setSelectedTheme(3);

        layoutWrapper = (LinearLayout) findViewById(R.id.layout_wrapper_lcd);
        textHour1 = (TextView) findViewById(R.id.lcd_hours1);
        textAMPM1 = (TextView) findViewById(R.id.lcd_am_pm1);
        textSeconds1 = (TextView) findViewById(R.id.lcd_seconds1);
        textMint1 = (TextView) findViewById(R.id.lcd_minutes1);

        textHour = (TextView) findViewById(R.id.lcd_hours);
        textAMPM = (TextView) findViewById(R.id.lcd_am_pm);
        textSeconds = (TextView) findViewById(R.id.lcd_seconds);
        textMint = (TextView) findViewById(R.id.lcd_minutes);

        textMonth = (TextView) findViewById(R.id.lcd_month);
        textYear = (TextView) findViewById(R.id.lcd_year);
        textDay = (TextView) findViewById(R.id.lcd_date);
        textDayName = (TextView) findViewById(R.id.lcd_day_name);

        textNextAlarm = (TextView) findViewById(R.id.lcd_next_alarm);

        layoutInflater = (LayoutInflater) getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        textMint1.setTypeface(fontNumbers);
        textHour1.setTypeface(fontNumbers);
        textSeconds1.setTypeface(fontNumbers);
        textAMPM1.setTypeface(fontText);
        textMint.setTypeface(fontNumbers);
        textHour.setTypeface(fontNumbers);
        textSeconds.setTypeface(fontNumbers);
        textYear.setTypeface(fontNumbers);

        textAMPM.setTypeface(fontText);
        textDay.setTypeface(fontNumbers);
        textMonth.setTypeface(fontText);
        textDayName.setTypeface(fontText);
        textNextAlarm.setTypeface(fontText);
        textNextAlarm.setText(getNextAlarmTime());


        Calendar c = Calendar.getInstance();
        // Date fields and day are read here and again on each tick. day runs from 1 (Sunday) to 7
        // (Saturday) and becomes text in setColor.
        day = c.get(Calendar.DAY_OF_WEEK);
        textDay.setText("" + c.getTime().getDate());
        textMonth.setText(getMonth(c.get(Calendar.MONTH)));
        textYear.setText("" + c.get(Calendar.YEAR));

        // Date.getHours gives 0 to 23, so 12 and later counts as PM. The first checkTime rewrites
        // this text, or hides it in 24-hour mode.
        if (c.getTime().getHours() >= 12) {
            textAMPM.setText("PM");
        } else {
            textAMPM.setText("AM");
        }

    }

    /**
     * Returns the time column of the first matching row, sorted ascending by standardHourstime, or
     * "No Alarm" when no row matches. A row needs info 'Alarm', fireStatus 1 and status 1, and
     * either a Priority containing today's day number or a Priority equal to 9. Because SQL AND
     * binds tighter than OR, the two groups act as alternatives. On Tuesday, Day is 3, so LIKE
     * '%3%' matches any Priority text containing the digit 3.
     */
    public String getNextAlarmTime() {
        Calendar calendar = Calendar.getInstance();
        int Day = calendar.get(Calendar.DAY_OF_WEEK);

        String Selection = "info ='Alarm' and fireStatus=1 and status=1 and Priority LIKE '%" + Day + "%' or info ='Alarm' And fireStatus=1 and status=1 and Priority =9";
        Cursor cursor = getContentResolver().query(Provider.ALARM_TABLE_CONTENT_URI,
                null, Selection, null, "standardHourstime");
        String nextAlarm = "No Alarm";
        while (cursor.moveToNext()) {
            int colPos = cursor.getColumnIndex("time");
            nextAlarm = cursor.getString(colPos);
            break;
        }
        cursor.close();

        return nextAlarm;
    }

    /**
     * Maps Calendar's zero-based month (0 is JANUARY, 11 is DECEMBER) to a three-letter label. Any
     * other value falls through to "JAN".
     */
    public String getMonth(int month) {
        switch (month) {
            case Calendar.JANUARY:
                return "JAN";

            case Calendar.FEBRUARY:
                return "FEB";

            case Calendar.MARCH:
                return "MAR";

            case Calendar.APRIL:
                return "APR";

            case Calendar.MAY:
                return "MAY";

            case Calendar.JUNE:
                return "JUN";

            case Calendar.JULY:
                return "JUL";

            case Calendar.AUGUST:
                return "AUG";

            case Calendar.SEPTEMBER:
                return "SEP";

            case Calendar.OCTOBER:
                return "OCT";

            case Calendar.NOVEMBER:
                return "NOV";

            case Calendar.DECEMBER:
                return "DEC";

        }

        return "JAN";

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops queued redraws while the screen is not in front. onResume posts the tick again.
        clockHandler.removeCallbacks(sendData);
    }


    @Override
    public void onBackPressed() {
        // The tick is removed before super closes the screen, so no redraw is left queued. The ad
        // is requested afterwards.
        clockHandler.removeCallbacks(sendData);
        super.onBackPressed();

        try {
            AdsHandling.getInstance().Showads(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        textNextAlarm.setText(getNextAlarmTime());
        // The first tick comes one second later. display_color is chosen further down this method,
        // and the tick can only run on the main thread after onResume returns, so the first redraw
        // already uses the new colour.
        clockHandler.postDelayed(sendData, 1000);

        if (prefManager.getAutoLaunchStatus()) {
            int hour = prefManager.getSelectedHour();
            int minute = prefManager.getSelectedMinutes();

            if (hour != -1 && minute != -1) {
                // The chosen time today, or tomorrow once it has passed, in local time: at Mon
                // 22:30 with 07:15 chosen, the target is Tue 07:15:00, and with 23:00 chosen, Mon
                // 23:00:00.
                Date date = new Date();
                date.setHours(hour);
                date.setMinutes(minute);
                date.setSeconds(0);
                if (!date.after(new Date())) date.setDate(date.getDate() + 1);
                Intent intent = new Intent(this, NightClock.class);
                // Each resume builds a matching PendingIntent (same Intent, request code 0), and
                // AlarmManager cancels an earlier alarm for a matching PendingIntent. Repeated
                // resumes therefore move one alarm instead of stacking several.
                PendingIntent pendingIntent = PendingIntent
                        .getActivity(this, 0, intent,
                                PendingIntent.FLAG_ONE_SHOT);

                // From KitKat on, set() may fire late, so setExact is used there to fire at the
                // chosen minute.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    AlarmManager alarmManager = (AlarmManager) getSystemService(
                            Context.ALARM_SERVICE);
                    alarmManager.set(AlarmManager.RTC_WAKEUP, date.getTime(), pendingIntent);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    AlarmManager alarmManager = (AlarmManager) getSystemService(
                            Context.ALARM_SERVICE);
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, date.getTime(), pendingIntent);
                }
            }
        }

        // Only these four values set display_color and call setColor here. Any other value leaves
        // display_color untouched. "blue" and "" give the same colour.
        switch (prefManager.getSelectedColor()) {
            case "red":
                display_color = Color.RED;
                setColor();
                break;
            case "green":
                display_color = Color.GREEN;
                setColor();
                break;
            case "blue":
                display_color = Color.parseColor("#6ae1ff");
                setColor();
                break;
            case "":
                display_color = Color.parseColor("#6ae1ff");
                setColor();
                break;
        }


    }

    /**
     * Reads the clock once into c, so hour, minute, second and date all come from one instant. It
     * writes them, then calls setColor to recolour and name the weekday.
     */
    public void checkTime() {
        int hour;
        int second;
        int minute;
        Calendar c = Calendar.getInstance();
        // 24-hour mode shows HOUR_OF_DAY (0 to 23) and hides both AM/PM views; 13:05 shows "13:"
        // and "05".
        if (prefManager.getTwentyfourHourStatus()) {
            hour = c.get(Calendar.HOUR_OF_DAY);
            textAMPM.setVisibility(View.GONE);
            textAMPM1.setVisibility(View.GONE);
        } else {
            // HOUR runs 0 to 11, so 12:30 and 00:30 both give 0 and are shown as 12.
            hour = c.get(Calendar.HOUR);
            if (hour == 0) {
                hour = 12;
                textAMPM.setText("PM");
                textAMPM1.setText("PM");
            }

            // Taken from the AM_PM field, so the device language does not change it.
            String amPm = c.get(Calendar.AM_PM) == Calendar.PM ? "PM" : "AM";

            if (amPm.equalsIgnoreCase("PM") || amPm.equalsIgnoreCase("P.M.")) {
                textAMPM.setVisibility(View.VISIBLE);
                textAMPM1.setVisibility(View.VISIBLE);
                textAMPM.setText("PM");
                textAMPM1.setText("PM");
            } else {
                textAMPM.setVisibility(View.VISIBLE);
                textAMPM1.setVisibility(View.VISIBLE);
                textAMPM.setText("AM");
                textAMPM1.setText("AM");
            }
        }

        minute = c.get(Calendar.MINUTE);
        second = c.get(Calendar.SECOND);
        extra_delay = (1000 * second);
        textMint.setText(String.format("%02d", minute));
        // The hour is padded to two digits and carries the colon in the same view: 7 becomes
        // "07:".
        textHour.setText(String.format("%02d", hour) + ":");

        // Second 42 shows "42". When seconds are hidden, both seconds views become GONE and no
        // seconds text is written.
        if (prefManager.getShowSecondsStatus()) {
            textSeconds.setVisibility(View.VISIBLE);
            textSeconds1.setVisibility(View.VISIBLE);
            textSeconds.setText(String.format("%02d", second));
        } else {
            textSeconds.setVisibility(View.GONE);
            textSeconds1.setVisibility(View.GONE);
        }
        // The date and weekday follow the clock past midnight.
        day = c.get(Calendar.DAY_OF_WEEK);
        textDay.setText("" + c.getTime().getDate());
        textMonth.setText(getMonth(c.get(Calendar.MONTH)));
        textYear.setText("" + c.get(Calendar.YEAR));
        setColor();

    }

    /**
     * Paints the nine main text views with display_color and leaves the views ending in 1 alone.
     * It then names the weekday from day; a value outside 1 to 7 leaves the day name unchanged.
     */
    public void setColor() {
        textHour.setTextColor(display_color);
        textMint.setTextColor(display_color);
        textSeconds.setTextColor(display_color);
        textAMPM.setTextColor(display_color);
        textDay.setTextColor(display_color);
        textMonth.setTextColor(display_color);
        textYear.setTextColor(display_color);
        textDayName.setTextColor(display_color);
        textNextAlarm.setTextColor(display_color);
        switch (day) {
            case Calendar.SUNDAY:
                textDayName.setText("SUN");
                break;

            case Calendar.MONDAY:
                textDayName.setText("MON");
                break;

            case Calendar.TUESDAY:
                textDayName.setText("TUE");
                break;

            case Calendar.WEDNESDAY:
                textDayName.setText("WED");
                break;

            case Calendar.THURSDAY:
                textDayName.setText("THU");
                break;

            case Calendar.FRIDAY:
                textDayName.setText("FRI");
                break;

            case Calendar.SATURDAY:
                textDayName.setText("SAT");
                break;

        }
    }

    /**
     * TakeDecision carries the four-letter text "null", not a null reference.
     */
    public void SetAlarmSettingActivity(View view){


        Intent AlarmSetting = new Intent(getApplicationContext(),CustomAlarmSetting.class);
        AlarmSetting.putExtra("TakeDecision","null");
        startActivity(AlarmSetting);
    }

    public void ManageAlarmActivity(View view){

        Intent alarmActivity = new Intent(getApplicationContext(),AlarmActivity.class);
        startActivity(alarmActivity);

    }

    /**
     * finish() does not return from this method, so the settings screen still starts. The tick
     * stops through onPause as this screen leaves.
     */
    public void GotoSettings(View view) {
        finish();
        startActivity(new Intent(this, LCDThemeSettings.class));
    }

    /**
     * These four handlers pass straight through to GooglePlayLink; the View argument is not used.
     */
    public void RateUsApp(View view){
        googlePlayLink.rateUsApp();
    }
    public void AdFreeApp(View view){
        googlePlayLink.adFreeApp();
    }
    public void ShareApp(View view){
        googlePlayLink.shareApp();
    }
    public void MoreApps(View view){
        googlePlayLink.moreApps();
    }
}
