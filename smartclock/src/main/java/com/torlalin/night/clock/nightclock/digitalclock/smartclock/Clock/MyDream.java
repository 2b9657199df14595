/*
 * Runs a screensaver that, on attach, reads the stored theme number from PrefManager, starts the
 * matching full-screen activity and inflates one of four layouts on the dream window. When
 * dreaming starts, init() binds the views for that theme and fills in the date and weekday, plus
 * the next alarm from the alarm content provider for themes 1–3. A Handler then reposts one of two
 * runnables: sendDataNightClock, which calls checkNightClockTime() for theme 0, or sendData, which
 * calls checkTime() for the others. Both tick methods write extra_delay, which the runnables use
 * to time the next post, and both call init() again once the shown date goes stale. Stopping the
 * dream exits the process.
 */
package com.torlalin.night.clock.nightclock.digitalclock.smartclock.Clock;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.service.dreams.DreamService;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.TextView;

import com.torlalin.night.clock.nightclock.digitalclock.smartclock.AlarmDataBase.PrefManager;
import com.torlalin.night.clock.nightclock.digitalclock.smartclock.AlarmDataBase.Provider;
import com.torlalin.night.clock.nightclock.digitalclock.smartclock.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dream service that shows one of four clock themes (0–3, from PrefManager), each with its own
 * activity and layout.
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
public class MyDream extends DreamService {

    /**
     * View references filled by init(). Only the set for the current theme is looked up, so in a
     * fresh instance the night-clock fields stay null under themes 1–3 and the LCD fields stay
     * null under theme 0.
     */
    TextView textHour1,
            textAMPM1,
            textSeconds1,
            textMint1, textHour,
            textAMPM, textSeconds,
            textMint, PM, AM, Calander, textMintback,
            textMintfront, textbacktime,
            textfrontend, seconds,
            Monday, Tuesday,
            Wednesday, Thursday, Friday, Satuday,
            Sunday,
            textDay,
            textMonth,
            textYear,
            textDayName,
            textNextAlarm;
    /**
     * Created in onAttachedToWindow with the no-argument constructor, so both tick runnables run
     * on that thread's looper, the one that owns the views they update.
     */
    Handler clockHandler;
    /**
     * day is the Calendar weekday (1–7) chosen by init() for theme 0. extra_delay is rewritten on
     * every tick as the elapsed milliseconds of the current minute. display_color highlights
     * today's weekday and the current AM/PM marker.
     */
    int day, extra_delay, display_color;
    /**
     * Created in onAttachedToWindow. Every later method reads the theme, 24-hour and show-seconds
     * settings through it, so it must exist before onDreamingStarted runs.
     */
    PrefManager prefManager;


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        prefManager = new PrefManager(MyDream.this);
        clockHandler = new Handler();

        // default initialization values
        setInteractive(false);
        // A non-interactive dream ends when the user touches the screen, which leads to
        // onDreamingStopped.
        setFullscreen(true);

        // The theme value picks both the activity to launch and the layout; any value other than
        // 0–3 sets no content view, and init() then finds no views.
        if (prefManager.getSelectedTheme() == 0) {
            // Each branch starts its activity with FLAG_ACTIVITY_NEW_TASK, which startActivity
            // needs from a non-activity context such as this service. It then sets a layout on the
            // dream's own window.
            Intent nightClockDreaminIntent = new Intent(MyDream.this, NightClock.class);
            nightClockDreaminIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(nightClockDreaminIntent);

            // The night-clock layout with weekday labels, AM/PM views and the date text that
            // init() and checkNightClockTime() look up by id.
            setContentView(R.layout.screen_saver_night);

        } else if (prefManager.getSelectedTheme() == 1) {

            Intent LcdDreaminIntent = new Intent(MyDream.this, LCDThemeActivity.class);
            LcdDreaminIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(LcdDreaminIntent);

            // Layout names do not follow theme numbers: theme 1 uses screen_saver_three, theme 2
            // screen_saver_one and theme 3 screen_saver_two. init() expects the lcd_* ids in each
            // of them.
            setContentView(R.layout.screen_saver_three);
        } else if (prefManager.getSelectedTheme() == 2) {

            Intent LcdDreaminIntent = new Intent(MyDream.this, LCDThemeTwoActivity.class);
            LcdDreaminIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(LcdDreaminIntent);
            setContentView(R.layout.screen_saver_one);

        } else if (prefManager.getSelectedTheme() == 3) {
            Intent LcdDreaminIntent = new Intent(MyDream.this, LCDThemeThreeActivity.class);
            LcdDreaminIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(LcdDreaminIntent);
            setContentView(R.layout.screen_saver_two);
        }


    }

    @Override
    public void onDreamingStarted() {
        super.onDreamingStarted();
        // init() must run after onAttachedToWindow() has set the layout, because it looks up views
        // by id from that layout.
        init();
        // Handle clock time
        if (prefManager.getSelectedTheme() == 0)
            clockHandler.postDelayed(sendDataNightClock, 1000);
        else
            clockHandler.postDelayed(sendData, 1000);


    }

    @Override
    public void onDreamingStopped() {
        super.onDreamingStopped();
        // Ends the whole app process, including the theme activity started in onAttachedToWindow.
        System.exit(0);

    }


    /**
     * Binds the views for the stored theme and writes the parts of the display that change only
     * once a day. It runs from onDreamingStarted and again from a tick method whenever the shown
     * date no longer matches today. Each call therefore repeats every view lookup and both font
     * loads from assets.
     */
    private void init() {
        // face is used for text labels such as AM/PM, month, day name and the alarm text.
        // typefaceNumbers is used for the digits.
        Typeface face = Typeface.createFromAsset(getAssets(), "digital_font.ttf");
        final String fontPath = "digital_clock.ttf";
        Typeface typefaceNumbers = Typeface.createFromAsset(getAssets(), fontPath);
        if (prefManager.getSelectedTheme() == 0) {


            Calendar c = Calendar.getInstance();
            // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7.
            day = c.get(Calendar.DAY_OF_WEEK);


            // Weekday labels for theme 0. The switch below colors them from day.
            Monday = (TextView) findViewById(R.id.monday);
            Tuesday = (TextView) findViewById(R.id.tuesday);
            Wednesday = (TextView) findViewById(R.id.wednesday);
            Thursday = (TextView) findViewById(R.id.thursday);
            Friday = (TextView) findViewById(R.id.friday);
            Satuday = (TextView) findViewById(R.id.saturday);
            Sunday = (TextView) findViewById(R.id.sunday);
            PM = (TextView) findViewById(R.id.PM);
            AM = (TextView) findViewById(R.id.AM);

            Calander = (TextView) findViewById(R.id.calander);
            textbacktime = (TextView) findViewById(R.id.texttimeback);
            textfrontend = (TextView) findViewById(R.id.texttimefront);

            seconds = (TextView) findViewById(R.id.seconds);

            textMintback = (TextView) findViewById(R.id.textmintback);
            textMintfront = (TextView) findViewById(R.id.textmintfront);

            textMintfront.setTypeface(typefaceNumbers);
            textMintback.setTypeface(typefaceNumbers);
            textbacktime.setTypeface(typefaceNumbers);
            textfrontend.setTypeface(typefaceNumbers);
            seconds.setTypeface(typefaceNumbers);


            Date currentTime = Calendar.getInstance().getTime();
            // Uses the same dd-MM-yyyy pattern as checkNightClockTime(). Both strings must match
            // for the date-change check to work; if the patterns differed, init() would run on
            // every tick.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            String date = dateFormat.format(currentTime);

            // Re-set on each init(), so after midnight the next tick compares against the new
            // day's string.
            Calander.setText(date);


            // display_color is set only in the theme-0 branch. checkNightClockTime() uses it, and
            // it runs only for theme 0.
            display_color = Color.parseColor("#6ae1ff");
            // Exactly one day label gets display_color and the other six get daysOff.
            switch (day) {
                case Calendar.SUNDAY:
                    Sunday.setTextColor(display_color);
                    Monday.setTextColor(getResources().getColor(R.color.daysOff));
                    Tuesday.setTextColor(getResources().getColor(R.color.daysOff));
                    Wednesday.setTextColor(getResources().getColor(R.color.daysOff));
                    Thursday.setTextColor(getResources().getColor(R.color.daysOff));
                    Friday.setTextColor(getResources().getColor(R.color.daysOff));
                    Satuday.setTextColor(getResources().getColor(R.color.daysOff));
                    break;

                case Calendar.MONDAY:
                    Sunday.setTextColor(getResources().getColor(R.color.daysOff));
                    Monday.setTextColor(display_color);
                    Tuesday.setTextColor(getResources().getColor(R.color.daysOff));
                    Wednesday.setTextColor(getResources().getColor(R.color.daysOff));
                    Thursday.setTextColor(getResources().getColor(R.color.daysOff));
                    Friday.setTextColor(getResources().getColor(R.color.daysOff));
                    Satuday.setTextColor(getResources().getColor(R.color.daysOff));
                    Sunday.setTextColor(getResources().getColor(R.color.daysOff));
                    break;

                case Calendar.TUESDAY:
                    Sunday.setTextColor(getResources().getColor(R.color.daysOff));
                    Monday.setTextColor(getResources().getColor(R.color.daysOff));
                    Tuesday.setTextColor(display_color);
                    Wednesday.setTextColor(getResources().getColor(R.color.daysOff));
                    Thursday.setTextColor(getResources().getColor(R.color.daysOff));
                    Friday.setTextColor(getResources().getColor(R.color.daysOff));
                    Satuday.setTextColor(getResources().getColor(R.color.daysOff));
                    break;
                case Calendar.WEDNESDAY:
                    Sunday.setTextColor(getResources().getColor(R.color.daysOff));
                    Monday.setTextColor(getResources().getColor(R.color.daysOff));
                    Tuesday.setTextColor(getResources().getColor(R.color.daysOff));
                    Wednesday.setTextColor(display_color);
                    Thursday.setTextColor(getResources().getColor(R.color.daysOff));
                    Friday.setTextColor(getResources().getColor(R.color.daysOff));
                    Satuday.setTextColor(getResources().getColor(R.color.daysOff));
                    break;

                case Calendar.THURSDAY:
                    Sunday.setTextColor(getResources().getColor(R.color.daysOff));
                    Monday.setTextColor(getResources().getColor(R.color.daysOff));
                    Tuesday.setTextColor(getResources().getColor(R.color.daysOff));
                    Wednesday.setTextColor(getResources().getColor(R.color.daysOff));
                    Thursday.setTextColor(display_color);
                    Friday.setTextColor(getResources().getColor(R.color.daysOff));
                    Satuday.setTextColor(getResources().getColor(R.color.daysOff));
                    break;
                case Calendar.FRIDAY:
                    Sunday.setTextColor(getResources().getColor(R.color.daysOff));
                    Monday.setTextColor(getResources().getColor(R.color.daysOff));
                    Tuesday.setTextColor(getResources().getColor(R.color.daysOff));
                    Wednesday.setTextColor(getResources().getColor(R.color.daysOff));
                    Thursday.setTextColor(getResources().getColor(R.color.daysOff));
                    Friday.setTextColor(display_color);
                    Satuday.setTextColor(getResources().getColor(R.color.daysOff));
                    break;

                case Calendar.SATURDAY:
                    Sunday.setTextColor(getResources().getColor(R.color.daysOff));
                    Monday.setTextColor(getResources().getColor(R.color.daysOff));
                    Tuesday.setTextColor(getResources().getColor(R.color.daysOff));
                    Wednesday.setTextColor(getResources().getColor(R.color.daysOff));
                    Thursday.setTextColor(getResources().getColor(R.color.daysOff));
                    Friday.setTextColor(getResources().getColor(R.color.daysOff));
                    Satuday.setTextColor(display_color);
                    break;
            }


        } else {

            // The LCD themes have two sets of time views, the *1 set and the plain set.
            // checkTime() writes the time digits only to the plain set. The *1 set gets only AM/PM
            // text and visibility changes.
            textHour1 = (TextView) findViewById(R.id.lcd_hours1);
            textAMPM1 = (TextView) findViewById(R.id.lcd_am_pm1);
            textSeconds1 = (TextView) findViewById(R.id.lcd_seconds1);
            textMint1 = (TextView) findViewById(R.id.lcd_minutes1);

            textHour = (TextView) findViewById(R.id.lcd_hours);
            textAMPM = (TextView) findViewById(R.id.lcd_am_pm);
            textSeconds = (TextView) findViewById(R.id.lcd_seconds);
            textMint = (TextView) findViewById(R.id.lcd_minutes);
            // Date views for the LCD themes. textMonth, textDayName and textNextAlarm take the
            // label font, while textDay and textYear take the digit font.
            textMonth = (TextView) findViewById(R.id.lcd_month);
            textYear = (TextView) findViewById(R.id.lcd_year);
            textDay = (TextView) findViewById(R.id.lcd_date);
            textDayName = (TextView) findViewById(R.id.lcd_day_name);
            textNextAlarm = (TextView) findViewById(R.id.lcd_next_alarm);
            textMint1.setTypeface(typefaceNumbers);
            textHour1.setTypeface(typefaceNumbers);
            textSeconds1.setTypeface(typefaceNumbers);
            textAMPM1.setTypeface(face);
            textMint.setTypeface(typefaceNumbers);
            textHour.setTypeface(typefaceNumbers);
            textSeconds.setTypeface(typefaceNumbers);
            textYear.setTypeface(typefaceNumbers);
            textAMPM.setTypeface(face);
            textDay.setTypeface(typefaceNumbers);
            textMonth.setTypeface(face);
            textDayName.setTypeface(face);
            textNextAlarm.setTypeface(face);

            // Read once per init(), so the shown alarm refreshes only when the dream starts and
            // after a date change, not when alarms are edited mid-dream.
            String nextAlarmTime = getNextAlarmTime();
            textNextAlarm.setText(nextAlarmTime);

            final Calendar c = Calendar.getInstance();
            int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

            // Date.getDate() is the day of the month, 1–31.
            String dayOfMonth = c.getTime().getDate() + "";


            // textDay holds the unpadded day of the month, for example "5". checkTime() compares
            // it with String.valueOf(DAY_OF_MONTH) to detect a new day, so padding it here would
            // make that check fire on every tick.
            textDay.setText(dayOfMonth);
            // Calendar.MONTH is zero-based, so 0 is January.
            textMonth.setText(getMonth(c.get(Calendar.MONTH)));


            String year = c.get(Calendar.YEAR) + "";
            textYear.setText(year);


            // Uses the same Calendar weekday values as the theme-0 branch, mapped to three-letter
            // names. Every value 1–7 has a case.
            switch (dayOfWeek) {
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

    }

    /**
     * Tick loop for themes 1–3, first posted by onDreamingStarted one second in. It makes the four
     * main time views visible before each update.
     */
    final Runnable sendData = new Runnable() {
        public void run() {
            try {

                textAMPM.setVisibility(View.VISIBLE);
                textHour.setVisibility(View.VISIBLE);
                textMint.setVisibility(View.VISIBLE);
                textSeconds.setVisibility(View.VISIBLE);
                checkTime();

                // The next post is made only after checkTime() returns, so an exception skips it
                // and the clock stops updating. Without seconds, the delay lands the next tick on
                // the minute boundary: at 10:15:42 extra_delay is 42000, so the next run is 18000
                // ms later, at 10:16:00.
                if (prefManager.getShowSecondsStatus())
                    clockHandler.postDelayed(this, 1000);
                else
                    clockHandler.postDelayed(this, 60000 - extra_delay);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Maps a zero-based month (0–11) to a three-letter label; any value out of range returns
     * "JAN".
     */
    public String getMonth(int
                                   month) {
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
            default:
                return "JAN";
        }


    }

    /**
     * Returns the time column of the earliest matching enabled alarm for today, or "No Alarm" when
     * none match. The weekday is an int from Calendar, so only a single digit 1–7 is spliced into
     * the selection string.
     */
    public String getNextAlarmTime() {
        final Calendar calendar = Calendar.getInstance();
        // Sunday is 1. For example, on Tuesday dayOfWeek is 3, so a Priority of "135" matches the
        // LIKE and "246" does not.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // In SQL, AND binds tighter than OR, so this matches enabled Alarm rows whose Priority
        // contains today's day digit (1–7), or whose Priority is exactly 9. Rows come sorted by
        // standardHourstime.
        Cursor cursor = getContentResolver().query(Provider.ALARM_TABLE_CONTENT_URI, null, "info ='Alarm' and fireStatus=1 and status=1 and Priority LIKE '%" + dayOfWeek + "%' or info ='Alarm' And fireStatus=1 and status=1 and Priority =9", null, "standardHourstime");

        String time = "No Alarm";
        // Only the first row is used, which is the earliest by standardHourstime. With no rows,
        // "No Alarm" is returned.
        while (cursor.moveToNext()) {
            // The cursor is closed before returning from inside the loop, so the close below runs
            // only when no row was found.
            time = cursor.getString(cursor.getColumnIndex("time"));
            cursor.close();
            return time;
        }

        cursor.close();
        return time;
    }


    /**
     * Tick loop for theme 0, first posted by onDreamingStarted one second in.
     */
    final Runnable sendDataNightClock = new Runnable() {
        public void run() {
            try {

                checkNightClockTime();
                // Same scheduling as sendData: every second with seconds shown, otherwise at the
                // start of the next minute via extra_delay.
                if (prefManager.getShowSecondsStatus())
                    clockHandler.postDelayed(this, 1000);
                else
                    clockHandler.postDelayed(this, 60000 - extra_delay);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Updates the theme-0 views from the current time and sets extra_delay. In 12-hour mode, AM
     * and PM both stay visible: the current marker gets display_color and the other gets daysOff.
     * In 24-hour mode, both markers are hidden.
     */
    public void checkNightClockTime() {

        int hours = 0, minutes = 0, second;
        // One Calendar instance supplies hours, minutes and seconds, so all three come from the
        // same moment. For example, at 15:07:09 in 12-hour mode: hours is 3, PM is lit, minutes
        // show "07", hours show "03:" and extra_delay is 9000.
        Calendar c = Calendar.getInstance();
        // Past midnight init() sets the new day's date and lit weekday.
        if (!new SimpleDateFormat("dd-MM-yyyy").format(c.getTime()).equals(Calander.getText().toString()))
            init();
        if (prefManager.getTwentyfourHourStatus()) {
            hours = c.get(Calendar.HOUR_OF_DAY);
            // Hidden on every 24-hour tick and made visible again by the 12-hour branch, so
            // switching the setting takes effect without restarting the dream.
            PM.setVisibility(View.GONE);
            AM.setVisibility(View.GONE);
        } else {
            // Calendar.HOUR runs 0–11; 0 is shown as 12, so both midnight and noon read 12.
            hours = c.get(Calendar.HOUR);
            if (hours == 0) {
                hours = 12;
            }

            String pOrA = null;
            // Taken from Calendar.AM_PM, so the locale's own AM/PM name does not matter.
            pOrA = c.get(Calendar.AM_PM) == Calendar.PM ? "PM" : "AM";
            if (pOrA.equalsIgnoreCase("PM") || pOrA.equalsIgnoreCase("P.M.")) {
                PM.setVisibility(View.VISIBLE);
                AM.setVisibility(View.VISIBLE);
                // The current marker gets the highlight color and the other gets daysOff, matching
                // the weekday labels set in init().
                PM.setTextColor(display_color);
                AM.setTextColor(getResources().getColor(R.color.daysOff));
            } else {
                PM.setVisibility(View.VISIBLE);
                AM.setVisibility(View.VISIBLE);
                AM.setTextColor(display_color);
                PM.setTextColor(getResources().getColor(R.color.daysOff));
            }
        }
        minutes = c.get(Calendar.MINUTE);
        second = c.get(Calendar.SECOND);
        // The elapsed seconds of the current minute, in ms; the runnables subtract this to reach
        // the next full minute.
        extra_delay = second * 1000;
        // All four time views are made visible on each tick. textbacktime and textMintback receive
        // no text here, only visibility.
        textfrontend.setVisibility(View.VISIBLE);
        textMintfront.setVisibility(View.VISIBLE);
        textbacktime.setVisibility(View.VISIBLE);
        textMintback.setVisibility(View.VISIBLE);
        // Minutes go to textfrontend and hours to textMintfront, both zero-padded: 9 becomes "09".
        textfrontend.setText(String.format("%02d", minutes));
        textMintfront.setText(String.format("%02d", hours) + ":");

        // The seconds setting is read again on every tick, so a change applies from the next tick.
        // When seconds were off, that tick can be up to a minute away.
        if (prefManager.getShowSecondsStatus()) {
            seconds.setVisibility(View.VISIBLE);
            seconds.setText(String.format("%02d", second));
        } else {
            seconds.setVisibility(View.GONE);
        }
    }

    /**
     * The LCD counterpart of checkNightClockTime(). It writes hours, minutes and seconds to the
     * plain LCD views, updates the AM/PM text, and sets extra_delay for sendData.
     */
    public void checkTime() {

        int hours = 0, minutes = 0, second;
        // A single Calendar read keeps hours, minutes and seconds consistent with one another.
        Calendar c = Calendar.getInstance();
        // Past midnight init() sets the new day's date, weekday and next alarm.
        if (!String.valueOf(c.get(Calendar.DAY_OF_MONTH)).equals(textDay.getText().toString()))
            init();
        // In 24-hour mode, HOUR_OF_DAY (0–23) is shown as is and the AM/PM labels are hidden.
        if (prefManager.getTwentyfourHourStatus()) {
            hours = c.get(Calendar.HOUR_OF_DAY);
            textAMPM.setVisibility(View.GONE);
            textAMPM1.setVisibility(View.GONE);
        } else {
            // At 00:30 HOUR is 0, so hours becomes 12. The "PM" text set here is then replaced by
            // "AM" in the branch below, because AM_PM is AM at that time.
            hours = c.get(Calendar.HOUR);
            if (hours == 0) {
                hours = 12;
                textAMPM.setText("PM");
                textAMPM1.setText("PM");
            }

            String pOrA = null;
            pOrA = c.get(Calendar.AM_PM) == Calendar.PM ? "PM" : "AM";
            if (pOrA.equalsIgnoreCase("PM") || pOrA.equalsIgnoreCase("P.M.")) {
                textAMPM.setVisibility(View.VISIBLE);
                textAMPM.setText("PM");
                textAMPM1.setText("PM");
            } else {
                textAMPM.setVisibility(View.VISIBLE);
                textAMPM1.setVisibility(View.VISIBLE);
                textAMPM.setText("AM");
                textAMPM1.setText("AM");
            }
        }
        minutes = c.get(Calendar.MINUTE);
        second = c.get(Calendar.SECOND);
        // Same elapsed-milliseconds value as in checkNightClockTime(). sendData reads it right
        // after this method returns.
        extra_delay = second * 1000;
        // Zero-padded: 7 minutes shows as "07" and 9 hours as "09:".
        textMint.setText(String.format("%02d", minutes));
        textHour.setText(String.format("%02d", hours) + ":");
        // The two seconds views are shown or hidden together according to the setting.
        if (prefManager.getShowSecondsStatus()) {
            textSeconds.setVisibility(View.VISIBLE);
            textSeconds1.setVisibility(View.VISIBLE);
            textSeconds.setText(String.format("%02d", second));
        } else {
            textSeconds.setVisibility(View.GONE);
            textSeconds1.setVisibility(View.GONE);
        }
    }
}
