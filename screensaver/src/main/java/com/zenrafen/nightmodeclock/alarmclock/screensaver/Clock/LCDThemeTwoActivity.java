/*
 * Runs a landscape, full-screen LCD-style clock with a banner ad. It repeatedly redraws hours,
 * minutes, optional seconds, AM/PM, the date, weekday name and next alarm time, using preferences
 * for colour, 24-hour mode and seconds. onCreate loads the banner, binds views and fonts and fills
 * the date. onResume reads the next alarm, starts the sendData loop on clockHandler, optionally
 * schedules NightClock to open at a saved time, and sets display_color. Every loop pass runs
 * checkTime, then setColor, and then reposts; onPause and onBackPressed cancel it. The public View
 * methods launch alarm, settings and GooglePlayLink screens.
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

public class LCDThemeTwoActivity extends AppCompatActivity {
    LinearLayout layoutWrapper;
    /**
     * Views suffixed 1 only receive typeface, visibility and, for AM/PM, text here. Their hour,
     * minute and seconds digits are never set by this class.
     */
    TextView textSeconds, textMint, textSeconds1, textMint1;
    TextView textHour, textAMPM, textHour1, textAMPM1;
    TextView textDayName, textNextAlarm, textDay, textMonth, textYear;
    LayoutInflater layoutInflater;
    /**
     * Milliseconds elapsed in the current minute (1000 times the seconds field), written by
     * checkTime and read by sendData.
     */
    int extra_delay;
    GooglePlayLink googlePlayLink;
    AdView adView;

    Handler clockHandler = new Handler();

    /**
     * One redraw pass on the main thread. It sets the four main views VISIBLE, then checkTime
     * hides AM/PM in 24-hour mode and seconds when they are off, so the later call wins. If
     * anything before postDelayed throws, the catch skips the repost and the loop halts until the
     * next onResume.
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
                    // Without seconds, the delay aims at the next whole minute. At 08:40:05,
                    // extra_delay is 5000, so it waits 55000 ms, reaching about 08:41:00.
                    clockHandler.postDelayed(this, 60000 - extra_delay);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    PrefManager prefManager;
    /**
     * Colour applied by setColor. It is 0 (fully transparent ARGB) until onResume maps a known
     * colour preference.
     */
    int display_color;
    int day = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Must precede setContentView; Android rejects window features requested after content
        // exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.lcd_theme_two);

        googlePlayLink = new GooglePlayLink(this);

        try {
            AdsHandling.getInstance().Showads(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        prefManager = new PrefManager(this);

        // Loads a banner with a default AdRequest into the layout's adView on every creation,
        // separate from the AdsHandling call above.
        adView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        Typeface fontNumbers = Typeface.createFromAsset(getAssets(), "digital_clock.ttf");
        Typeface fontText = Typeface.createFromAsset(getAssets(), "digital_font.ttf");

        // Records 2 as the selected theme whenever this screen is created.
        prefManager.setSelectedTheme(2);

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
        // Read here and again on each tick, so date, month, year and day name follow midnight. day
        // is 1 (Sunday) to 7 (Saturday).
        day = c.get(Calendar.DAY_OF_WEEK);
        textDay.setText("" + c.getTime().getDate());
        textMonth.setText(getMonth(c.get(Calendar.MONTH)));
        textYear.setText("" + c.get(Calendar.YEAR));

        // getHours returns 0 to 23, so 14 gives PM and 9 gives AM. checkTime replaces this on its
        // first pass.
        if (c.getTime().getHours() >= 12) {
            textAMPM.setText("PM");
        } else {
            textAMPM.setText("AM");
        }
    }

    /**
     * Picks the first row sorted ascending by standardHourstime and returns its time column, or
     * "No Alarm" if the cursor has no rows. A row qualifies when info is 'Alarm' and fireStatus
     * and status are 1, and either Priority contains today's DAY_OF_WEEK digit or equals 9. AND
     * groups bind before OR. On Saturday, Day is 7 and the LIKE pattern is '%7%'.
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
     * Turns Calendar's 0-based month into a three-letter label: 0 gives "JAN", 11 gives "DEC", and
     * anything outside that range also gives "JAN".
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
        // Cancels pending redraws while the screen is hidden; onResume posts the loop again.
        clockHandler.removeCallbacks(sendData);
    }


    @Override
    public void onBackPressed() {
        // Cancelled before super closes the screen so no redraw stays queued, and the interstitial
        // call follows.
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
        // Posted with a one-second delay. It cannot run until onResume returns on the main thread,
        // so the colour chosen below is already in place for the first pass.
        clockHandler.postDelayed(sendData, 1000);

        // Requires auto-launch to be on and both stored values to differ from -1. It then sets one
        // RTC_WAKEUP alarm that opens NightClock.
        if (prefManager.getAutoLaunchStatus()) {
            int hour = prefManager.getSelectedHour();
            int minute = prefManager.getSelectedMinutes();

            if (hour != -1 && minute != -1) {
                // The chosen time today, or tomorrow once it has passed, in local time. At Fri
                // 23:10 with 06:00 chosen, the target is Sat 06:00:00; at Fri 05:00 it is Fri
                // 06:00:00.
                Date date = new Date();
                date.setHours(hour);
                date.setMinutes(minute);
                date.setSeconds(0);
                if (!date.after(new Date())) date.setDate(date.getDate() + 1);
                Intent intent = new Intent(this, NightClock.class);
                // Request code 0 and an equal Intent give a matching PendingIntent on every
                // resume. AlarmManager drops an earlier alarm for a matching PendingIntent, so
                // resuming again moves the alarm rather than adding one.
                PendingIntent pendingIntent = PendingIntent
                        .getActivity(this, 0, intent,
                                PendingIntent.FLAG_ONE_SHOT);

                // set() may be deferred from KitKat on, so setExact is used there for the chosen
                // minute.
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

        // Unlisted colour strings leave display_color unchanged. "" and "blue" share one colour.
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
     * Takes a single Calendar snapshot so every field shown belongs to the same moment. It writes
     * time and date text, then setColor applies colour and the weekday name.
     */
    public void checkTime() {
        int hour;
        int second;
        int minute;
        Calendar c = Calendar.getInstance();
        // HOUR_OF_DAY gives 0 to 23 and both AM/PM views are hidden. At 21:07 the views read "21:"
        // and "07".
        if (prefManager.getTwentyfourHourStatus()) {
            hour = c.get(Calendar.HOUR_OF_DAY);
            textAMPM.setVisibility(View.GONE);
            textAMPM1.setVisibility(View.GONE);
        } else {
            // HOUR gives 0 to 11, so noon and midnight both read 0 and become 12.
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
        // Two-digit hour followed by the colon in one view: 9 becomes "09:".
        textHour.setText(String.format("%02d", hour) + ":");

        // With seconds on, second 7 shows "07". With seconds off, both seconds views are GONE and
        // their text is left untouched.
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
     * Colours the nine main text views (not the views ending in 1) with display_color, then sets
     * the day name from day. Values outside Calendar.SUNDAY to SATURDAY (1 to 7) match no case and
     * keep the old name.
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
     * Sends the text "null" as the TakeDecision extra, which is a four-letter string rather than a
     * null value.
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
     * Code after finish() still runs, so the settings activity opens, and onPause stops the loop
     * as this screen closes.
     */
    public void GotoSettings(View view) {
        finish();
        startActivity(new Intent(this, LCDThemeSettings.class));
    }

    /**
     * Click handlers that forward to GooglePlayLink without using the View.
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
