/*
 * Shows a full-screen clock as an Android dream in one of four themes chosen by
 * PrefManager.getSelectedTheme. onAttachedToWindow creates prefManager and clockHandler, starts
 * the matching theme activity and sets the layout. onDreamingStarted then calls init to bind that
 * layout's views and posts the first tick one second later, so these two callbacks must run in
 * that order. Theme 0 uses the night layout with sendDataNightClock and checkNightClockTime, while
 * every other theme shares the LCD view IDs with sendData and checkTime. Each tick repaints the
 * time, stores the seconds past the minute in extra_delay, and reposts itself every second or at
 * the next whole minute.
 */
package com.zenrafen.nightmodeclock.alarmclock.screensaver.Clock;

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

import com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmDataBase.PrefManager;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmDataBase.Provider;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
public class MyDream extends DreamService {

    /**
     * Created in onAttachedToWindow with no Looper argument, so every tick runs on that callback's
     * thread, where the views may be changed.
     */
    Handler clockHandler;
    PrefManager prefManager;
    /**
     * Views of the night layout (theme 0), bound in init; they stay null in the LCD themes, just
     * as the LCD fields below stay null in theme 0.
     */
    TextView Monday, Tuesday, Wednesday, Thursday, Friday, Satuday, Sunday, PM, AM, Calander;
    TextView textHour, textMint,seconds,textfrontend,textbacktime,textMintfront,textMintback, textAMPM, textSeconds, textMonth, textDay,textYear,textNextAlarm,textDayName;
    /**
     * Second copies of the LCD views; checkTime writes the AM/PM text of textAMPM1 and toggles
     * textAMPM1 and textSeconds1, but never sets hour, minute or seconds text on them.
     */
    TextView textHour1, textMint1, textAMPM1, textSeconds1;
    /**
     * day is the DAY_OF_WEEK read in init; display_color is set in init before the first tick and
     * colours today's weekday and the current AM or PM label in the night theme.
     */
    int day, display_color;
    /**
     * Milliseconds already past the current minute at the last tick, e.g. 42000 at second 42; the
     * minute-only tick waits 60000 minus this.
     */
    int extra_delay;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        prefManager = new PrefManager(this);
        clockHandler = new Handler();
        // With interaction off the dream takes no touch input, and a touch wakes the device out of
        // the dream instead.
        setInteractive(false);
        setFullscreen(true);
        int themeId=prefManager.getSelectedTheme();
        if (themeId==0){
            // A Service context needs FLAG_ACTIVITY_NEW_TASK to start an activity; each theme
            // starts its own activity and also sets its own layout on the dream window.
            startActivity(new Intent(MyDream.this,NightClock.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            setContentView(R.layout.screen_saver_night);
        }else if (themeId==1){
            startActivity(new Intent(MyDream.this,LCDThemeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            // Layout names do not follow theme numbers: theme 1 uses screen_saver_three, 2 uses
            // screen_saver_one and 3 uses screen_saver_two.
            setContentView(R.layout.screen_saver_three);
        }else if (themeId==2){
            startActivity(new Intent(MyDream.this, LCDThemeTwoActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            setContentView(R.layout.screen_saver_one);
        }else if (themeId==3){
            startActivity(new Intent(MyDream.this, LCDThemeThreeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            setContentView(R.layout.screen_saver_two);
        }
    }


    @Override
    public void onDreamingStarted() {
        super.onDreamingStarted();
        // init looks up views in the layout set by onAttachedToWindow and binds them before the
        // first tick reads them.
        init();
        int themeId=prefManager.getSelectedTheme();
        // Same theme test as init, so the chosen runnable matches the views init just bound.
        if (themeId==0){
            clockHandler.postDelayed(sendDataNightClock, 1000);
        }else {
            clockHandler.postDelayed(sendData, 1000);
        }
    }

    @Override
    public void onDreamingStopped() {
        super.onDreamingStopped();
        // Ends the whole process, which also discards any tick still queued on clockHandler.
        System.exit(0);
    }


    /**
     * Binds the views of the current theme and fills in the parts that change only per day. This
     * runs when the dream starts and again from the ticker on a new day, so the day highlight,
     * date and next alarm move on when midnight passes while dreaming.
     */
    private void init() {

        // Both fonts are reloaded from assets on every init call, including the rebind the tickers
        // trigger on a new day.
        Typeface fontNumbers = Typeface.createFromAsset(getAssets(), "digital_clock.ttf");
        Typeface fontText = Typeface.createFromAsset(getAssets(), "digital_font.ttf");

        int themeId=prefManager.getSelectedTheme();
        if (themeId==0){
            Calendar c = Calendar.getInstance();
            day = c.get(Calendar.DAY_OF_WEEK);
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
            textMintfront.setTypeface(fontNumbers);
            textMintback.setTypeface(fontNumbers);
            textbacktime.setTypeface(fontNumbers);
            textfrontend.setTypeface(fontNumbers);
            seconds.setTypeface(fontNumbers);
            Date date = Calendar.getInstance().getTime();
            // checkNightClockTime formats the current date with this same dd-MM-yyyy pattern and
            // compares it with this text to detect a new day, so both patterns must change
            // together.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            String formattedDate = sdf.format(date);
            Calander.setText(formattedDate);


            // Highlight colour for today's weekday here and for the active AM or PM label in
            // checkNightClockTime.
            display_color = Color.parseColor("#6ae1ff");

            // Paints one weekday view in display_color and the other six in daysOff, so a rerun
            // after midnight moves the highlight to the new day.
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

        }else {
            // All three LCD layouts share these IDs, so this one branch binds the views for themes
            // 1 to 3.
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

            // Digits use digital_clock.ttf; words such as AM/PM, month, weekday name and next
            // alarm use digital_font.ttf.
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
            // Queried only when init runs, so the next-alarm text refreshes at dream start and on
            // a new day, not when alarms change while dreaming.
            String nextAlarm=getNextAlarmTime();
            textNextAlarm.setText(nextAlarm);
            Calendar calendar = Calendar.getInstance();
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // Date.getDate() gives the unpadded day of month, e.g. "7"; checkTime compares this
            // text with String.valueOf(DAY_OF_MONTH), also unpadded, to detect a new day.
            textDay.setText(calendar.getTime().getDate() + "");
            // Calendar.MONTH is zero-based, which is the range getMonth expects.
            textMonth.setText(getMonth(calendar.get(Calendar.MONTH)));
            textYear.setText(calendar.get(Calendar.YEAR) + "");
            switch (dayOfWeek) {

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
    }

    /**
     * Maps a zero-based Calendar month constant to a three-letter upper-case name; any value
     * outside 0 to 11 falls to the default and yields "JAN".
     */
    public String getMonth(int month) {
        String monthName = "JAN";

        switch (month) {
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

    /**
     * Returns the time column of the first matching alarm row, or "No Alarm" when the cursor has
     * no rows.
     */
    public String getNextAlarmTime() {
        String text = "No Alarm";
        Calendar c = Calendar.getInstance();
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        // SQL AND binds tighter than OR, so a row matches when it is an Alarm with fireStatus 1
        // and status 1 and either its Priority contains today's DAY_OF_WEEK digit or equals 9;
        // e.g. on Tuesday (3) it tests Priority LIKE '%3%'. Rows come sorted by standardHourstime.
        Cursor cur = getContentResolver().query(Provider.ALARM_TABLE_CONTENT_URI, null, "info ='Alarm' and fireStatus=1 and status=1 and Priority LIKE '%" + dayOfWeek + "%' or info ='Alarm' And fireStatus=1 and status=1 and Priority =9", null, "standardHourstime");
        // The break keeps only the first row, the earliest in standardHourstime order.
        while (cur.moveToNext()) {
            text = cur.getString(cur.getColumnIndex("time"));
            break;
        }
        cur.close();
        return text;
    }

    /**
     * LCD-theme ticker: shows the main time views, repaints through checkTime and reposts itself;
     * the repost sits inside the try, so an exception before it ends the ticking.
     */
    final Runnable sendData = new Runnable() {
        public void run() {
            try {
                textAMPM.setVisibility(View.VISIBLE);
                textHour.setVisibility(View.VISIBLE);
                textMint.setVisibility(View.VISIBLE);
                textSeconds.setVisibility(View.VISIBLE);

                checkTime();
                if (prefManager.getShowSecondsStatus()) {
                    clockHandler.postDelayed(this, 1000);
                } else {
                    // Lands on the next minute boundary: at second 42, extra_delay is 42000 and
                    // the next run comes 18000 ms later.
                    clockHandler.postDelayed(this, 60000 - extra_delay);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Night-theme ticker, scheduled the same way as sendData but repainting through
     * checkNightClockTime.
     */
    final Runnable sendDataNightClock = new Runnable() {
        public void run() {
            try {
                checkNightClockTime();
                if (prefManager.getShowSecondsStatus()) {
                    clockHandler.postDelayed(this, 1000);
                } else {
                    // Same minute alignment as sendData, using the extra_delay just stored by
                    // checkNightClockTime.
                    clockHandler.postDelayed(this, 60000 - extra_delay);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Repaints the night theme from a fresh Calendar: reruns init on a date change, picks the hour
     * for 12- or 24-hour mode, colours AM or PM, writes hour and minutes, and records extra_delay
     * for the next tick.
     */
    public void checkNightClockTime() {
        Calendar calendar = Calendar.getInstance();
        // Past midnight init() sets the new day's date and highlighted weekday.
        if (!new SimpleDateFormat("dd-MM-yyyy").format(calendar.getTime()).equals(Calander.getText().toString()))
            init();
        int hour;
        // 24-hour mode shows HOUR_OF_DAY, 0 to 23, and hides both AM and PM labels.
        if (prefManager.getTwentyfourHourStatus()) {
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            PM.setVisibility(View.GONE);
            AM.setVisibility(View.GONE);
        }else{
            // Calendar.HOUR reads 0 at noon and midnight, so 0 becomes 12; e.g. 00:30 shows 12
            // with AM coloured and 12:30 shows 12 with PM coloured.
            hour = calendar.get(Calendar.HOUR);
            if (hour==0) {
                hour=12;
            }
            // The marker comes from Calendar.AM_PM, whatever the default locale's label.
            String checkAMPM = calendar.get(Calendar.AM_PM) == Calendar.PM ? "PM" : "AM";
            // Both labels stay visible in 12-hour mode; only their colours tell which half of the
            // day it is.
            if (checkAMPM.equalsIgnoreCase("PM") || checkAMPM.equalsIgnoreCase("P.M.")) {
                PM.setVisibility(View.VISIBLE);
                AM.setVisibility(View.VISIBLE);
                PM.setTextColor(display_color);
                AM.setTextColor(getResources().getColor(R.color.daysOff));
            } else {
                PM.setVisibility(View.VISIBLE);
                AM.setVisibility(View.VISIBLE);
                AM.setTextColor(display_color);
                PM.setTextColor(getResources().getColor(R.color.daysOff));
            }

        }
        int minutes = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        // Read by the ticker right after this returns, to time the next minute-only run.
        extra_delay = second * 1000;
        textfrontend.setVisibility(View.VISIBLE);
        textMintfront.setVisibility(View.VISIBLE);
        textbacktime.setVisibility(View.VISIBLE);
        textMintback.setVisibility(View.VISIBLE);
        // textfrontend holds the minutes and textMintfront the hour with its colon; the two back
        // views are only made visible here, never written.
        textfrontend.setText(String.format("%02d", minutes));
        textMintfront.setText(String.format("%02d", hour) + ":");
        // The same preference that picks the one-second tick decides whether the seconds view is
        // shown.
        if(prefManager.getShowSecondsStatus()){
            seconds.setVisibility(View.VISIBLE);
            seconds.setText(String.format("%02d", second));
        }else {
            seconds.setVisibility(View.GONE);
        }
    }

    /**
     * LCD-theme counterpart of checkNightClockTime.
     */
    public void checkTime() {
        Calendar calendar = Calendar.getInstance();
        // Past midnight init() sets the new day's date, weekday and next alarm.
        if (!String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)).equals(textDay.getText().toString()))
            init();
        int hour;
        // 24-hour mode hides both AM/PM views and shows HOUR_OF_DAY as it is.
        if (prefManager.getTwentyfourHourStatus()) {
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            textAMPM.setVisibility(View.GONE);
            textAMPM1.setVisibility(View.GONE);
        }else{
            hour = calendar.get(Calendar.HOUR);
            // Noon and midnight read as 0 from Calendar.HOUR and show as 12; the AM/PM text is
            // then set again from Calendar.AM_PM just below.
            if (hour==0) {
                hour=12;
                textAMPM.setText("PM");
                textAMPM1.setText("PM");
            }
            String checkAMPM = calendar.get(Calendar.AM_PM) == Calendar.PM ? "PM" : "AM";
            if (checkAMPM.equalsIgnoreCase("PM") || checkAMPM.equalsIgnoreCase("P.M.")) {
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
        int minutes = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        extra_delay = second * 1000;
        textMint.setText(String.format("%02d", minutes));
        // Only the first set of views gets hour and minute text, zero-padded: 9:05 becomes "09:"
        // and "05".
        textHour.setText(String.format("%02d", hour) + ":");
        // Both seconds views are shown or hidden together, but only textSeconds receives the
        // number.
        if(prefManager.getShowSecondsStatus()){
            textSeconds.setVisibility(View.VISIBLE);
            textSeconds1.setVisibility(View.VISIBLE);
            textSeconds.setText(String.format("%02d", second));
        }else {
            textSeconds.setVisibility(View.GONE);
            textSeconds1.setVisibility(View.GONE);
        }

    }
}
