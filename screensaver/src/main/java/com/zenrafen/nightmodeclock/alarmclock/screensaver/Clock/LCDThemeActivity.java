/*
 * Runs a landscape, full-screen LCD-style clock that ticks itself on the main thread. onCreate
 * binds the views and fonts, loads ads and records this screen as theme 1. onResume refreshes the
 * next-alarm text, starts the sendData loop on clockHandler, schedules the optional auto-launch of
 * NightClock, and applies the colour chosen in preferences. Each tick runs checkTime, which fills
 * the time and date and then calls setColor. Three fields carry state between these calls: day,
 * display_color and extra_delay. onPause and onBackPressed remove the pending tick so that only
 * one loop runs at a time.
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.Date;

public class LCDThemeActivity extends AppCompatActivity {
    LinearLayout layoutWrapper;
    TextView textHour, textMint, textAMPM, textMonth, textYear, textDay, textDayName, textNextAlarm;
    TextView textHour1, textMint1, textAMPM1, textSeconds1, textSeconds;
    LayoutInflater layoutInflater;
    PrefManager prefManager;
    /**
     * Created when the activity is constructed on the main thread, so every posted tick runs on
     * the UI thread and may touch views.
     */
    Handler clockHandler = new Handler();
    GooglePlayLink googlePlayLink;
    /**
     * display_color is set from the colour preference in onResume; extra_delay is the current
     * second times 1000, written by checkTime to align the next minute tick.
     */
    int display_color, extra_delay;
    /**
     * Day-of-week value (1 to 7) that setColor turns into the weekday abbreviation; checkTime
     * refreshes it on each tick.
     */
    int day;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.lcd_theme);
        googlePlayLink = new GooglePlayLink(this);

        try {

            AdsHandling.getInstance().Showads(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        prefManager = new PrefManager(this);
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        Typeface fontNumbers = Typeface.createFromAsset(getAssets(), "digital_clock.ttf");
        Typeface fontText = Typeface.createFromAsset(getAssets(), "digital_font.ttf");
        // Opening this screen stores theme 1, which LCDThemeSettings reads to decide which clock
        // to reopen.
        prefManager.setSelectedTheme(1);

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
        layoutInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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

        // Read once here and again in each onResume, so an alarm changed in another screen shows
        // up on return.
        String nextAlarm = getNextAlarmTime();
        textNextAlarm.setText(nextAlarm);
        Calendar c = Calendar.getInstance();
        day = c.get(Calendar.DAY_OF_WEEK);
        // getDate gives the day of the month, 1 to 31.
        textDay.setText("" + c.getTime().getDate());
        textMonth.setText(getMonth(c.get(Calendar.MONTH)));
        textYear.setText("" + c.get(Calendar.YEAR));

        // Sets an initial AM/PM before the first tick, which arrives one second after onResume.
        if (c.getTime().getHours() >= 12) {
            textAMPM.setText("PM");
        } else {
            textAMPM.setText("AM");
        }
    }

    /**
     * Maps Calendar's zero-based month constants (JANUARY is 0) to three-letter names; any value
     * outside 0 to 11 falls back to "JAN".
     */
    public String getMonth(int monthId) {
         String monthName;
        switch (monthId) {
            case Calendar.JANUARY:
                monthName = "JAN";
                break;
            case Calendar.FEBRUARY:
                monthName = "FEB";
                break;
            case Calendar.MARCH:
                monthName = "MAR";
                break;
            case Calendar.APRIL:
                monthName = "APR";
                break;
            case Calendar.MAY:
                monthName = "MAY";
                break;
            case Calendar.JUNE:
                monthName = "JUN";
                break;
            case Calendar.JULY:
                monthName = "JUL";
                break;
            case Calendar.AUGUST:
                monthName = "AUG";
                break;
            case Calendar.SEPTEMBER:
                monthName = "SEP";
                break;
            case Calendar.OCTOBER:
                monthName = "OCT";
                break;
            case Calendar.NOVEMBER:
                monthName = "NOV";
                break;
            case Calendar.DECEMBER:
                monthName = "DEC";
                break;
            default:
                monthName = "JAN";
                break;

        }
        return monthName;
    }

    public String getNextAlarmTime() {
        // Today's weekday, 1 to 7, matched as a digit inside the Priority column.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // AND binds tighter than OR, so a row matches when it is an enabled, unfired alarm whose
        // Priority contains today's digit, or when it is one whose Priority is exactly 9. For
        // example, on a Tuesday (day 3) the pattern is '%3%'. Rows are sorted by
        // standardHourstime, so the first row is the earliest.
        Cursor data = getContentResolver().query(Provider.ALARM_TABLE_CONTENT_URI, null, "info ='Alarm' and fireStatus=1 and status=1 and Priority LIKE "
                + "'%" + day + "%'" + " or info ='Alarm'" + " And fireStatus=1 and status=1 and Priority =9", null, "standardHourstime");
        // The finally block closes the cursor on both return paths; with no matching row the text
        // is "No Alarm".
        try {
            if (data.moveToNext()) {
                return data.getString(data.getColumnIndex("time"));
            } else {
                return "No Alarm";
            }
        } finally {
            data.close();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the pending tick here matters because onResume posts a new one; without this,
        // each pause and resume would add another loop.
        clockHandler.removeCallbacks(sendData);
    }

    @Override
    public void onBackPressed() {
        // Stops the tick before the activity finishes, so no callback runs after it is gone.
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
        // The first tick runs one second from now, and later ticks are posted by sendData itself.
        clockHandler.postDelayed(sendData, 1000);

        if (prefManager.getAutoLaunchStatus()) {

            int selectedHour = prefManager.getSelectedHour();
            int selectedMinute = prefManager.getSelectedMinutes();
            // -1 marks an hour or minute that was never chosen, so auto-launch is skipped until
            // both are set.
            if (selectedHour != -1 && selectedMinute != -1) {
                // Launch the night clock today at the selected time, or tomorrow once it has passed
                Date date = new Date();
                date.setHours(selectedHour);
                date.setMinutes(selectedMinute);
                date.setSeconds(0);
                // For example, if 06:30 is chosen and it is now 07:00, today's 06:30:00 is not
                // after now, so the date moves to 06:30 tomorrow. Date rolls an out-of-range day
                // into the next month.
                if (!date.after(new Date())) date.setDate(date.getDate() + 1);

                Intent intent = new Intent(this, NightClock.class);
                // Request code 0 with FLAG_ONE_SHOT. Each resume builds the same PendingIntent, so
                // rescheduling replaces the earlier alarm for this intent.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                // From KITKAT onward, set may be delivered inexactly, so setExact is used there to
                // fire at the chosen minute.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, date.getTime(), pendingIntent);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, date.getTime(), pendingIntent);
                }
            }
        }

        // "blue" and an empty value share the same color. Any other value leaves display_color
        // unchanged and skips setColor here.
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
            default:
                break;
        }
    }

    /**
     * Each tick shows the time views, runs checkTime and posts itself again: every 1000 ms when
     * seconds are shown, otherwise 60000 - extra_delay. For example, at 10:15:42 extra_delay is
     * 42000, so the next tick runs in 18000 ms at 10:16:00. If checkTime throws, the repost is
     * skipped and ticking stops until the next onResume.
     */
    final Runnable sendData = new Runnable() {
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
                    clockHandler.postDelayed(this, 60000 - extra_delay);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Fills the hour, minute, seconds and date views from the current time and the 24-hour and
     * show-seconds preferences.
     */
    public void checkTime() {
        Calendar c = Calendar.getInstance();
        int hour;
        if (prefManager.getTwentyfourHourStatus()) {
            hour = c.get(Calendar.HOUR_OF_DAY);
            textAMPM.setVisibility(View.GONE);
            textAMPM1.setVisibility(View.GONE);
        } else {
            // HOUR gives 0 to 11. Noon and midnight both read 0 and are shown as 12; the "PM" set
            // here is then overwritten by the AM_PM check below. For example, 00:30 shows 12 AM
            // and 12:30 shows 12 PM.
            hour = c.get(Calendar.HOUR);
            if (hour == 0) {
                hour = 12;
                textAMPM.setText("PM");
                textAMPM1.setText("PM");
            }
            // Taken from the AM_PM field, so the device language does not change it.
            String checkAMPM = c.get(Calendar.AM_PM) == Calendar.PM ? "PM" : "AM";
            if (checkAMPM.equalsIgnoreCase("PM") || checkAMPM.equalsIgnoreCase("P.M.")) {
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
        // MINUTE and SECOND are shown zero-padded with %02d, so 7 is shown as "07".
        int minutes = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        // Used by sendData so that, without seconds, the next tick lands on the start of the next
        // minute.
        extra_delay = second * 1000;
        textMint.setText(String.format("%02d", minutes));
        textHour.setText(String.format("%02d", hour) + ":");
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
        // Repaints every text and refreshes the weekday name from the day just read.
        setColor();
    }

    /**
     * Paints the clock texts in display_color and sets the weekday abbreviation from day.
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
        // Calendar guarantees day is 1 to 7, so one case always applies; there is no default
        // branch.
        switch (day) {
            case Calendar.SUNDAY:
                // Current day is Sunday
                textDayName.setText("SUN");
                break;

            case Calendar.MONDAY:
                // Current day is Monday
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
     * These public methods each take one View, the form Android needs for a click handler named in
     * a layout's onClick attribute.
     */
    public void SetAlarmSettingActivity(View v) {
        Intent AlarmSetting = new Intent(getApplicationContext(), CustomAlarmSetting.class);
        // The extra is the literal string "null", not a null reference.
        AlarmSetting.putExtra("TakeDecision", "null");
        startActivity(AlarmSetting);
    }

    public void ManageAlarmActivity(View view) {
        Intent alarmActivity = new Intent(getApplicationContext(), AlarmActivity.class);
        startActivity(alarmActivity);
    }

    public void GotoSettings(View v) {
        // Finishing first removes this clock from the back stack; LCDThemeSettings starts a fresh
        // clock for the stored theme when it closes.
        finish();
        Intent settingIntent = new Intent(this, LCDThemeSettings.class);
        startActivity(settingIntent);
    }

    public void RateUsApp(View v) {
        googlePlayLink.rateUsApp();
    }

    public void AdFreeApp(View v) {
        googlePlayLink.adFreeApp();
    }

    public void ShareApp(View v) {
        googlePlayLink.shareApp();
    }

    public void MoreApps(View v) {
        googlePlayLink.moreApps();
    }
}
