/*
 * Runs a full-screen landscape LCD-style clock that redraws itself through a Handler loop.
 * onCreate binds views and fonts, marks theme 1 as selected, and fills in the date and next alarm
 * once. onResume refreshes the next alarm, starts the sendData loop, optionally schedules a
 * one-shot launch of NightClock at the stored auto-launch time, and applies the stored colour.
 * Each tick calls checkTime, which writes hour, minutes, seconds, AM/PM, date and month, then
 * calls setColor, which paints the texts and writes the short day name. onPause and onBackPressed
 * remove the pending tick, so a later onResume does not start a second chain.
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

public class LCDThemeActivity extends AppCompatActivity {
    LinearLayout layoutWrapper;
    TextView textHour, textMint, textSeconds, textAMPM;
    TextView textHour1, textMint1, textSeconds1, textAMPM1;
    /**
     * Created with the activity on the main thread, so sendData runs there and can touch the views
     * directly.
     */
    Handler clockHandler = new Handler();
    TextView textDayName, textDay, textYear, textNextAlarm;
    GooglePlayLink googlePlayLink;
    TextView textMonth;
    /**
     * day holds a Calendar DAY_OF_WEEK value that setColor reads. extra_delay is the milliseconds
     * already past the current minute; checkTime sets it, and sendData uses it to align the next
     * tick when seconds are hidden.
     */
    int display_color, day, extra_delay;
    LayoutInflater layoutInflater;
    AdView adView;
    PrefManager prefManager;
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
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        final Typeface fontNumbers = Typeface.createFromAsset(getAssets(), "digital_clock.ttf");
        final Typeface fontText = Typeface.createFromAsset(getAssets(), "digital_font.ttf");
        // Records this LCD screen as theme 1; LCDThemeSettings reads that id to decide which clock
        // activity to reopen.
        prefManager.setSelectedTheme(1);
        layoutWrapper = findViewById(R.id.layout_wrapper_lcd);

        textHour1 = findViewById(R.id.lcd_hours1);
        textAMPM1 = findViewById(R.id.lcd_am_pm1);
        textSeconds1 = findViewById(R.id.lcd_seconds1);
        textMint1 = findViewById(R.id.lcd_minutes1);
        textHour = findViewById(R.id.lcd_hours);
        textAMPM = findViewById(R.id.lcd_am_pm);
        textSeconds = findViewById(R.id.lcd_seconds);
        textMint = findViewById(R.id.lcd_minutes);
        textMonth = findViewById(R.id.lcd_month);
        textYear = findViewById(R.id.lcd_year);
        textDay = findViewById(R.id.lcd_date);
        textDayName = findViewById(R.id.lcd_day_name);
        textNextAlarm = findViewById(R.id.lcd_next_alarm);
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
        // Filled here and again in onResume, because this screen launches the alarm activities and
        // returns from them.
        String nextAlarm = getNextAlarmTime();
        textNextAlarm.setText(nextAlarm);
        Calendar c = Calendar.getInstance();
        //  getting day name
        day = c.get(Calendar.DAY_OF_WEEK);
        //getting date ,month,year
        textDay.setText(c.getTime().getDate() + "");
        textMonth.setText(getMonth(c.get(Calendar.MONTH)));
        textYear.setText(c.get(Calendar.YEAR) + "");
        //detecting pm or am
        if (c.getTime().getHours() >= 12)
            textAMPM.setText("PM");
        else textAMPM.setText("AM");
    }

    //returning month name
    public String getMonth(int monthId) {

        // Also the result for any id outside the twelve Calendar month constants.
        String monthName = "JAN";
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
        }
        return monthName;
    }

    //getting next alarm time
    public String getNextAlarmTime() {
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_WEEK);
        // SQL AND binds tighter than OR, so a row matches either branch. The first branch is info
        // 'Alarm' with fireStatus and status both 1 and a Priority text containing today's
        // DAY_OF_WEEK digit; for example, day 3 matches '135'. The second is the same info and
        // flags with Priority equal to 9.
        String SelectionCriteria = "info ='Alarm' and fireStatus=1 and status=1 and Priority LIKE '%" + day + "%' or info ='Alarm' And fireStatus=1 and status=1 and Priority =9";
        // Ordered by standardHourstime, so the first row is the one with the smallest value in
        // that column.
        Cursor data = this.getContentResolver().query(Provider.ALARM_TABLE_CONTENT_URI, null, SelectionCriteria, null, "standardHourstime");
        try {
            // A fresh cursor sits before the first row, so moveToNext reads the first match. No
            // rows yields "No Alarm", and finally closes the cursor on both paths.
            if (data.moveToNext())
                return data.getString(data.getColumnIndex("time"));
            else return "No Alarm";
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

        // Stops the pending tick while hidden. onResume posts a new one, so without this removal
        // each pause and resume would add another running chain.
        clockHandler.removeCallbacks(sendData);

    }

    @Override
    public void onBackPressed() {
        // Removed here as well, so no tick runs against the finishing screen.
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
        // Starts the tick chain one second from now; sendData then reposts itself.
        clockHandler.postDelayed(sendData, 1000);
        //  on resume  set alarm for the next stored time if auto launch is enabled
        if (prefManager.getAutoLaunchStatus()) {
            int selectedHour = prefManager.getSelectedHour();
            int selectedMinute = prefManager.getSelectedMinutes();
            // A value of -1 in either preference skips scheduling.
            if(selectedHour != -1 && selectedMinute != -1) {
                // This is today at the chosen hour and minute, with seconds set to 0, or tomorrow
                // once that has passed. Resumed Monday 22:00 with 07:30 selected gives Tuesday
                // 07:30.
                Date mydate = new Date();
                mydate.setHours(selectedHour);
                mydate.setMinutes(selectedMinute);
                mydate.setSeconds(0);
                // Date normalises an overflowing day, so adding one on the last day of a month
                // rolls into the next month.
                if (!mydate.after(new Date())) mydate.setDate(mydate.getDate() + 1);
                Intent intent = new Intent(this, NightClock.class);
                // Request code 0 with FLAG_ONE_SHOT gives a PendingIntent that opens NightClock
                // and can be sent only once.
                PendingIntent pendingIntent = PendingIntent.getActivity(
                        this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
                // Before KitKat, set fires at the exact time; from KitKat on, set may be deferred,
                // so setExact keeps the launch on time. The two conditions are complementary, so
                // exactly one branch runs.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    ((AlarmManager) this.getSystemService(Context.ALARM_SERVICE))
                            .set(AlarmManager.RTC_WAKEUP, mydate.getTime(), pendingIntent);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    ((AlarmManager) this.getSystemService(Context.ALARM_SERVICE))
                            .setExact(AlarmManager.RTC_WAKEUP, mydate.getTime(), pendingIntent);
                }
            }
        }
        //  getting preferred color
        switch (prefManager.getSelectedColor()) {
            // Only the four listed values set display_color, which setColor paints here and on
            // each tick.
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
            // An empty string gets the same light blue as "blue". Any value not listed leaves
            // display_color as it was, which is 0 until first assigned.
            case "":
                display_color = Color.parseColor("#6ae1ff");
                setColor();
                break;
            default:

                break;
        }
    }

    /*
    To run Clock Again and again
     */
    final Runnable sendData = new Runnable() {

        @Override
        public void run() {
            // The repost sits inside the try, so an exception in checkTime prints a stack trace
            // and ends the loop until the next onResume.
            try {
                //calling function to display time

                textAMPM.setVisibility(View.VISIBLE);
                textMint.setVisibility(View.VISIBLE);
                textHour.setVisibility(View.VISIBLE);
                textSeconds.setVisibility(View.VISIBLE);
                // Must run before the repost below, because it sets extra_delay and applies the
                // visibility rules that override the VISIBLE calls above.
                checkTime();
                // With seconds hidden, the delay lands on the next minute boundary. At second 42,
                // extra_delay is 42000, so the next tick comes 18000 ms later, at second 0.
                if (prefManager.getShowSecondsStatus())
                    clockHandler.postDelayed(this, 1000);
                else clockHandler.postDelayed(this, ((60 * 1000) - extra_delay));
            } catch (Exception e) {

                e.printStackTrace();
            }
        }


    };

    /*
    checking time and displaying on textViews
     */
    public void checkTime() {

        Calendar c = Calendar.getInstance();
        int hour = 0;
        // check if the 24 hour format is enabled
        if (prefManager.getTwentyfourHourStatus()) {
            // HOUR_OF_DAY runs 0 to 23, so no AM/PM is needed and both labels are hidden.
            hour = c.get(Calendar.HOUR_OF_DAY);
            textAMPM.setVisibility(View.GONE);
            textAMPM1.setVisibility(View.GONE);
        }
        else {
            // Calendar.HOUR runs 0 to 11, and 0 is shown as 12. The AM_PM check below then sets
            // the AM/PM text, overriding the "PM" set here, so 00:30 shows "12" with AM.
            hour = c.get(Calendar.HOUR);
            if (hour == 0) {
                hour = 12;
                textAMPM.setText("PM");
                textAMPM1.setText("PM");
            }
            // Taken from the AM_PM field, so the device language does not change it.
            String checkAMPM = c.get(Calendar.AM_PM) == Calendar.PM ? "PM" : "AM";
            //  checking for either PM or AM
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

        //getting minutes and seconds
        int minutes = c.get(Calendar.MINUTE);

        final int second = c.get(Calendar.SECOND);
        // Recomputed on every tick, so a late tick is corrected on the next one: a tick landing at
        // second 1 waits 59000 ms.
        extra_delay = (second) * 1000;
        // %02d pads to two digits, so minute 5 shows as "05".
        textMint.setText(String.format("%02d", minutes));

        //setting time to textviews
        textHour.setText(String.format("%02d", hour) + ":");
        // checking if show seconds is enabled
        if (prefManager.getShowSecondsStatus()) {
            // Both the main seconds view and its *1 twin follow this flag. The same flag also
            // picks the repost delay in sendData.
            textSeconds.setVisibility(View.VISIBLE);
            textSeconds1.setVisibility(View.VISIBLE);
            textSeconds.setText(String.format("%02d", second));
        } else {
            textSeconds.setVisibility(View.GONE);
            textSeconds1.setVisibility(View.GONE);
        }
        // The date and day name follow the clock past midnight.
        day = c.get(Calendar.DAY_OF_WEEK);
        textDay.setText(c.getTime().getDate() + "");
        textMonth.setText(getMonth(c.get(Calendar.MONTH)));
        textYear.setText(c.get(Calendar.YEAR) + "");
        // Called after day is updated above, so the short day name matches this tick's date.
        setColor();

    }

    /**
     * Paints the clock texts in display_color and writes the three-letter day name for day.
     */
    public void setColor() {
        // Only the main clock views and the date texts are painted; the *1 views keep their layout
        // colour.
        textHour.setTextColor(display_color);
        textMint.setTextColor(display_color);
        textSeconds.setTextColor(display_color);
        textAMPM.setTextColor(display_color);
        textDay.setTextColor(display_color);
        textMonth.setTextColor(display_color);
        textYear.setTextColor(display_color);
        textDayName.setTextColor(display_color);
        textNextAlarm.setTextColor(display_color);
        // A day value outside the seven weekday constants leaves the day name text as it was.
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

    //Activity to set custom alarm
    public void SetAlarmSettingActivity(View view) {
        Intent AlarmSetting = new Intent(getApplicationContext(), CustomAlarmSetting.class);
        // Passes the literal string "null", not a null reference, under TakeDecision.
        AlarmSetting.putExtra("TakeDecision", "null");
        startActivity(AlarmSetting);
    }

    //Activity to manage all alarms
    public void ManageAlarmActivity(View view) {
        Intent alarmActivity = new Intent(getApplicationContext(), AlarmActivity.class);
        startActivity(alarmActivity);
    }

    //Activity for different settings
    public void GotoSettings(View view) {
        // This screen finishes before the settings open, so LCDThemeSettings has to start a new
        // clock activity on back or when a theme is chosen.
        finish();
        startActivity(new Intent(this, LCDThemeSettings.class));
    }

    //function to rate app
    public void RateUsApp(View view) {
        // Delegates to the GooglePlayLink created in onCreate, as do the three handlers below.
        googlePlayLink.rateUsApp();
    }

    //function to purchase ad free app
    public void AdFreeApp(View view) {
        googlePlayLink.adFreeApp();
    }

    //function to share app
    public void ShareApp(View view) {
        googlePlayLink.shareApp();
    }

    //function to show more apps
    public void MoreApps(View view) {
        googlePlayLink.moreApps();
    }
}
