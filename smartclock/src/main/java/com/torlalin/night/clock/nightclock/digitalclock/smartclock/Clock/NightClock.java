/*
 * Runs a full-screen landscape clock that redraws the time, date, AM/PM marker and highlighted
 * weekday from a handler loop. onCreate binds the views, loads the digital font and today's date,
 * and asks for permissions. onResume starts the sendData loop, may schedule an exact alarm to
 * reopen this screen at the stored hour and minute, and picks display_color from the stored colour
 * name. Each tick calls checkTime, which rolls the date and weekday when the day changes and
 * reposts itself either every second or at the next minute boundary; onPause and onBackPressed
 * remove the loop. A touch ends the activity only when it was launched with the dream_clock
 * action, and the remaining public methods are click handlers that open other screens or store
 * links.
 */
package com.torlalin.night.clock.nightclock.digitalclock.smartclock.Clock;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torlalin.night.clock.nightclock.digitalclock.smartclock.AdsHandling;
import com.torlalin.night.clock.nightclock.digitalclock.smartclock.Alarm.AlarmActivity;
import com.torlalin.night.clock.nightclock.digitalclock.smartclock.Alarm.CustomAlarmSetting;
import com.torlalin.night.clock.nightclock.digitalclock.smartclock.AlarmDataBase.PrefManager;
import com.torlalin.night.clock.nightclock.digitalclock.smartclock.GooglePlayLink;
import com.torlalin.night.clock.nightclock.digitalclock.smartclock.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NightClock extends AppCompatActivity implements View.OnTouchListener {
    /**
     * Intent action for a launch in which any touch should close the screen; onTouch compares the
     * launching intent's action with this value.
     */
    static final String ACTION_DREAM = "dream_clock";
    String action;
    /**
     * Views bound in onCreate: textMintFront receives the hour with a trailing colon and
     * textFrontEnd the minutes, the back views are only made visible, and the seven weekday views
     * are coloured by setColor.
     */
    TextView textMintFront, textMintBack, textBackTime, textFrontEnd, PM, AM, calendar, seconds, monday, tuesday, wednesday, thursday, friday, saturday, sunday;
    LayoutInflater layoutInflater;

    /**
     * Created on the thread that builds the activity, so sendData runs on the UI thread and can
     * update views directly.
     */
    Handler clockHandler = new Handler();
    /**
     * Calendar.DAY_OF_WEEK value (Sunday 1 to Saturday 7) that setColor uses to choose which
     * weekday label gets display_color.
     */
    int day;
    /**
     * Colour for the time, date, seconds, AM/PM and current weekday. It stays 0 until onResume
     * matches a stored colour name, and setColor reapplies it.
     */
    int display_color;

    PrefManager prefManager;
    GooglePlayLink googlePlayLink;

    /**
     * Runtime permissions checked by requestPermissions. SYSTEM_ALERT_WINDOW is skipped in the
     * check and handled through the overlay settings screen, but the whole array, including it, is
     * passed whenever a request is made.
     */
    final String[] PERMISSIONS = new String[]{
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.VIBRATE,
            Manifest.permission.RECEIVE_BOOT_COMPLETED,
            Manifest.permission.SYSTEM_ALERT_WINDOW,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.DISABLE_KEYGUARD,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_SETTINGS,
    };
    /**
     * Request code 1 tags the runtime permission dialog and 2 the first overlay settings screen;
     * requestPermissions also uses 3 and 4 directly.
     */
    final int PERMISSIONS_REQUEST_CODE = 1;
    final int OVERLAY_PERMISSION_REQUEST_CODE = 2;
    /**
     * Milliseconds already past the current minute, stored by checkTime so the minute-mode
     * reschedule lands near the next minute boundary.
     */
    int extra_delay;

    /**
     * Tick loop that refreshes the display and then posts itself again. onResume posts it and
     * onPause removes it, so it runs only while the screen is in front.
     */
    final Runnable sendData = new Runnable() {
        @Override
        public void run() {
            try {
                checkTime();
                // The seconds setting is read on every tick, so a change takes effect at the next
                // tick without restarting the loop.
                if (prefManager.getShowSecondsStatus()) {
                    clockHandler.postDelayed(this, 1000);
                } else {
                    // Waits until the next whole minute. At 10:15:42 checkTime stored 42000, so
                    // the next run comes after 60000 - 42000 = 18000 ms, at about 10:16:00, and
                    // later runs stay aligned to whole minutes.
                    clockHandler.postDelayed(this, 60000 - extra_delay);
                }
            } catch (Exception e) {
                // An exception in checkTime skips the repost calls inside the try, so the loop
                // stops until the next onResume posts it again.
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any content is set, so the title and fullscreen
        // setup comes ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.night_clock_activity);
        getWindow().getDecorView().setOnTouchListener(this);
        googlePlayLink = new GooglePlayLink(this);

        // Applied below only to the hour, minute and seconds views; the date, AM/PM and weekday
        // views keep their layout font.
        Typeface font = Typeface.createFromAsset(getAssets(), "digital_clock.ttf");
        //adsHadnling AD SHOW
        try {
            // An ad failure is logged and ignored so the clock still opens.
            AdsHandling.getInstance().Showads(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs before prefManager exists; it needs only the permission list and system settings.
        requestPermissions();

        prefManager = new PrefManager(this);
        // Theme index 0 is stored every time this screen is created.
        prefManager.setSelectedTheme(0);
        action = getIntent().getAction();
        monday = (TextView) findViewById(R.id.monday);
        tuesday = (TextView) findViewById(R.id.tuesday);
        wednesday = (TextView) findViewById(R.id.wednesday);
        thursday = (TextView) findViewById(R.id.thursday);
        friday = (TextView) findViewById(R.id.friday);
        saturday = (TextView) findViewById(R.id.saturday);
        sunday = (TextView) findViewById(R.id.sunday);
        PM = (TextView) findViewById(R.id.PM);
        AM = (TextView) findViewById(R.id.AM);
        calendar = (TextView) findViewById(R.id.calander);
        textBackTime = (TextView) findViewById(R.id.texttimeback);
        textFrontEnd = (TextView) findViewById(R.id.texttimefront);
        seconds = (TextView) findViewById(R.id.seconds);

        textMintBack = (TextView) findViewById(R.id.textmintback);
        textMintFront = (TextView) findViewById(R.id.textmintfront);
        layoutInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        textMintFront.setTypeface(font);
        textMintBack.setTypeface(font);
        textBackTime.setTypeface(font);
        textFrontEnd.setTypeface(font);
        seconds.setTypeface(font);


        // getting todays day
        day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        Date date = Calendar.getInstance().getTime();
        // Display a date in day, month, year format
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        String today = formatter.format(date);

        // Initial date text. checkTime compares against this exact dd-MM-yyyy string to detect a
        // day change, so both formats must stay identical.
        calendar.setText(today);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the loop while hidden. onResume posts it again, so without this removal each
        // resume would add another running loop.
        clockHandler.removeCallbacks(sendData);
    }

    @Override
    public void onBackPressed() {
        // Removes the pending tick before leaving so it does not keep running after the activity
        // finishes.
        clockHandler.removeCallbacks(sendData);
        super.onBackPressed();
        try {
            // A second ad request is made after the back action has been passed to the activity.
            AdsHandling.getInstance().Showads(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // First tick after one second; after that sendData schedules itself.
        clockHandler.postDelayed(sendData, 1000);

        if (prefManager.getAutoLaunchStatus()) {
            int selectedHour = prefManager.getSelectedHour();
            int selectedMinute = prefManager.getSelectedMinutes();
            // A stored hour or minute of -1 means no launch time is set, and no alarm is
            // scheduled.
            if (selectedHour != -1 && selectedMinute != -1) {
                // The next occurrence of the stored time: today if it is still ahead, else
                // tomorrow. At 06:00 with 07:00 stored it opens today at 07:00:00; at 22:30 it
                // opens tomorrow at 07:00:00. Milliseconds are left as they were.
                Date launchTime = new Date();
                launchTime.setHours(selectedHour);
                launchTime.setMinutes(selectedMinute);
                launchTime.setSeconds(0);
                if (!launchTime.after(new Date()))
                    launchTime.setDate(launchTime.getDate() + 1);
                // The PendingIntent opens this activity with no action, so a launch from the alarm
                // does not count as a dream launch and touches do not close it.
                Intent intent = new Intent(this, NightClock.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(this,
                        0,
                        intent, PendingIntent.FLAG_ONE_SHOT);

                // Below KitKat, set fires at the given time; from KitKat on, set may be deferred
                // by the system, so setExact keeps the launch at the chosen minute.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, launchTime.getTime(), pendingIntent);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    ((AlarmManager) getSystemService(ALARM_SERVICE)).setExact(AlarmManager.RTC_WAKEUP, launchTime.getTime(), pendingIntent);
                }

            }
        }
        // The stored colour name chooses display_color. "blue" and the empty name share one parsed
        // colour, and a name matching no case leaves display_color and the views' colours
        // unchanged.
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
     * Redraws everything from one Calendar snapshot, so the date, hour, minute and seconds all
     * describe the same instant.
     */
    public void checkTime() {

        Calendar c = Calendar.getInstance();
        // Past midnight the date text and the lit weekday move on to the new day.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
        if (!today.equals(calendar.getText().toString())) {
            calendar.setText(today);
            day = c.get(Calendar.DAY_OF_WEEK);
            setColor();
        }
        int hour;
        if (prefManager.getTwentyfourHourStatus()) {
            // HOUR_OF_DAY gives 0 to 23, so no marker is needed and both are hidden.
            hour = c.get(Calendar.HOUR_OF_DAY);
            PM.setVisibility(View.GONE);
            AM.setVisibility(View.GONE);
        } else {
            // Calendar.HOUR runs 0 to 11, so 0 becomes 12: 00:30 shows 12:30 AM and 12:30 shows
            // 12:30 PM.
            hour = c.get(Calendar.HOUR);
            if (hour == 0)
                hour = 12;

            // displays AM PM
            // Taken from Calendar.AM_PM, so the locale's own marker text does not matter.
            String checkAMPM = c.get(Calendar.AM_PM) == Calendar.PM ? "PM" : "AM";
            if (checkAMPM.equalsIgnoreCase("PM") || checkAMPM.equalsIgnoreCase("P.M.")) {
                // Both markers stay visible. The active one takes display_color and the other the
                // daysOff colour, which replaces the colour setColor gave both markers.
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
        // current minutes and seconds
        int minute = c.get(Calendar.MINUTE);

        int second = c.get(Calendar.SECOND);
        // Used by sendData's minute-mode delay; at second 42 it is 42000.
        extra_delay = second * 1000; // converting 'seconds' into millisec
        textFrontEnd.setVisibility(View.VISIBLE);
        textMintFront.setVisibility(View.VISIBLE);
        textBackTime.setVisibility(View.VISIBLE);
        textMintBack.setVisibility(View.VISIBLE);
        // Zero-padded to two digits, so minute 9 shows as 09 and hour 7 as 07:.
        textFrontEnd.setText(String.format("%02d", minute));
        textMintFront.setText(String.format("%02d", hour) + ":");


        // Seconds stay hidden unless the setting is on. This matches the one-second tick, so the
        // shown value changes every second.
        if (prefManager.getShowSecondsStatus()) {
            seconds.setVisibility(View.VISIBLE);
            seconds.setText(String.format("%02d", second));
        } else {
            seconds.setVisibility(View.GONE);
        }
    }


    /**
     * Paints every colourable view with display_color, then leaves only the current weekday in it
     * and sets the other six to daysOff. It runs from onResume once a colour is chosen and from
     * checkTime when the date changes. In 12-hour mode the AM/PM colours set here are replaced on
     * the next checkTime.
     */
    public void setColor() {
        textMintFront.setTextColor(display_color);
        textFrontEnd.setTextColor(display_color);
        seconds.setTextColor(display_color);
        calendar.setTextColor(display_color);
        AM.setTextColor(display_color);
        PM.setTextColor(display_color);

        // Each case sets all seven labels, so the previous day's highlight is cleared when day
        // moves on. A value outside 1 to 7 matches no case and leaves the weekday colours
        // unchanged.
        switch (day) {
            case Calendar.SUNDAY:
                sunday.setTextColor(display_color);
                monday.setTextColor(getResources().getColor(R.color.daysOff));
                tuesday.setTextColor(getResources().getColor(R.color.daysOff));
                wednesday.setTextColor(getResources().getColor(R.color.daysOff));
                thursday.setTextColor(getResources().getColor(R.color.daysOff));
                friday.setTextColor(getResources().getColor(R.color.daysOff));
                saturday.setTextColor(getResources().getColor(R.color.daysOff));


                break;
            case Calendar.MONDAY:
                sunday.setTextColor(getResources().getColor(R.color.daysOff));
                monday.setTextColor(display_color);
                tuesday.setTextColor(getResources().getColor(R.color.daysOff));
                wednesday.setTextColor(getResources().getColor(R.color.daysOff));
                thursday.setTextColor(getResources().getColor(R.color.daysOff));
                friday.setTextColor(getResources().getColor(R.color.daysOff));
                saturday.setTextColor(getResources().getColor(R.color.daysOff));
                sunday.setTextColor(getResources().getColor(R.color.daysOff));

                break;
            case Calendar.TUESDAY:
                sunday.setTextColor(getResources().getColor(R.color.daysOff));
                monday.setTextColor(getResources().getColor(R.color.daysOff));
                tuesday.setTextColor(display_color);
                wednesday.setTextColor(getResources().getColor(R.color.daysOff));
                thursday.setTextColor(getResources().getColor(R.color.daysOff));
                friday.setTextColor(getResources().getColor(R.color.daysOff));
                saturday.setTextColor(getResources().getColor(R.color.daysOff));

                break;
            case Calendar.WEDNESDAY:
                sunday.setTextColor(getResources().getColor(R.color.daysOff));
                monday.setTextColor(getResources().getColor(R.color.daysOff));
                tuesday.setTextColor(getResources().getColor(R.color.daysOff));
                wednesday.setTextColor(display_color);
                thursday.setTextColor(getResources().getColor(R.color.daysOff));
                friday.setTextColor(getResources().getColor(R.color.daysOff));
                saturday.setTextColor(getResources().getColor(R.color.daysOff));


                break;
            case Calendar.THURSDAY:
                sunday.setTextColor(getResources().getColor(R.color.daysOff));
                monday.setTextColor(getResources().getColor(R.color.daysOff));
                tuesday.setTextColor(getResources().getColor(R.color.daysOff));
                wednesday.setTextColor(getResources().getColor(R.color.daysOff));
                thursday.setTextColor(display_color);
                friday.setTextColor(getResources().getColor(R.color.daysOff));
                saturday.setTextColor(getResources().getColor(R.color.daysOff));

                break;
            case Calendar.FRIDAY:
                sunday.setTextColor(getResources().getColor(R.color.daysOff));
                monday.setTextColor(getResources().getColor(R.color.daysOff));
                tuesday.setTextColor(getResources().getColor(R.color.daysOff));
                wednesday.setTextColor(getResources().getColor(R.color.daysOff));
                thursday.setTextColor(getResources().getColor(R.color.daysOff));
                friday.setTextColor(display_color);
                saturday.setTextColor(getResources().getColor(R.color.daysOff));

                break;
            case Calendar.SATURDAY:
                sunday.setTextColor(getResources().getColor(R.color.daysOff));
                monday.setTextColor(getResources().getColor(R.color.daysOff));
                tuesday.setTextColor(getResources().getColor(R.color.daysOff));
                wednesday.setTextColor(getResources().getColor(R.color.daysOff));
                thursday.setTextColor(getResources().getColor(R.color.daysOff));
                friday.setTextColor(getResources().getColor(R.color.daysOff));
                saturday.setTextColor(display_color);

                break;
        }
    }

    /**
     * Opens the alarm setup screen. The TakeDecision extra carries the literal string "null", not
     * a null value.
     */
    public void SetAlarmSettingActivity(View view) {
        Intent AlarmSetting = new Intent(getApplicationContext(), CustomAlarmSetting.class);
        AlarmSetting.putExtra("TakeDecision", "null");
        startActivity(AlarmSetting);
    }

    /**
     * Opens the alarm list screen without finishing this one, so back returns to the clock.
     */
    public void ManageAlarmActivity(View view) {
        Intent alarmActivity = new Intent(getApplicationContext(), AlarmActivity.class);
        startActivity(alarmActivity);
    }

    /**
     * Returns false so the touch is not consumed. In a dream_clock launch any touch on the decor
     * view finishes the screen.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final String action = getIntent().getAction();
        if (ACTION_DREAM.equals(action)) {
            finish();
        }
        return false;
    }

    /**
     * Checks each runtime permission except SYSTEM_ALERT_WINDOW. At the first denied one it asks
     * for the whole list in one dialog and returns, leaving the settings screens for later. Only
     * when none is denied does it go on to the overlay and write-settings screens, which need API
     * 23 or higher.
     */
    private void requestPermissions() {
        for (String permission : PERMISSIONS) {
            if (!permission.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                if (ActivityCompat.checkSelfPermission(this, permission)
                        == PackageManager.PERMISSION_DENIED) {
                    ActivityCompat.requestPermissions(this,
                            PERMISSIONS, PERMISSIONS_REQUEST_CODE);
                    return;
                }
            }
        }
        // Each settings screen opens through startActivityForResult under its own request code,
        // and several can be started one after another when more than one access is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent overlayPermissionIntent = new Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(overlayPermissionIntent, OVERLAY_PERMISSION_REQUEST_CODE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getApplicationContext())) {
                Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(myIntent, 3);
            }
            // Writing system settings is a separate special access, checked with
            // Settings.System.canWrite and granted from its own settings screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getApplicationContext())) {
                Intent writeSettingsIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                startActivityForResult(writeSettingsIntent, 4);
            }
        }
    }

    /**
     * Answer to the runtime permission dialog opened with request code 1. Through the
     * fall-through, that code also reopens the overlay screen if drawing over other apps is still
     * not allowed, and the write-settings screen if writing is still not allowed.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // each case falls through to the checks of the following ones
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CODE:
                // A non-empty result goes on to the later checks whatever was granted or denied.
                // Only an empty array, as from an interrupted request, starts the request again.
                if (grantResults.length > 0) {

                } else {
                    requestPermissions();

                }
            case 3:
                // Opens the overlay screen again only when neither the activity nor the
                // application context can draw overlays.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        !Settings.canDrawOverlays(NightClock.this)
                        && !Settings.canDrawOverlays(getApplicationContext())) {
                    Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(myIntent, 3);
                }

            case 4:
                // The empty branch means writing is already allowed; otherwise the write-settings
                // screen opens again under code 4.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.System.canWrite(getApplicationContext())) {

                } else {
                    Intent myIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(myIntent, 4);
                }

        }
    }

    public void RateUsApp(View view) {
        // This and the three handlers below hand the click to GooglePlayLink, whose code decides
        // what each one opens.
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

    public void GotoThemeSetting(View view) {
        // Finishes this screen before starting the theme settings screen, so back from there does
        // not return to this clock.
        finish();
        startActivity(new Intent(this, LCDThemeSettings.class));
    }
}
