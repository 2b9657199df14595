/*
 * Shows a full-screen, landscape LCD-style clock. onCreate loads a banner ad, binds views and
 * fonts and writes the first date. onResume refreshes the next alarm, starts the sendData tick,
 * may schedule NightClock, and applies the saved color. onPause and the back key cancel the tick.
 * Each tick calls checkTime, which reads the calendar and preferences, updates the digits and date
 * and calls setColor. That call paints with display_color and names the weekday held in day,
 * fields that onResume and checkTime fill. The remaining public methods take a View, as XML
 * onClick handlers require, and open alarm screens, settings or store actions.
 */
package com.torlalin.night.clock.nightclock.digitalclock.smartclock.Clock;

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

import com.torlalin.night.clock.nightclock.digitalclock.smartclock.AdsHandling;
import com.torlalin.night.clock.nightclock.digitalclock.smartclock.Alarm.AlarmActivity;
import com.torlalin.night.clock.nightclock.digitalclock.smartclock.Alarm.CustomAlarmSetting;
import com.torlalin.night.clock.nightclock.digitalclock.smartclock.AlarmDataBase.PrefManager;
import com.torlalin.night.clock.nightclock.digitalclock.smartclock.AlarmDataBase.Provider;
import com.torlalin.night.clock.nightclock.digitalclock.smartclock.GooglePlayLink;
import com.torlalin.night.clock.nightclock.digitalclock.smartclock.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.Date;

/**
 * Full-screen landscape LCD clock for theme 2, with a banner ad. A Handler loop redraws the time,
 * date, month, year and day name while resumed.
 */
public class LCDThemeTwoActivity extends AppCompatActivity {

    /**
     * Time and date text goes only to the views without the 1 suffix. textHour1 and textMint1 are
     * only given a typeface. textSeconds1 and textAMPM1 follow the visibility of textSeconds and
     * textAMPM, and textAMPM1 also mirrors the AM/PM text.
     */
    TextView textMint, textMint1, textHour, textHour1, textSeconds, textSeconds1, textMonth, textYear,
            textAMPM, textAMPM1, textDay, textDayName, textNextAlarm;
    /**
     * Created by the no-argument constructor during activity construction on the main thread, so
     * sendData runs on that thread and may update views.
     */
    Handler clockHandler = new Handler();
    /**
     * Reposts itself each run: after 1000 ms when seconds are shown, otherwise after 60000 -
     * extra_delay to align with the next minute. For instance, a run at 21:40:15 stores 15000 and
     * waits 45000 ms, running again at 21:41:00. A thrown exception is printed and no repost
     * happens, so updates stop until onResume posts again.
     */
    final Runnable sendData = new Runnable() {
        public void run() {
            try {

                // Resets these views to visible each run; checkTime then hides AM/PM in 24-hour
                // mode and the seconds when they are turned off.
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
     * Defaults to 0, fully transparent in Android, until onResume matches one of its four color
     * strings.
     */
    int display_color;
    LayoutInflater layoutInflater;

    LinearLayout layoutWrapper;
    AdView adView;
    int day;
    PrefManager prefManager;
    /**
     * The milliseconds of the current minute already gone, written by checkTime and read by
     * sendData right after to compute its wait.
     */
    int extra_delay;
    GooglePlayLink googlePlayLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Window features have to be requested before setContentView; Android throws an
        // AndroidRuntimeException when content was already added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.lcd_theme_two);

        googlePlayLink=new GooglePlayLink(this);
        try {
            // Any ad exception is printed and swallowed so the clock setup below still runs.
            AdsHandling.getInstance().Showads(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        prefManager = new PrefManager(this);

        // The layout's banner is loaded once per creation with a default AdRequest that has no
        // extra targeting.
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        Typeface fontNumbers = Typeface.createFromAsset(getAssets(), "digital_clock.ttf");
        Typeface fontText = Typeface.createFromAsset(getAssets(), "digital_font.ttf");
        // Saves theme 2 as the selected theme whenever this screen is created.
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


        layoutInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // fontNumbers is used for digits; fontText is used for the AM/PM, month, day-name and
        // next-alarm labels.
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
        // Set once here; onResume queries it again each time the screen returns.
        textNextAlarm.setText(getNextAlarmTime());

        Calendar c = Calendar.getInstance();
        // Read again on each tick; setColor maps it to the day-name text.
        day = c.get(Calendar.DAY_OF_WEEK);

        // The "" prefix makes this a CharSequence, since setText(int) would look up a string
        // resource. getDate yields the unpadded day of the month, so the 3rd shows "3".
        textDay.setText("" + c.getTime().getDate());
        textMonth.setText(getMonth(c.get(Calendar.MONTH)));
        textYear.setText("" + c.get(Calendar.YEAR));
        // Uses the 0-23 hour so AM/PM is correct before the first tick, which comes one second
        // after onResume.
        if (c.getTime().getHours() >= 12)
            textAMPM.setText("PM");
        else
            textAMPM.setText("AM");


    }

    /**
     * Gives the time column text of the earliest matching alarm, or "No Alarm" when the query
     * returns no rows. SQL AND has higher precedence than OR, so a row matches in one of two ways.
     * Either way it needs info 'Alarm' with fireStatus and status 1. It then also needs a Priority
     * containing today's DAY_OF_WEEK digit (Sunday 1 to Saturday 7, so Friday matches '%6%') or a
     * Priority of exactly 9.
     */
    public String getNextAlarmTime() {
        String nextAlarm = "No Alarm";
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_WEEK);
        Cursor cursor = getContentResolver().query(Provider.ALARM_TABLE_CONTENT_URI, null, "info ='Alarm' and fireStatus=1 and status=1 and Priority LIKE '%" + day + "%' or " +
                "info ='Alarm' And fireStatus=1 and status=1 and Priority =9", null, "standardHourstime");
        // Stops at the first row, which is the earliest because of the sort order.
        while (cursor.moveToNext()) {
            nextAlarm = cursor.getString(cursor
                    .getColumnIndex("time"));
            break;
        }
        cursor.close();
        return nextAlarm;
    }

    /**
     * Turns a Calendar month constant, January 0 through December 11, into a three-letter label.
     * Anything else, for example Calendar.UNDECIMBER (12), hits the default and returns "JAN".
     */
    public String getMonth(int month) {
        String retVal = "JAN";
        switch (month) {
            case Calendar.JANUARY:
                retVal = "JAN";
                return retVal;
            case Calendar.FEBRUARY:
                retVal = "FEB";
                return retVal;
            case Calendar.MARCH:
                retVal = "MAR";
                return retVal;
            case Calendar.APRIL:
                retVal = "APR";
                return retVal;
            case Calendar.MAY:
                retVal = "MAY";
                return retVal;
            case Calendar.JUNE:
                retVal = "JUN";
                return retVal;
            case Calendar.JULY:
                retVal = "JUL";
                return retVal;
            case Calendar.AUGUST:
                retVal = "AUG";
                return retVal;
            case Calendar.SEPTEMBER:
                retVal = "SEP";
                return retVal;
            case Calendar.OCTOBER:
                retVal = "OCT";
                return retVal;
            case Calendar.NOVEMBER:
                retVal = "NOV";
                return retVal;
            case Calendar.DECEMBER:
                retVal = "DEC";
                return retVal;
            default:
                return retVal;

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the queued tick while hidden. onResume queues a new one, so these must stay
        // paired or two update loops would run at once.
        clockHandler.removeCallbacks(sendData);
    }

    @Override
    public void onBackPressed() {
        // Stops the tick first, then shows an ad after super.onBackPressed has started finishing
        // the screen.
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
        // First tick after one second; until then the hour and minute views keep what the last
        // tick wrote, or are empty after a fresh onCreate.
        clockHandler.postDelayed(sendData, 1000);

        // With auto-launch on and neither the saved hour nor the saved minute equal to -1,
        // arranges for NightClock to open at that time.
        if (prefManager.getAutoLaunchStatus()) {
            int hour = prefManager.getSelectedHour();
            int min = prefManager.getSelectedMinutes();
            if (hour != -1 && min != -1) {
                Date date = new Date();
// Set the alarm for the selected time today, or tomorrow once it has passed

                // Resuming on Thursday at 06:00 with 07:00 selected schedules Thursday 07:00:00; at
                // 08:00 it schedules Friday 07:00:00.
                date.setHours(hour);
                date.setMinutes(min);
                date.setSeconds(0);
                // after() is strict, so a time equal to now to the second is also pushed a day.
                // Date normalizes an overflowing day of month, so the 30th of a 30-day month plus
                // one becomes the 1st of the next month.
                if (!date.after(new Date())) date.setDate(date.getDate() + 1);
                Intent intent = new Intent(this, NightClock.class);
//  Wrap in a PendingIntent
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
//  Set the alarm
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    alarmManager.set(AlarmManager.RTC_WAKEUP, date.getTime(), pendingIntent);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, date.getTime(), pendingIntent);
                }
            }
        }

        // An unmatched value skips every case, leaving display_color unchanged.
        // An empty string maps to the same light blue as "blue".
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
     * Updates the hour, minute, optional seconds and the date, and saves the current second as
     * extra_delay for sendData.
     */
    public void checkTime() {
        int hrs, min, sec;

        Calendar c = Calendar.getInstance();
        if (prefManager.getTwentyfourHourStatus()) {
            hrs = c.get(Calendar.HOUR_OF_DAY);
            textAMPM.setVisibility(View.GONE);
            textAMPM1.setVisibility(View.GONE);

        } else {
            // Calendar.HOUR gives 0-11, so noon and midnight read 0 and display as 12. For
            // example, 15:20 gives 3 and shows "03:" with PM, and 00:10 shows "12:" with AM from
            // the check below.
            hrs = c.get(Calendar.HOUR);
            if (hrs == 0) {
                hrs = 12;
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
        min = c.get(Calendar.MINUTE);
        sec = c.get(Calendar.SECOND);
        extra_delay = sec * 1000;
        textMint.setText(String.format("%02d", min));
        // Both are zero-padded to two digits and only the hour gets the colon, so 8:04 displays
        // "08:" and "04".
        textHour.setText(String.format("%02d", hrs) + ":");

        if (prefManager.getShowSecondsStatus()) {
            textSeconds.setVisibility(View.VISIBLE);
            textSeconds1.setVisibility(View.VISIBLE);
            // Two digits like the minutes, so 5 seconds shows "05".
            textSeconds.setText(String.format("%02d", sec));
        } else {
            textSeconds.setVisibility(View.GONE);
            textSeconds1.setVisibility(View.GONE);

        }
        // The date and day name follow the clock past midnight.
        day = c.get(Calendar.DAY_OF_WEEK);
        textDay.setText("" + c.getTime().getDate());
        textMonth.setText(getMonth(c.get(Calendar.MONTH)));
        textYear.setText("" + c.get(Calendar.YEAR));
        // Called every tick so a new weekday reaches the day-name view and display_color stays
        // applied.
        setColor();

    }

    /**
     * Paints the clock texts in display_color and sets the three-letter day name from day.
     */
    public void setColor() {
        // Only the views without the 1 suffix are recolored; textHour1, textMint1, textSeconds1
        // and textAMPM1 keep their layout colors.
        textHour.setTextColor(display_color);
        textMint.setTextColor(display_color);
        textSeconds.setTextColor(display_color);
        textAMPM.setTextColor(display_color);
        textDay.setTextColor(display_color);
        textMonth.setTextColor(display_color);
        textYear.setTextColor(display_color);
        textDayName.setTextColor(display_color);
        textNextAlarm.setTextColor(display_color);
        // day always holds a DAY_OF_WEEK value of 1 to 7, so one case always matches.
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

    public void SetAlarmSettingActivity(View view) {
        Intent AlarmSetting = new Intent(getApplicationContext(), CustomAlarmSetting.class);
        // The extra is the literal four-letter text "null", not a null reference.
        AlarmSetting.putExtra("TakeDecision", "null");
        startActivity(AlarmSetting);
    }

    public void ManageAlarmActivity(View view) {
        Intent alarmActivity = new Intent(getApplicationContext(), AlarmActivity.class);
        startActivity(alarmActivity);
    }

    public void GotoSettings(View view) {
        // finish() drops this clock from the back stack, so returning from the settings screen
        // does not land here. The startActivity call after it still runs.
        finish();
        Intent intent = new Intent(this, LCDThemeSettings.class);
        startActivity(intent);
    }

    /**
     * This and the three handlers below pass straight to the GooglePlayLink created in onCreate.
     */
    public void RateUsApp(View view) {
        googlePlayLink.rateUsApp();
    }

    public void AdFreeApp(View view) {
        googlePlayLink.adFreeApp();
    }

    public void ShareApp(View view) {
        googlePlayLink.shareApp();
    }

    public void MoreApps(View view) {
        googlePlayLink.moreApps();
    }
}
