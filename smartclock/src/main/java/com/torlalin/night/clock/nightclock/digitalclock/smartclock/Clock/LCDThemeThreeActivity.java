/*
 * Drives a full-screen, landscape LCD-style clock. onCreate binds the views, fonts and the first
 * date. onResume reloads the next alarm, starts the sendData tick, may schedule NightClock to open
 * at a chosen time, and applies the saved color. onPause or the back key removes the tick. Each
 * tick runs checkTime, which reads the calendar and preferences, fills the digit and date views
 * and calls setColor. The shared fields display_color and day carry the color and weekday from
 * onResume and checkTime into setColor. The remaining public methods take a View, the signature
 * XML onClick handlers use, and open the alarm screens, settings or store actions.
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

import java.util.Calendar;
import java.util.Date;

/**
 * Full-screen landscape LCD clock for theme 3. A Handler loop redraws the time, date, month, year
 * and day name while the screen is resumed.
 */
public class LCDThemeThreeActivity extends AppCompatActivity {

    /**
     * textHour1 and textMint1 only receive a typeface. textSeconds1 and textAMPM1 are shown and
     * hidden together with textSeconds and textAMPM, and textAMPM1 also copies the AM/PM text.
     * Only the views without the 1 suffix get time and date text on each tick.
     */
    TextView textMint, textMint1, textHour, textHour1, textSeconds, textSeconds1, textMonth, textYear,
            textAMPM, textAMPM1, textDay, textDayName, textNextAlarm;
    /**
     * Built with the no-argument constructor while the activity is created on the main thread, so
     * posted runnables run there and may touch the views.
     */
    Handler clockHandler = new Handler();
    /**
     * A self-rescheduling tick. With seconds shown it reposts every 1000 ms. Otherwise it waits
     * 60000 - extra_delay so the next run lands on the next whole minute: a tick at 10:15:42
     * stores 42000 and waits 18000 ms, running again at 10:16:00. If anything throws, the catch
     * prints it and posts nothing, so the loop stays stopped until the next onResume posts it
     * again.
     */
    final Runnable sendData = new Runnable() {
        public void run() {
            try {

                // Shows the four main views before checkTime, which then hides textAMPM in 24-hour
                // mode and textSeconds when seconds are off, so preference changes apply on every
                // tick.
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
     * Starts at 0, which Android reads as fully transparent. It keeps that value until onResume
     * meets one of its four known color strings.
     */
    int display_color;
    LayoutInflater layoutInflater;
    LinearLayout layoutWrapper;
    int day;
    PrefManager prefManager;
    GooglePlayLink googlePlayLink;
    /**
     * Milliseconds already elapsed in the current minute. checkTime writes it just before sendData
     * uses it to compute the wait to the next minute.
     */
    int extra_delay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Android requires window features to be requested before setContentView; calling it
        // afterwards throws an AndroidRuntimeException.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.lcd_theme_three);

        googlePlayLink=new GooglePlayLink(this);
        try {
            // Ad errors are caught and printed so a failure here does not stop the rest of the
            // screen from being set up.
            AdsHandling.getInstance().Showads(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        prefManager = new PrefManager(this);

        Typeface fontNumbers = Typeface.createFromAsset(getAssets(), "digital_clock.ttf");
        Typeface fontText = Typeface.createFromAsset(getAssets(), "digital_font.ttf");
        // Records theme 3 as the selected theme each time this screen is created.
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


        layoutInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // fontNumbers draws the digits; fontText draws the AM/PM, month, day-name and next-alarm
        // labels.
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
        // Filled once here; onResume reloads it each time the screen comes back.
        textNextAlarm.setText(getNextAlarmTime());

        Calendar c = Calendar.getInstance();
        // Captured here and again on each tick; setColor turns it into the day-name label.
        day = c.get(Calendar.DAY_OF_WEEK);

        // Concatenating with "" selects the CharSequence overload of setText; a bare int would be
        // taken as a string resource id. Date.getDate is the unpadded day of the month, so the 7th
        // shows "7".
        textDay.setText("" + c.getTime().getDate());
        textMonth.setText(getMonth(c.get(Calendar.MONTH)));
        textYear.setText("" + c.get(Calendar.YEAR));
        // Uses the 0-23 hour so the label is already right before the first tick, which arrives
        // only one second after onResume.
        if (c.getTime().getHours() >= 12)
            textAMPM.setText("PM");
        else
            textAMPM.setText("AM");


    }

    /**
     * Returns the time column text of the earliest matching alarm, or "No Alarm" when none match.
     * SQL AND binds tighter than OR, so the selection has two alternatives. Both need info 'Alarm'
     * with fireStatus and status equal to 1. The first also needs a Priority that contains today's
     * DAY_OF_WEEK number (Sunday 1 to Saturday 7, so Tuesday matches '%3%'). The second needs a
     * Priority equal to 9.
     */
    public String getNextAlarmTime() {
        String nextAlarm = "No Alarm";
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_WEEK);
        Cursor cursor = getContentResolver().query(Provider.ALARM_TABLE_CONTENT_URI, null, "info ='Alarm' and fireStatus=1 and status=1 and Priority LIKE '%" + day + "%' or " +
                "info ='Alarm' And fireStatus=1 and status=1 and Priority =9", null, "standardHourstime");
        // Reads just the first row, the one with the lowest standardHourstime under the sort
        // order, then breaks. An empty cursor leaves the default text.
        while (cursor.moveToNext()) {
            nextAlarm = cursor.getString(cursor
                    .getColumnIndex("time"));
            break;
        }
        cursor.close();
        return nextAlarm;
    }

    /**
     * Maps a Calendar month constant (0 for January up to 11 for December) to a three-letter
     * label. Any other value, such as Calendar.UNDECIMBER (12), reaches the default and yields
     * "JAN".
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
        // Removing the pending tick stops redraws while the screen is hidden. onResume posts a
        // fresh tick, so the two calls must stay paired or a second loop would run alongside the
        // first.
        clockHandler.removeCallbacks(sendData);
    }

    @Override
    public void onBackPressed() {
        // Cancels the tick before leaving, then shows an ad once super.onBackPressed has begun
        // finishing the activity.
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
        // The first tick runs one second after resume. Until then the hour and minute views hold
        // whatever the previous tick left, or nothing after a fresh onCreate.
        clockHandler.postDelayed(sendData, 1000);

        // When auto-launch is on and neither the saved hour nor the saved minute is -1, schedules
        // NightClock to open at that time.
        if (prefManager.getAutoLaunchStatus()) {
            int hour = prefManager.getSelectedHour();
            int min = prefManager.getSelectedMinutes();
            if (hour != -1 && min != -1) {
                Date date = new Date();
// Set the alarm for the selected time today, or tomorrow once it has passed

                // For example, resuming on Monday at 22:10 with 07:30 selected gives Tuesday
                // 07:30:00, and with 23:00 selected gives Monday 23:00:00.
                date.setHours(hour);
                date.setMinutes(min);
                date.setSeconds(0);
                // Date.after is strict, so a time equal to now to the second also moves to
                // tomorrow. Date normalizes an overflowing day, so the 31st plus one becomes the
                // 1st of the next month.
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

        // A color outside these four values matches no case and leaves display_color as it was.
        // The empty string gets the same light blue as "blue".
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
     * Draws the hour, the minute, the optional seconds and the date, and stores the current second
     * in extra_delay for the tick loop.
     */
    public void checkTime() {
        int hrs, min, sec;

        Calendar c = Calendar.getInstance();
        if (prefManager.getTwentyfourHourStatus()) {
            hrs = c.get(Calendar.HOUR_OF_DAY);
            textAMPM.setVisibility(View.GONE);
            textAMPM1.setVisibility(View.GONE);

        } else {
            // Calendar.HOUR runs 0-11, so midnight and noon come back as 0 and are shown as 12.
            // For example, 13:05 gives 1 and shows "01:" with PM, while 00:30 shows "12:" with AM
            // from the check below.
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
        // Both values are zero-padded to two digits and only the hour carries the colon, so 9:05
        // shows "09:" and "05".
        textHour.setText(String.format("%02d", hrs) + ":");

        if (prefManager.getShowSecondsStatus()) {
            textSeconds.setVisibility(View.VISIBLE);
            textSeconds1.setVisibility(View.VISIBLE);
            // Padded like the minutes, so 7 seconds shows "07".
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
        // Runs every tick so a changed weekday reaches the day-name view and the current
        // display_color stays on every view.
        setColor();

    }

    /**
     * Paints the clock texts in display_color and writes the three-letter name for day.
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
        // day comes from Calendar.DAY_OF_WEEK, which is always 1 to 7, so exactly one case
        // matches.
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
    public void SetAlarmSettingActivity(View view)
    {
        // Sends the four-letter text "null" as the TakeDecision extra, not a null reference.
        Intent AlarmSetting = new Intent(getApplicationContext(), CustomAlarmSetting.class);
        AlarmSetting.putExtra("TakeDecision", "null");
        startActivity(AlarmSetting);
    }
    public void ManageAlarmActivity(View view)
    {
        Intent alarmActivity = new Intent(getApplicationContext(), AlarmActivity.class);
        startActivity(alarmActivity);
    }

    public void GotoSettings(View view) {
        // finish() takes this clock off the back stack, so going back from the settings screen
        // does not return here. The startActivity after it still runs.
        finish();
        Intent intent=new Intent(this,LCDThemeSettings.class);
        startActivity(intent);
    }
    /**
     * Like AdFreeApp, ShareApp and MoreApps below, this only delegates to the GooglePlayLink built
     * in onCreate.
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
