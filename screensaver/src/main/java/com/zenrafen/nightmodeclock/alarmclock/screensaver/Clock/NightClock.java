/*
 * Shows a full-screen landscape digital clock with a custom font: hour, minutes, optional seconds,
 * AM/PM markers, the date and a highlighted weekday. onResume starts a self-rescheduling Runnable
 * on clockHandler, and onPause and back remove it. onResume also reads the colour and format
 * settings from PrefManager, and when auto-launch is on with a saved time it sets an AlarmManager
 * alarm that reopens this activity. checkTime and setColor share display_color and day: setColor
 * paints with the colour onResume picked, and each checkTime greys the inactive AM/PM marker
 * again. At creation the activity asks for runtime permissions and then opens the overlay and
 * write-settings screens.
 */
package com.zenrafen.nightmodeclock.alarmclock.screensaver.Clock;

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

import com.zenrafen.nightmodeclock.alarmclock.screensaver.AdsHandling;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.Alarm.AlarmActivity;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.Alarm.CustomAlarmSetting;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmDataBase.PrefManager;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.GooglePlayLink;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NightClock extends AppCompatActivity implements View.OnTouchListener {
    /**
     * textMintFront gets the hour plus a colon and textFrontEnd the minutes; textMintBack and
     * textBackTime get the font and are made visible but get no text in this class.
     */
    TextView textMintFront, textMintBack, textFrontEnd, textBackTime, calendar, monday, tuesday, wednesday, thursday, friday, saturday, sunday, PM, AM, seconds;
    LayoutInflater layoutInflater;
    /**
     * Built with the activity on the main thread, so it posts to the main looper and sendData may
     * touch views directly.
     */
    Handler clockHandler = new Handler();
    /**
     * display_color is chosen in onResume; extra_delay is the current second times 1000, written
     * by each checkTime; day holds a Calendar.DAY_OF_WEEK value from 1 (Sunday) to 7 (Saturday).
     */
    int display_color, extra_delay, day;
    PrefManager prefManager;
    GooglePlayLink googlePlayLink;
    /**
     * onTouch compares the launching intent's action with this value to decide whether a touch
     * closes the screen.
     */
    static final String ACTION_DREAM = "dream_clock";
    String action;
    /**
     * The whole array goes to the runtime request, but the check loop in requestPermissions skips
     * SYSTEM_ALERT_WINDOW, which is handled through the overlay settings screen instead.
     */
    final String PERMISSIONS[] = {Manifest.permission.WAKE_LOCK, Manifest.permission.VIBRATE, Manifest.permission.RECEIVE_BOOT_COMPLETED, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.DISABLE_KEYGUARD,
            Manifest.permission.CAMERA, Manifest.permission.WRITE_SETTINGS
    };
    final int PERMISSIONS_REQUEST_CODE = 1;
    /**
     * Codes 3 and 4 are written as literals elsewhere: 3 for a second overlay request and 4 for
     * write-settings.
     */
    final int OVERLAY_PERMISSION_REQUEST_CODE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content; the framework
        // throws otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.night_clock_activity);
        // Touches anywhere on the window reach onTouch through the decor view.
        getWindow().getDecorView().setOnTouchListener(this);
        googlePlayLink = new GooglePlayLink(NightClock.this);
        Typeface font = Typeface.createFromAsset(getAssets(), "digital_clock.ttf");
        // Any exception from the ad call is printed and swallowed, so the rest of onCreate still
        // runs.
        try {
            AdsHandling.getInstance().Showads(this);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        requestPermissions();
        prefManager = new PrefManager(NightClock.this);
        // Theme 0 is stored each time this screen is created.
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


        // The weekday and date are read here. If the screen stays open past midnight, checkTime
        // moves the highlighted day in setColor and the date text on to the new day.
        day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        Date date = Calendar.getInstance().getTime();
        // Must stay the same pattern as in checkTime, which detects a new day by comparing the
        // formatted string with this view's text.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        String formattedDate = format.format(date);
        calendar.setText(formattedDate);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
        // Stopping the loop here and posting it again in onResume keeps at most one tick pending
        // while the activity is in the foreground.
        clockHandler.removeCallbacks(sendData);
    }

    @Override
    public void onBackPressed() {
        // Removed before super.onBackPressed finishes the activity, so no tick runs on a closing
        // screen.
        clockHandler.removeCallbacks(sendData);
        super.onBackPressed();
        try {
            AdsHandling.getInstance().Showads(this);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onResume() {
        super.onResume();
        // The first refresh comes one second after resuming; until then the views keep whatever
        // text they already had.
        clockHandler.postDelayed(sendData, 1000);
        // This runs on every resume. Setting an alarm for an equal PendingIntent replaces the
        // earlier one, so repeated resumes keep one alarm, not several.
        if (prefManager.getAutoLaunchStatus()) {
            int selectedHour = prefManager.getSelectedHour();
            int selectedMinute = prefManager.getSelectedMinutes();
            // A stored -1 for either value means no launch time has been picked, and nothing is
            // scheduled.
            if (selectedHour != -1 && selectedMinute != -1) {
                // The next occurrence of the saved time: today if it is still ahead, else the next
                // calendar day. Resumed at 22:15 with 07:30 saved gives 07:30:00 tomorrow; resumed
                // at 06:00 it gives today's 07:30. Milliseconds keep their current value.
                Date launchTime = new Date();
                launchTime.setHours(selectedHour);
                launchTime.setMinutes(selectedMinute);
                launchTime.setSeconds(0);
                if (!launchTime.after(new Date()))
                    launchTime.setDate(launchTime.getDate() + 1);
                Intent intent = new Intent(NightClock.this, NightClock.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(NightClock.this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
                // Before KitKat, set is delivered exactly. From KitKat on, set may be batched, so
                // setExact is used to keep the chosen minute.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
                    ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, launchTime.getTime(), pendingIntent);
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    ((AlarmManager) getSystemService(ALARM_SERVICE)).setExact(AlarmManager.RTC_WAKEUP, launchTime.getTime(), pendingIntent);
            }
        }
        // "blue" and the empty string map to the same colour. Any other value skips setColor and
        // leaves display_color as it was, which is 0 on the first resume.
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
     * Each run reschedules itself. With seconds shown it ticks every 1000 ms. Otherwise it waits
     * until the next whole minute: a tick at 10:15:42 sets extra_delay to 42000, so the next one
     * comes 18000 ms later, near 10:16:00. If checkTime throws, the catch skips the repost, and
     * the loop stays stopped until the next onResume.
     */
    Runnable sendData = new Runnable() {
        public void run() {
            try {
                checkTime();
                if (prefManager.getShowSecondsStatus())
                    clockHandler.postDelayed(this, 1000);
                else
                    clockHandler.postDelayed(this, 60000 - extra_delay);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Reads the settings on every tick, so changes to the 24-hour and seconds options show up at
     * the next refresh, while a colour change waits for onResume.
     */
    public void checkTime() {
        Calendar c = Calendar.getInstance();
        // Past midnight the date text and the highlighted weekday move on to the new day.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
        if (!today.equals(calendar.getText().toString())) {
            calendar.setText(today);
            day = c.get(Calendar.DAY_OF_WEEK);
            setColor();
        }
        int hour;
        if (prefManager.getTwentyfourHourStatus()) {
            hour = c.get(Calendar.HOUR_OF_DAY);
            PM.setVisibility(View.GONE);
            AM.setVisibility(View.GONE);
        }
        else {
            // Calendar.HOUR runs 0–11, so 0 is shown as 12: 00:30 becomes 12:30 AM and 12:30
            // becomes 12:30 PM.
            hour = c.get(Calendar.HOUR);
            if (hour == 0) {
                hour = 12;
            }

            final String pmMarker = "PM";
            // The marker comes from Calendar.AM_PM, whatever the locale's label. Both markers
            // stay visible: the current one in display_color, the other in daysOff.
            String checkAMPM = c.get(Calendar.AM_PM) == Calendar.PM ? "PM" : "AM";
            if (checkAMPM.equalsIgnoreCase(pmMarker) || checkAMPM.equalsIgnoreCase("P.M.")) {
                PM.setVisibility(View.VISIBLE);
                AM.setVisibility(View.VISIBLE);
                PM.setTextColor(display_color);
                AM.setTextColor(getResources().getColor(R.color.daysOff));
            }
            else {
                PM.setVisibility(View.VISIBLE);
                AM.setVisibility(View.VISIBLE);
                AM.setTextColor(display_color);
                PM.setTextColor(getResources().getColor(R.color.daysOff));
            }
        }
        int minutes = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        // Milliseconds are ignored, so the minute-aligned wait in sendData can land up to a second
        // after the minute changes.
        extra_delay = second * 1000;
        textFrontEnd.setVisibility(View.VISIBLE);
        textMintFront.setVisibility(View.VISIBLE);
        textBackTime.setVisibility(View.VISIBLE);
        textMintBack.setVisibility(View.VISIBLE);
        // %02d pads to two digits, so minute 7 shows as "07". The hour view keeps its colon, which
        // lets the two views read as one time.
        textFrontEnd.setText(String.format("%02d", minutes));
        textMintFront.setText(String.format("%02d", hour) + ":");
        // With seconds off, the view is removed from layout rather than left blank.
        if (prefManager.getShowSecondsStatus()) {
            seconds.setVisibility(View.VISIBLE);
            seconds.setText(String.format("%02d", second));
        }
        else
            seconds.setVisibility(View.GONE);
    }

    /**
     * Paints the time, date and AM/PM views with display_color. It highlights the weekday held in
     * day, which is set in onCreate and again by checkTime on a new day, and greys the other six
     * with daysOff. AM and PM both take display_color here; the next checkTime greys the inactive
     * one again.
     */
    public void setColor() {
        textMintFront.setTextColor(display_color);
        textFrontEnd.setTextColor(display_color);
        seconds.setTextColor(display_color);
        calendar.setTextColor(display_color);
        AM.setTextColor(display_color);
        PM.setTextColor(display_color);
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

    public void SetAlarmSettingActivity(View v) {
        Intent AlarmSetting = new Intent(getApplicationContext(), CustomAlarmSetting.class);
        // Sends the four-character string "null", not a missing extra.
        AlarmSetting.putExtra("TakeDecision", "null");
        startActivity(AlarmSetting);
    }

    public void ManageAlarmActivity(View v) {
        Intent alarmActivity = new Intent(getApplicationContext(), AlarmActivity.class);
        startActivity(alarmActivity);
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        final String action = getIntent().getAction();
        if (ACTION_DREAM.equals(action))
            finish();
        return false;
    }

    /**
     * Stops at the first denied permission and requests the whole array at once. The early return
     * means the overlay and write-settings screens are not opened on that pass;
     * onRequestPermissionsResult opens them after the dialog. Before API 23, install-time grants
     * make the loop find nothing denied.
     */
    private void requestPermissions() {
        for (String permission : PERMISSIONS) {
            if (permission.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                continue;
            }
            if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSIONS_REQUEST_CODE);
                return;
            }

        }

        // Each check reads the current grant state. A missing overlay grant starts the overlay
        // settings screen under codes 2 and 3, and a missing write-settings grant starts its
        // screen under code 4.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, OVERLAY_PERMISSION_REQUEST_CODE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getApplicationContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 3);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getApplicationContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 4);
            }

        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // Any nonempty result counts as answered, whatever was granted. An empty result, which the
        // platform gives when the request is interrupted, asks again. The overlay and
        // write-settings checks then follow. Case 3 repeats both checks and case 4 only the
        // write-settings one.
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CODE:
                if (grantResults.length > 0) {

                } else {
                    requestPermissions();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                    if (!Settings.canDrawOverlays(getApplicationContext())) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 3);
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getApplicationContext())) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                            Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 4);
                }
                break;
            case 3:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                    if (!Settings.canDrawOverlays(getApplicationContext())) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 3);
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getApplicationContext())) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                            Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 4);
                }
                break;

            case 4:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getApplicationContext())) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                            Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 4);
                }
                break;

        }
    }

    /**
     * These four handlers forward to googlePlayLink, which onCreate creates. Their public (View)
     * signature matches what a layout onClick attribute needs.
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

    public void GotoThemeSetting(View view) {
        // Finishing first takes this clock off the back stack, so leaving the theme settings does
        // not come back to it.
        finish();
        startActivity(new Intent(NightClock.this, LCDThemeSettings.class));
    }

}
