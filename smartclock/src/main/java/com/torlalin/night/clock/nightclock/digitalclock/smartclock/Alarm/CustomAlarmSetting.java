/*
 * Lets the user create a new alarm or edit a stored one, then saves it through the alarm content
 * provider. onCreate reads the "TakeDecision" extra. The text "null" means a new alarm; any other
 * value is the _id of a row, and that row's columns fill the views and the day lists. The time,
 * repeat, label and tone handlers change the views and the shared fields daysArray, daysNumber,
 * AddDays and AddDaysNumber, and addDay and addDayNumberWise rebuild the two strings from the
 * lists. The Save menu item writes every column, then checkTime picks a toast with the time left,
 * through showtime or showNextDayAlarm, and the screen closes.
 */
package com.torlalin.night.clock.nightclock.digitalclock.smartclock.Alarm;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.torlalin.night.clock.nightclock.digitalclock.smartclock.AdsHandling;
import com.torlalin.night.clock.nightclock.digitalclock.smartclock.AlarmDataBase.Provider;
import com.torlalin.night.clock.nightclock.digitalclock.smartclock.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The views and the two day lists are fields so that several parts share one state: the anonymous
 * listeners set up in onCreate, the inner Adapter, Save and checkTime all read and write them.
 */
public class CustomAlarmSetting extends AppCompatActivity {
    RadioGroup radioGroup, SnoozeCounterGroup;
    RadioButton SnoozeradioButton, SnoozCounterradioButton;
    /**
     * Start hour and minute for the new-alarm picker, 08:00 at first. After a pick, tvSelectedHour
     * holds the 24-hour hour again and tvSelectedMinute the minute. Save uses that minute for a
     * new alarm's stored time.
     */
    int tvSelectedHour = 8,tvSelectedMinute = 0;

    TextView tvTime, tvTimeText, tvLabel, tvLabelText;
    TextView tvRepeat, tvRepeatText;
    TextView tvAlertText,tvAlertToneText,tvAlertTone,tvVibrate;
    LinearLayout ShakeLayout, FlashLayout;
    TextView tvGeneral,FadeInView;
    TextView FlashView,ShakeView,AlarmToneText;
    LinearLayout timeLayout, alarmLayout, labelLayout, repeatLayout, vibrateLayout;

    CheckBox cbDaily, cbSunday, cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday;
    Dialog dialog;
    /**
     * Short day names chosen for repeat, in the order they were ticked. The list also holds
     * "Daily" when all seven days are on, and the word "Never" when loaded from a row that repeats
     * on no day. addDay joins it into AddDays, and a size of 8 (Daily plus seven days) makes that
     * text "Daily".
     */
    List<String> daysArray = new ArrayList<String>(7);
    /**
     * Day numbers as text, "1" for Sunday up to "7" for Saturday, the same numbering as
     * Calendar.DAY_OF_WEEK, which checkTime compares against. It holds "9" when no day is chosen.
     * addDayNumberWise joins it into AddDaysNumber for the Priority column.
     */
    List<String> daysNumber = new ArrayList<String>();
    CheckBox Vibration,Shake,FlashLight,FadeIn,AlertOnMute;
    SeekBar SetShakeCounter;
    LinearLayout FadeInLayout,ShowDaysLayout;
    TextView ShowShakeCounter;
    /**
     * 24-hour time of the edited alarm, parsed from its standardHourstime text. The edit-mode
     * picker opens on it and writes each new pick back into it.
     */
    int StoredHour, StoredMint;
    Button btnLabelOk, btnLabelCancel;
    EditText edLabel;
    LinearLayout ShowShakeCounterLayout;
    MediaPlayer mMediaPlayer;
    /**
     * Rows of the tone dialog, rebuilt each time it opens. A row's position is also its index into
     * ringIndex and the tone number that is saved.
     */
    List<Item> array = new ArrayList<Item>();
    /**
     * Raw sound resources for the tone rows, filled when the tone dialog opens; positions 0 to 4
     * are set.
     */
    int ringIndex[] = new int[6];
    String AddDays = "";
    /**
     * Text forms of the two day lists. addDay and addDayNumberWise only append to them, so each
     * caller empties them first: the repeat row's click, the Daily box, resetVariable and
     * checkDaily.
     */
    String AddDaysNumber = "";
    /**
     * The edited row's standardHourstime text, "HH:mm" in 24-hour form.
     */
    String Standardtime;
    /**
     * The "TakeDecision" extra. The text "null" selects a new alarm; anything else is used as the
     * _id of the row to load and update.
     */
    String TakeDecision;
    /**
     * Whether the day checkboxes are shown; each tap on the repeat row flips it.
     */
    Boolean checkDayLayoutOpen=false;
    /**
     * 24-hour hour of the last pick. Save uses it for a new alarm's standardHourstime and for
     * checkTime.
     */
    int TempSelectHours;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_alarm_setting);
        // Shows the up arrow in the action bar; onSupportNavigateUp turns a tap on it into a back
        // press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Intent intent = getIntent();
        // The extra must be passed: equals is called on this value in several places, and on a
        // missing extra those calls would throw.
        TakeDecision = intent.getStringExtra("TakeDecision");
        Log.d("decision", TakeDecision);
        // Loads a banner ad into the layout's ad view as soon as the screen is built.
        adView=(AdView)findViewById(R.id.adView);
        AdRequest adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        timeLayout = (LinearLayout) findViewById(R.id.timeLayout);
        alarmLayout = (LinearLayout) findViewById(R.id.alarmLayout);
        labelLayout = (LinearLayout) findViewById(R.id.labelLayout);
        repeatLayout = (LinearLayout) findViewById(R.id.repeatLayout);
        vibrateLayout = (LinearLayout) findViewById(R.id.vibrateLayout);
        ShakeLayout=(LinearLayout)findViewById(R.id.shakelayout);
        FlashLayout=(LinearLayout)findViewById(R.id.flashlayout);
        FadeInLayout=(LinearLayout)findViewById(R.id.fadeinLayout);
        ShowShakeCounterLayout=(LinearLayout)findViewById(R.id.SetShakeCounterLayout);
        ShowDaysLayout=(LinearLayout)findViewById(R.id.day_layout);
        tvGeneral = (TextView) findViewById(R.id.tvGeneral);
        tvTimeText = (TextView) findViewById(R.id.tvTimeText);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvRepeatText = (TextView) findViewById(R.id.tvRepeatText);
        tvRepeat = (TextView) findViewById(R.id.tvRepeat);
        tvLabelText = (TextView) findViewById(R.id.tvLabelText);
        FadeInView=(TextView)findViewById(R.id.FadeInview);
        FlashView=(TextView)findViewById(R.id.Flash);
        ShakeView=(TextView)findViewById(R.id.ShakeView);
        AlarmToneText=(TextView)findViewById(R.id.AlarmTone);
        tvLabel = (TextView) findViewById(R.id.tvLabel);
        tvAlertText = (TextView) findViewById(R.id.tvAlertText);
        tvAlertToneText = (TextView) findViewById(R.id.AlarmTone);
        tvAlertTone = (TextView) findViewById(R.id.tvAlarmTone);
        tvVibrate = (TextView) findViewById(R.id.tvVibrate);
        ShowShakeCounter=(TextView)findViewById(R.id.showShakedCounter);
        Vibration=(CheckBox)findViewById(R.id.vibration);
        Shake=(CheckBox) findViewById(R.id.shake);
        FlashLight=(CheckBox)findViewById(R.id.light);
        FadeIn=(CheckBox)findViewById(R.id.FadeIn);
        AlertOnMute=(CheckBox)findViewById(R.id.MuteCheckBox);
        SetShakeCounter=(SeekBar)findViewById(R.id.shakecounter);
        // The shake count runs from 0 to 5 and starts at 1. Save writes 1 when the bar is left at
        // 0.
        SetShakeCounter.setMax(5);
        SetShakeCounter.setProgress(1);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        SnoozeCounterGroup = (RadioGroup) findViewById(R.id.radioGroup);
        // Every label below shares one font loaded from the app's assets.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "roboto.regular.ttf");
        tvTimeText.setTypeface(typeface);
        tvTime.setTypeface(typeface);
        tvRepeatText.setTypeface(typeface);
        tvRepeat.setTypeface(typeface);
        tvLabelText.setTypeface(typeface);
        tvLabel.setTypeface(typeface);
        tvAlertTone.setTypeface(typeface);
        tvAlertTone.setTypeface(typeface);
        tvVibrate.setTypeface(typeface);
        FadeInView.setTypeface(typeface);
        FlashView.setTypeface(typeface);
        ShakeView.setTypeface(typeface);
        AlarmToneText.setTypeface(typeface);
        ShowShakeCounter.setTypeface(typeface);
        // Edit mode loads the row with this _id and copies its columns into the views and the day
        // lists. A new alarm skips this and keeps the layout's texts and the default checkbox
        // states.
        if (!TakeDecision.equals("null")) {
            Cursor GetingAlarmTime = getContentResolver().query(Provider.ALARM_TABLE_CONTENT_URI, null, "_id =?", new String[]{TakeDecision}, null);
            // The query filters on _id, so one row is expected. If several rows came back, each
            // would overwrite the views and append to the day lists.
            if (GetingAlarmTime.moveToFirst()) {
                do {
                    tvTime.setText(GetingAlarmTime.getString(GetingAlarmTime.getColumnIndex("time")));
                    tvLabel.setText(GetingAlarmTime.getString(GetingAlarmTime.getColumnIndex("message")));
                    tvRepeat.setText(GetingAlarmTime.getString(GetingAlarmTime.getColumnIndex("repeat")));
                    Standardtime = GetingAlarmTime.getString(GetingAlarmTime.getColumnIndex("standardHourstime"));
                    AddDaysNumber = GetingAlarmTime.getString(GetingAlarmTime.getColumnIndex("Priority"));
                    // standardHourstime is "HH:mm" in 24-hour form. For example, "13:05" gives
                    // StoredHour 13 and StoredMint 5, which is where the edit picker starts.
                    String[] hourAndMint = Standardtime.split(":");
                    StoredHour = Integer.parseInt(hourAndMint[0]);
                    StoredMint = Integer.parseInt(hourAndMint[1]);
                    // Flags are stored as "yes" or "no" text; any value other than "yes" leaves
                    // the box unchecked.
                    if (GetingAlarmTime.getString(GetingAlarmTime.getColumnIndex("vibrate")).equals("yes")) {
                        Vibration.setChecked(true);
                    } else {
                        Vibration.setChecked(false);
                    }
                    if (GetingAlarmTime.getString(GetingAlarmTime.getColumnIndex("shake")).equals("yes")) {
                        Shake.setChecked(true);
                        // shaking_limit is stored as text and parsed back into the bar. The
                        // counter row is shown only while shake is on.
                        SetShakeCounter.setProgress(Integer.parseInt(GetingAlarmTime.getString(GetingAlarmTime.getColumnIndex("shaking_limit"))));
                        ShowShakeCounter.setText( "Stop Alarm By Shaking "+GetingAlarmTime.getString(GetingAlarmTime.getColumnIndex("shaking_limit"))+ " Time");
                        ShowShakeCounterLayout.setVisibility(View.VISIBLE);
                    } else {
                        Shake.setChecked(false);
                        ShowShakeCounterLayout.setVisibility(View.GONE);
                    }
                    if (GetingAlarmTime.getString(GetingAlarmTime.getColumnIndex("flash_light")).equals("yes")) {
                        FlashLight.setChecked(true);
                    } else {
                        FlashLight.setChecked(false);
                    }
                    // The menu column holds the alert-on-mute flag as "1" or "0", matching what
                    // Save writes.
                    if (GetingAlarmTime.getString(GetingAlarmTime.getColumnIndex("menu")).equals("1")) {
                        Log.d("checkbossMute", "menu");
                        AlertOnMute.setChecked(true);
                    } else {
                        AlertOnMute.setChecked(false);
                        Log.d("checkbossMute", "menu");
                    }
                    if (GetingAlarmTime.getString(GetingAlarmTime.getColumnIndex("fade_in")).equals("yes")) {
                        FadeIn.setChecked(true);
                    } else {
                        FadeIn.setChecked(false);
                    }
                    // tone holds the chosen row position as text. The tone dialog's Adapter reads
                    // it back to check that row's radio button.
                    tvAlertTone.setText(GetingAlarmTime.getString(GetingAlarmTime.getColumnIndex("tone")));
                    // addDay joins the names with ", ", so splitting on the same gives "Sun, Mon"
                    // back as "Sun" and "Mon".
                    String[] repeatDays = tvRepeat.getText().toString().trim().split(", ");
                    // A "Daily" row loads all eight names, so daysArray reaches size 8. addDay
                    // then turns that back into "Daily", and the repeat boxes all come up checked.
                    if (tvRepeat.getText().toString().equals("Daily")) {
                        daysArray.add("Daily");
                        daysArray.add("Sun");
                        daysArray.add("Mon");
                        daysArray.add("Tue");
                        daysArray.add("Wed");
                        daysArray.add("Thu");
                        daysArray.add("Fri");
                        daysArray.add("Sat");
                    } else {
                        // Otherwise each listed name is kept; "Mon, Wed" gives Mon and Wed. A row
                        // showing "Never" puts the word "Never" in the list, and ticking any day
                        // later removes it.
                        for (int i = 0; i < repeatDays.length; i++) {
                            daysArray.add(repeatDays[i]);
                        }
                    }
                    // Priority holds the day numbers joined with ",", so "2,4" becomes "2" and
                    // "4". The value "9" marks an alarm without repeat days.
                    String[] daynumberwise = AddDaysNumber.trim().split(",");
                    Log.d("counterdays", "" + daynumberwise.length);
                    int countdays = 0;
                    if (daynumberwise.length > countdays) {
                        for (; countdays < daynumberwise.length; countdays++) {
                            daysNumber.add(daynumberwise[countdays]);
                        }
                    } else {
                        daysNumber.add(daynumberwise[0]);
                    }
                } while (GetingAlarmTime.moveToNext());
            }
            GetingAlarmTime.close();
        }
        // Keeps the counter text in step with the bar while it moves. The bar's value itself is
        // read only at Save.
        SetShakeCounter.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ShowShakeCounter.setText( "Dismiss Alarm on Shaking "+progress+ " Time");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Shows the count bar only while shake is ticked, matching what the load step does.
        Shake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Shake.isChecked())
                {
                    ShowShakeCounterLayout.setVisibility(View.VISIBLE);
                }
                else{
                    ShowShakeCounterLayout.setVisibility(View.GONE);
                }
            }
        });

// Time picker
        timeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // New alarm: the picker starts from tvSelectedHour and tvSelectedMinute, which is
                // 08:00 the first time and the last pick after that.
                if(TakeDecision.equals("null")) {
                    TimePickerDialog mTimePicker = new TimePickerDialog(CustomAlarmSetting.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            tvSelectedHour = selectedHour;
                            tvSelectedMinute = selectedMinute;
                            String AMPM="AM";
                            // Taken before the hour is turned into 12-hour form, so Save stores
                            // the 24-hour value, for example 13 for 1 PM.
                            TempSelectHours = tvSelectedHour;
                            // Converts the 24-hour pick into the shown 12-hour text. 13:05 gives
                            // "01:05 PM". 12:30 gives 12 % 12 = 0, which is shown as 12, so "12:30
                            // PM". Hours below 12 keep their value and get AM.
                            if (selectedHour >= 12) {
                                AMPM="PM";
                                tvSelectedHour = selectedHour % 12;
                                if (tvSelectedHour == 0) {
                                    tvSelectedHour = 12;
                                }
                            }

                            tvTime.setText(String.format("%02d", tvSelectedHour) + ":" + String.format("%02d", selectedMinute) + " " + AMPM);
                            // The picker reopens on the 24-hour hour.
                            tvSelectedHour = selectedHour;
                        }
                    }, tvSelectedHour, tvSelectedMinute, false);
                    mTimePicker.show();
                }
                else{
                    // Edit mode: the picker starts from the row's stored time and writes each pick
                    // back into StoredHour and StoredMint, so reopening it shows the last choice.
                    TimePickerDialog mTimePicker = new TimePickerDialog(CustomAlarmSetting.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            tvSelectedHour = selectedHour;
                            tvSelectedMinute = selectedMinute;
                            TempSelectHours = tvSelectedHour;
                            String AMPM="AM";
                            if (selectedHour >= 12) {
                                AMPM="PM";
                                tvSelectedHour = selectedHour % 12;
                                if (tvSelectedHour == 0) {
                                    tvSelectedHour = 12;
                                }
                            }
                            // StoredHour keeps the 24-hour hour, on which the picker reopens.
                            StoredHour= Integer.parseInt(String.format("%02d", selectedHour));
                            StoredMint=Integer.parseInt(String.format("%02d", tvSelectedMinute));
                            // The shown text is what Save parses back into a 24-hour time, so it
                            // has to keep the form "hh:mm AM" or "hh:mm PM".
                            tvTime.setText(String.format("%02d", tvSelectedHour) + ":" + String.format("%02d", selectedMinute) + " " + AMPM);

                        }
                    }, StoredHour,StoredMint, false);
                    mTimePicker.show();
                }
    }

            });
                // Repeat days selection
                repeatLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap flips the day panel open or shut and rebuilds both day strings
                        // from the boxes. Any exception is shown as a toast instead of ending the
                        // screen.
                        try {
                            Log.d("array",""+daysArray.size());
                            AddDays = "";
                            AddDaysNumber = "";
                            if(!checkDayLayoutOpen) {
                                ShowDaysLayout.setVisibility(View.VISIBLE);
                                checkDayLayoutOpen=true;
                            }
                            else{
                                ShowDaysLayout.setVisibility(View.GONE);
                                checkDayLayoutOpen=false;
                            }
                            // The boxes are looked up on every tap, so these fields are first set
                            // here. The day listeners, checkDaily and checkNever all rely on them
                            // and only run after this first tap.
                            cbDaily = (CheckBox) findViewById(R.id.cbEveryDay);
                            cbSunday = (CheckBox) findViewById(R.id.cbSunday);
                            cbMonday = (CheckBox) findViewById(R.id.cbMonday);
                            cbTuesday = (CheckBox) findViewById(R.id.cbTuesday);
                            cbWednesday = (CheckBox) findViewById(R.id.cbWednesday);
                            cbThursday = (CheckBox) findViewById(R.id.cbThursday);
                            cbFriday = (CheckBox) findViewById(R.id.cbFriday);
                            cbSaturday = (CheckBox) findViewById(R.id.cbSaturday);
                            // Sets each box from daysArray. An empty list skips the loop and
                            // leaves the boxes as they are. A list holding "Daily" ticks all seven
                            // days and shows "Daily".
                            for (int i = 0; i < daysArray.size(); i++) {
                                cbDaily.setChecked(daysArray.contains("Daily"));
                                cbSunday.setChecked(daysArray.contains("Sun"));
                                cbMonday.setChecked(daysArray.contains("Mon"));
                                cbTuesday.setChecked(daysArray.contains("Tue"));
                                cbWednesday.setChecked(daysArray.contains("Wed"));
                                cbThursday.setChecked(daysArray.contains("Thu"));
                                cbFriday.setChecked(daysArray.contains("Fri"));
                                cbSaturday.setChecked(daysArray.contains("Sat"));
                                if (cbDaily.isChecked()) {
                                    cbSunday.setChecked(true);
                                    cbMonday.setChecked(true);
                                    cbTuesday.setChecked(true);
                                    cbWednesday.setChecked(true);
                                    cbThursday.setChecked(true);
                                    cbFriday.setChecked(true);
                                    cbSaturday.setChecked(true);
                                    tvRepeat.setText("Daily");
                                }
                            }
                            // Rebuilds the number list from the boxes in week order, so ticking
                            // Friday and then Monday gives "2" and "6". With no box ticked the
                            // list ends empty, AddDaysNumber stays empty, and Save then stores
                            // "9".
                            daysNumber.clear();
                            if (cbSunday.isChecked()) {
                                daysNumber.add("1");
                            }
                            if (cbMonday.isChecked()) {
                                daysNumber.add("2");
                            }
                            if (cbTuesday.isChecked()) {
                                daysNumber.add("3");
                            }
                            if (cbWednesday.isChecked()) {
                                daysNumber.add("4");
                            }
                            if (cbThursday.isChecked()) {
                                daysNumber.add("5");
                            }
                            if (cbFriday.isChecked()) {
                                daysNumber.add("6");
                            }
                            if (cbSaturday.isChecked()) {
                                daysNumber.add("7");
                            }

                            // Both strings were emptied at the top of this handler, so these calls
                            // rebuild them from scratch.
                            addDayNumberWise();

                            addDay();

                            // The box listeners are set again on every tap. setOnClickListener
                            // replaces the previous listener, so each box keeps exactly one.
                            cbDaily.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Ticking Daily fills both lists with all seven days, plus
                                    // "Daily" in daysArray. Unticking clears every day and leaves
                                    // daysNumber as just "9", so AddDaysNumber becomes "9" and the
                                    // repeat row reads "Never".
                                    daysNumber.clear();
                                    AddDaysNumber = "";
                                    if (cbDaily.isChecked()) {
                                        daysArray.clear();
                                        cbSunday.setChecked(true);
                                        cbMonday.setChecked(true);
                                        cbTuesday.setChecked(true);
                                        cbWednesday.setChecked(true);
                                        cbThursday.setChecked(true);
                                        cbFriday.setChecked(true);
                                        cbSaturday.setChecked(true);
                                        daysNumber.add("1");
                                        daysNumber.add("2");
                                        daysNumber.add("3");
                                        daysNumber.add("4");
                                        daysNumber.add("5");
                                        daysNumber.add("6");
                                        daysNumber.add("7");
                                        daysArray.add("Daily");
                                        daysArray.add("Sun");
                                        daysArray.add("Mon");
                                        daysArray.add("Tue");
                                        daysArray.add("Wed");
                                        daysArray.add("Thu");
                                        daysArray.add("Fri");
                                        daysArray.add("Sat");
                                        tvRepeat.setText("Daily");
                                    } else {
                                        cbSunday.setChecked(false);
                                        cbMonday.setChecked(false);
                                        cbTuesday.setChecked(false);
                                        cbWednesday.setChecked(false);
                                        cbThursday.setChecked(false);
                                        cbFriday.setChecked(false);
                                        cbSaturday.setChecked(false);
                                        daysNumber.add("9");
                                        daysArray.clear();
                                        tvRepeat.setText("Never");
                                    }
                                    addDayNumberWise();
                                }
                            });


                            cbSunday.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Sunday box, day number "1"; the six boxes after it follow
                                    // the same steps with their own name and number. resetVariable
                                    // empties both strings and drops a "9", so ticking a day on a
                                    // no-repeat alarm replaces "9" with that day's number.
                                    resetVariable();
                                    if (cbSunday.isChecked()) {
                                        daysArray.add("Sun");

                                        daysNumber.add("1");
                                        daysArray.remove("Never");
                                    } else {
                                        daysArray.remove("Sun");
                                        daysArray.remove("Daily");
                                        daysNumber.remove("1");
                                        cbDaily.setChecked(false);
                                        // Unticking also drops "Daily", since not every day is on
                                        // any more. If that was the last day, checkNever puts back
                                        // "9" and the text "Never".
                                        checkNever();
                                    }
                                    // The order matters: checkDaily may add "Daily" and refill
                                    // daysNumber before addDay and addDayNumberWise join the
                                    // lists. Example: Sunday to Friday are on and Saturday is
                                    // ticked. checkDaily makes daysArray size 8 and daysNumber 1
                                    // to 7, so AddDays is "Daily" and AddDaysNumber is
                                    // "1,2,3,4,5,6,7".
                                    checkDaily();
                                    addDay();
                                    addDayNumberWise();
                                    tvRepeat.setText(AddDays);
                                }

                            });

                            cbMonday.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    resetVariable();
                                    if (cbMonday.isChecked()) {
                                        daysArray.add("Mon");
                                        daysNumber.add("2");
                                        daysArray.remove("Never");
                                    } else {
                                        daysArray.remove("Mon");
                                        daysArray.remove("Daily");
                                        daysNumber.remove("2");
                                        cbDaily.setChecked(false);
                                        // Example: only Monday is on and it is unticked. Both
                                        // lists end empty, so checkNever sets AddDays to "Never"
                                        // and daysNumber to "9". addDay then adds nothing, the row
                                        // shows "Never", and AddDaysNumber becomes "9".
                                        checkNever();
                                    }
                                    checkDaily();
                                    addDay();
                                    addDayNumberWise();
                                    tvRepeat.setText(AddDays);
                                }
                            });

                            cbTuesday.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    resetVariable();
                                    if (cbTuesday.isChecked()) {
                                        daysArray.add("Tue");
                                        daysNumber.add("3");
                                        // List.remove leaves the list unchanged when the item is
                                        // absent, so these removals need no check for "Never" or
                                        // "Daily" first.
                                        daysArray.remove("Never");
                                    } else {
                                        daysArray.remove("Tue");
                                        daysArray.remove("Daily");
                                        daysNumber.remove("3");
                                        cbDaily.setChecked(false);
                                        checkNever();
                                    }
                                    checkDaily();
                                    addDay();
                                    addDayNumberWise();
                                    tvRepeat.setText(AddDays);
                                }
                            });

                            cbWednesday.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    resetVariable();
                                    if (cbWednesday.isChecked()) {
                                        daysArray.add("Wed");
                                        daysNumber.add("4");
                                        daysArray.remove("Never");
                                    } else {
                                        daysArray.remove("Wed");
                                        daysArray.remove("Daily");
                                        daysNumber.remove("4");
                                        cbDaily.setChecked(false);
                                        checkNever();
                                    }
                                    checkDaily();
                                    addDay();
                                    addDayNumberWise();
                                    tvRepeat.setText(AddDays);
                                }
                            });
                            cbThursday.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    resetVariable();
                                    if (cbThursday.isChecked()) {
                                        daysArray.add("Thu");
                                        daysNumber.add("5");
                                        daysArray.remove("Never");
                                    } else {
                                        daysArray.remove("Thu");
                                        daysArray.remove("Daily");
                                        daysNumber.remove("5");
                                        cbDaily.setChecked(false);
                                        checkNever();
                                    }
                                    checkDaily();
                                    addDay();
                                    addDayNumberWise();
                                    tvRepeat.setText(AddDays);
                                }
                            });

                            cbFriday.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    resetVariable();
                                    if (cbFriday.isChecked()) {
                                        daysArray.add("Fri");
                                        daysNumber.add("6");
                                        daysArray.remove("Never");
                                    } else {
                                        daysArray.remove("Fri");
                                        daysArray.remove("Daily");
                                        daysNumber.remove("6");
                                        cbDaily.setChecked(false);
                                        checkNever();
                                    }
                                    checkDaily();
                                    addDay();
                                    addDayNumberWise();
                                    tvRepeat.setText(AddDays);
                                }
                            });
                            cbSaturday.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    resetVariable();
                                    if (cbSaturday.isChecked()) {
                                        daysArray.add("Sat");
                                        daysNumber.add("7");
                                        daysArray.remove("Never");
                                    } else {
                                        daysArray.remove("Sat");
                                        cbDaily.setChecked(false);
                                        daysArray.remove("Daily");
                                        daysNumber.remove("7");
                                        checkNever();
                                    }
                                    checkDaily();
                                    addDay();
                                    addDayNumberWise();
                                    tvRepeat.setText(AddDays);
                                }
                            });
                        } catch (Exception e) {
                            // Shows the exception text in a toast and leaves the screen open.
                            Toast.makeText(CustomAlarmSetting.this, "error" + e, Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Acts only when all seven day boxes are ticked. It then ticks Daily, adds
                    // "Daily" to daysArray so addDay sees size 8, and resets daysNumber to 1
                    // through 7 with AddDaysNumber emptied for the join that follows.
                    public void checkDaily() {
                        if (cbSunday.isChecked() && cbSaturday.isChecked() && cbFriday.isChecked() && cbThursday.isChecked() && cbWednesday.isChecked() && cbTuesday.isChecked() && cbMonday.isChecked()) {
                            cbDaily.setChecked(true);
                            daysArray.add("Daily");
                            tvRepeat.setText("Daily");
                            AddDaysNumber="";
                            daysNumber.clear();
                            daysNumber.add("1");
                            daysNumber.add("2");
                            daysNumber.add("3");
                            daysNumber.add("4");
                            daysNumber.add("5");
                            daysNumber.add("6");
                            daysNumber.add("7");
                        }
                    }

                    // Marks a repeat set that has no days. Only when both lists are empty does it
                    // set AddDays to "Never" and add "9". resetVariable must run first, or an old
                    // "9" would keep daysNumber non-empty.
                    public void checkNever() {
                        if(daysArray.size()==0 && daysNumber.size()==0){
                            AddDays="Never";
                            daysNumber.add("9");
                        }
                    }
                    // Runs at the start of every day box click. It empties both strings for the
                    // rebuild and removes "9", so checkNever can test for an empty list and a
                    // ticked day never sits next to "9".
                    public void resetVariable() {
                        AddDays = "";
                        AddDaysNumber = "";
                        daysNumber.remove("9");
                    }
                });
                labelLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A fresh dialog on each tap, held in a local so the tone dialog field
                        // stays untouched. It opens with the current label ready for editing.
                        final Dialog dialog = new Dialog(CustomAlarmSetting.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.label_dialog);
                        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                        edLabel = (EditText) dialog.findViewById(R.id.edLabel);
                        btnLabelOk = (Button) dialog.findViewById(R.id.btnLabelOk);
                        btnLabelCancel = (Button) dialog.findViewById(R.id.btnCancel);
                        edLabel.setText(tvLabel.getText().toString());
                        dialog.show();
                        // Ripple backgrounds are set only from API 21 (Lollipop) up.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            btnLabelOk.setBackground(getResources().getDrawable(R.drawable.ripple_effect));
                            btnLabelCancel.setBackground(getResources().getDrawable(R.drawable.ripple_effect));
                        }

                        btnLabelOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An empty entry clears the label, and Save then stores an empty
                                // message.
                                if (edLabel.getText().toString().equals("")) {
                                    tvLabel.setText("");
                                } else {
                                    tvLabel.setText(edLabel.getText().toString());

                                }
                                dialog.dismiss();
                            }
                        });

                        btnLabelCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                });

                alarmLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tone dialog goes in the field because the Adapter's radio buttons
                        // dismiss it from inside their listeners.
                        dialog = new Dialog(CustomAlarmSetting.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.ringtone);
                        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Outside taps do not close it, so it ends through a radio button or the
                        // back key, and both of those stop the preview.
                        dialog.setCanceledOnTouchOutside(false);

                        ListView listView = (ListView) dialog.findViewById(R.id.ringListView);

                        // Row position p plays ringIndex[p]. The list is rebuilt each time with
                        // five items created with the texts "Alarm bell 0" to "Alarm bell 4".
                        ringIndex[0] = R.raw.alarm_bell_1;
                        ringIndex[1] = R.raw.alarm_bell_2;
                        ringIndex[2] = R.raw.alarm_bell_3;
                        ringIndex[3] = R.raw.alarm_bell_4;
                        ringIndex[4] = R.raw.alarm_bell_5;
                        array.clear();
                        for (int i = 0; i < 5; i++) {
                            Item item = new Item();
                            item.setAlarm("Alarm bell " + i);
                            array.add(item);
                        }

                        Adapter adapter = new Adapter(CustomAlarmSetting.this, array);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // Any key stops a playing preview. When no player exists yet, stop()
                        // throws on null and the catch logs it. Returning true consumes every key,
                        // so the back key closes the dialog only through the explicit dismiss.
                        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {

                                try {
                                    mMediaPlayer.stop();
                                } catch (Exception e) {
                                    Log.d("error", e.toString());
                                }
                                if (keyCode == KeyEvent.KEYCODE_BACK)
                                    // To dismiss the dialog
                                    dialog.dismiss();
                                return true;
                            }
                        });
                        dialog.show();
                    }
                });
    }

    /**
     * Joins daysArray into AddDays with ", " between names, appending to whatever AddDays already
     * holds; ["Mon", "Wed"] appends "Mon, Wed". Eight entries means "Daily" plus all seven days,
     * so in that case it writes "Daily" instead.
     */
    public void addDay() {
        if (daysArray.size() == 8) {
            AddDays = "Daily";
        } else {
            for (int i = 0; i < daysArray.size(); i++) {
                if (i > 0) {
                    AddDays += ", ";
                }
                AddDays += daysArray.get(i);
            }
        }
        Log.d("dayArray", "" + daysArray.size());
    }

    /**
     * Appends daysNumber to AddDaysNumber with "," between entries, so ["2", "6"] gives "2,6"; an
     * empty list adds nothing. The result is what Save writes to the Priority column, so
     * AddDaysNumber must be emptied before each call.
     */
    public void addDayNumberWise() {
        for (int i = 0; i < daysNumber.size(); i++) {
            if (i > 0) {
                AddDaysNumber += ",";
            }
            AddDaysNumber += daysNumber.get(i);
        }
        Log.d("dayNumber", AddDaysNumber);
    }

    /**
     * Picks the message shown after saving. It reads today's DAY_OF_WEEK (Sunday 1 to Saturday 7,
     * the same numbers as daysNumber) and the current 24-hour time, then checks today's and
     * tomorrow's numbers. hour and mints are the alarm in 24-hour form. AmPmTime is its "hh:mm
     * AM/PM" text, passed on for the parses in showtime and showNextDayAlarm.
     */
    public void checkTime(int hour, int mints,String AmPmTime) {
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_WEEK);
        Calendar time = Calendar.getInstance();
        // Formatting with "%02d" and parsing back leaves the number unchanged: 9 becomes "09" and
        // then 9 again.
        int currentHour = Integer.parseInt(String.format("%02d", time.get(Calendar.HOUR_OF_DAY)));
        int currentMinutes = Integer.parseInt(String.format("%02d", time.get(Calendar.MINUTE)));
        // AM or PM marker of the current time in the default locale. It is used to build the
        // current time for the "hh:mm aa" parse.
        String checkAMPM=c.getDisplayName(Calendar.AM_PM, Calendar.SHORT, Locale.getDefault());
        Log.d("compare", hour + " : " + mints + " and " + currentHour + " : " + currentMinutes+" "+checkAMPM);

        // Every case follows one pattern, with today as T and tomorrow as T+1 (Saturday's tomorrow
        // is 1). The first branch runs only when neither "9" nor T+1 is in daysNumber. It toasts
        // the first chosen day from T+2 onward, wrapping round the week, and checks T last.
        // Otherwise, a chosen T leads to showtime if currentHour <= hour. If that hour has passed,
        // showNextDayAlarm runs when T+1 is chosen. T+1 without T leads to showNextDayAlarm.
        // Anything else, such as only "9", goes to showtime.
        switch (day) {
            // Sunday: today is "1" and tomorrow is "2". The first branch checks Tuesday through
            // Saturday, then Sunday itself.
            case Calendar.SUNDAY:
                if (!daysArray.equals("Daily") && !daysNumber.contains("9") && !daysNumber.contains("2")) {
                    if (daysNumber.contains("3")) {
                        Toast.makeText(this, "Alarm will fire on Tuesday", Toast.LENGTH_SHORT).show();
                    } else if (daysNumber.contains("4")) {
                        Toast.makeText(this, "Alarm will fire on Wednesday", Toast.LENGTH_SHORT).show();
                    } else if (daysNumber.contains("5")) {
                        Toast.makeText(this, "Alarm will fire on Thursday", Toast.LENGTH_SHORT).show();
                    } else if (daysNumber.contains("6")) {
                        Toast.makeText(this, "Alarm will fire on Friday", Toast.LENGTH_SHORT).show();
                    } else if (daysNumber.contains("7")) {
                        Toast.makeText(this, "Alarm will fire on Saturday", Toast.LENGTH_SHORT).show();
                    } else if (daysNumber.contains("1")) {
                        if (currentHour <= hour) {
                            showtime(currentHour, currentMinutes, hour, mints,checkAMPM,AmPmTime);
                        } else {
                            Toast.makeText(this, "Alarm will fire on Sunday", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (daysNumber.contains("1")) {
                    if (currentHour <= hour) {
                        showtime(currentHour, currentMinutes, hour, mints,checkAMPM,AmPmTime);
                    } else if (daysNumber.contains("2")) {
                        showNextDayAlarm(currentHour, currentMinutes, hour, mints,AmPmTime,checkAMPM);
                    }
                } else if (daysNumber.contains("2")) {
                    showNextDayAlarm(currentHour, currentMinutes, hour, mints,AmPmTime,checkAMPM);
                } else {
                    showtime(currentHour, currentMinutes, hour, mints,checkAMPM,AmPmTime);
                }
                break;

            // Example: today is Monday and only "5" (Thursday) is chosen. Neither "9" nor "3" is
            // present, "4" is absent and "5" matches, so the toast names Thursday.
            case Calendar.MONDAY:
                if (!daysArray.equals("Daily") && !daysNumber.contains("9") && !daysNumber.contains("3")) {
                    if (daysNumber.contains("4")) {
                        Toast.makeText(this, "Alarm will fire on  Wednesday", Toast.LENGTH_SHORT).show();
                    } else if (daysNumber.contains("5")) {
                        Toast.makeText(this, "Alarm will fire on Thursday", Toast.LENGTH_SHORT).show();
                    } else if (daysNumber.contains("6")) {
                        Toast.makeText(this, "Alarm will fire on Friday", Toast.LENGTH_SHORT).show();
                    } else if (daysNumber.contains("7")) {
                        Toast.makeText(this, "Alarm will fire on Saturday", Toast.LENGTH_SHORT).show();
                    } else if (daysNumber.contains("1")) {
                        Toast.makeText(this, "Alarm will fire on Sunday", Toast.LENGTH_SHORT).show();
                    } else if (daysNumber.contains("2")) {
                        if (currentHour <= hour) {
                            showtime(currentHour, currentMinutes, hour, mints,checkAMPM,AmPmTime);
                        } else {
                            Toast.makeText(this, "Alarm will fire on Monday", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (daysNumber.contains("2")) {
                    if (currentHour <= hour) {
                        showtime(currentHour, currentMinutes, hour, mints,checkAMPM,AmPmTime);
                    } else if (daysNumber.contains("3")) {
                        showNextDayAlarm(currentHour, currentMinutes, hour, mints,AmPmTime,checkAMPM);
                    }
                } else if (daysNumber.contains("3")) {
                    showNextDayAlarm(currentHour, currentMinutes, hour, mints,AmPmTime,checkAMPM);
                } else {
                    showtime(currentHour, currentMinutes, hour, mints,checkAMPM,AmPmTime);
                }
                break;

            case Calendar.TUESDAY:
                if (!daysArray.equals("Daily") && !daysNumber.contains("9") && !daysNumber.contains("4")) {
                    if (daysNumber.contains("5")) {
                        Toast.makeText(this, "Alarm will fire on Thursday", Toast.LENGTH_SHORT).show();
                    } else if (daysNumber.contains("6")) {
                        Toast.makeText(this, "Alarm will fire on Friday", Toast.LENGTH_SHORT).show();
                    } else if (daysNumber.contains("7")) {
                        Toast.makeText(this, "Alarm will fire on Saturday", Toast.LENGTH_SHORT).show();
                    } else if (daysNumber.contains("1")) {
                        Toast.makeText(this, "Alarm will fire on Sunday", Toast.LENGTH_SHORT).show();
                    } else if (daysNumber.contains("2")) {
                        Toast.makeText(this, "Alarm will fire on Monday", Toast.LENGTH_SHORT).show();
                    } else if (daysNumber.contains("3")) {
                        if (currentHour <= hour) {
                            showtime(currentHour, currentMinutes, hour, mints,checkAMPM,AmPmTime);
                        } else {
                            Toast.makeText(this, "Alarm will fire on Tuesday", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (daysNumber.contains("3")) {
                    if (currentHour <= hour) {
                        showtime(currentHour, currentMinutes, hour, mints,checkAMPM,AmPmTime);
                    } else if (daysNumber.contains("4")) {
                        showNextDayAlarm(currentHour, currentMinutes, hour, mints,AmPmTime,checkAMPM);
                    }
                } else if (daysNumber.contains("4")) {
                    showNextDayAlarm(currentHour, currentMinutes, hour, mints,AmPmTime,checkAMPM);
                } else {
                    showtime(currentHour, currentMinutes, hour, mints,checkAMPM,AmPmTime);
                }
                break;

            // Example: today is Wednesday, only "4" is chosen, it is 09:00 and the alarm is 07:30.
            // The first branch reaches "4", the test 9 <= 7 fails, and the toast names Wednesday.
            case Calendar.WEDNESDAY:
                if (!daysArray.contains("Daily") && !daysNumber.contains("9") && !daysNumber.contains("5")) {
                    if (daysNumber.contains("6")) {
                        Toast.makeText(this, "Alarm will fire on Friday", Toast.LENGTH_SHORT).show();
                    } else if (daysNumber.contains("7")) {
                        Toast.makeText(this, "Alarm will fire on Saturday", Toast.LENGTH_SHORT).show();
                    } else if (daysNumber.contains("1")) {
                        Toast.makeText(this, "Alarm will fire on Sunday", Toast.LENGTH_SHORT).show();
                    } else if (daysNumber.contains("2")) {
                        Toast.makeText(this, "Alarm will fire on Monday", Toast.LENGTH_SHORT).show();
                    } else if (daysNumber.contains("3")) {
                        Toast.makeText(this, "Alarm will fire on Tuesday", Toast.LENGTH_SHORT).show();
                    } else if (daysNumber.contains("4")) {
                        if (currentHour <= hour) {
                            showtime(currentHour, currentMinutes, hour, mints,checkAMPM,AmPmTime);
                        } else {
                            Toast.makeText(this, "Alarm will fire on Wednesday", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (daysNumber.contains("4")) {
                    if (currentHour <= hour) {
                        showtime(currentHour, currentMinutes, hour, mints,checkAMPM,AmPmTime);
                    } else if (daysNumber.contains("5")) {
                        showNextDayAlarm(currentHour, currentMinutes, hour, mints,AmPmTime,checkAMPM);
                    }
                } else if (daysNumber.contains("5")) {
                    showNextDayAlarm(currentHour, currentMinutes, hour, mints,AmPmTime,checkAMPM);
                } else {
                    showtime(currentHour, currentMinutes, hour, mints,checkAMPM,AmPmTime);
                }
                break;

            // Example: a daily alarm at 08:00 on Thursday when it is 10:15. "6" is present, so the
            // first branch is skipped. "5" is present but 10 <= 8 fails, and "6" is present, so
            // showNextDayAlarm runs.
            case Calendar.THURSDAY:
                if (!AddDays.equals("Daily") && !daysNumber.contains("9") && !daysNumber.contains("6")) {
                    if (daysNumber.contains("7")) {
                        Toast.makeText(this, "Alarm will fire on Saturday", Toast.LENGTH_SHORT).show();
                    } else if (daysNumber.contains("1")) {
                        Toast.makeText(this, "Alarm will fire on Sunday", Toast.LENGTH_SHORT).show();
                    } else if (daysNumber.contains("2")) {
                        Toast.makeText(this, "Alarm will fire on Monday", Toast.LENGTH_SHORT).show();
                    } else if (daysNumber.contains("3")) {
                        Toast.makeText(this, "Alarm will fire on Tuesday", Toast.LENGTH_SHORT).show();
                    } else if (daysNumber.contains("4")) {
                        Toast.makeText(this, "Alarm will fire on Wednesday", Toast.LENGTH_SHORT).show();
                    } else if (daysNumber.contains("5")) {
                        if (currentHour <= hour) {
                            showtime(currentHour, currentMinutes, hour, mints,checkAMPM,AmPmTime);
                        } else {
                            Toast.makeText(this, "Alarm will fire on Thursday", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (daysNumber.contains("5")) {
                    if (currentHour <= hour) {
                        showtime(currentHour, currentMinutes, hour, mints,checkAMPM,AmPmTime);
                    } else if (daysNumber.contains("6")) {
                        showNextDayAlarm(currentHour, currentMinutes, hour, mints,AmPmTime,checkAMPM);
                    }
                } else if (daysNumber.contains("6")) {
                    showNextDayAlarm(currentHour, currentMinutes, hour, mints,AmPmTime,checkAMPM);
                } else {
                    showtime(currentHour, currentMinutes, hour, mints,checkAMPM,AmPmTime);
                }
                break;

            // Example: a no-repeat alarm, daysNumber ["9"], on a Friday. The first branch is
            // skipped, "6" and "7" are absent, and showtime works out the gap from the hours.
            case Calendar.FRIDAY:
                if (!AddDays.equals("Daily") && !daysNumber.contains("9") && !daysNumber.contains("7")) {
                    if (daysNumber.contains("1")) {
                        Toast.makeText(this, "Alarm will fire on Sunday", Toast.LENGTH_SHORT).show();
                    } else if (daysNumber.contains("2")) {
                        Toast.makeText(this, "Alarm will fire on Monday", Toast.LENGTH_SHORT).show();
                    } else if (daysNumber.contains("3")) {
                        Toast.makeText(this, "Alarm will fire on Tuesday", Toast.LENGTH_SHORT).show();
                    } else if (daysNumber.contains("4")) {
                        Toast.makeText(this, "Alarm will fire on Wednesday", Toast.LENGTH_SHORT).show();
                    } else if (daysNumber.contains("5")) {
                        Toast.makeText(this, "Alarm will fire on Thursday", Toast.LENGTH_SHORT).show();
                    } else if (daysNumber.contains("6")) {
                        if (currentHour <= hour) {
                            showtime(currentHour, currentMinutes, hour, mints,checkAMPM,AmPmTime);
                        } else {
                            Toast.makeText(this, "Alarm will fire on Frinday", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (daysNumber.contains("6")) {
                    if (currentHour <= hour) {
                        showtime(currentHour, currentMinutes, hour, mints,checkAMPM,AmPmTime);
                    } else if (daysNumber.contains("7")) {
                        showNextDayAlarm(currentHour, currentMinutes, hour, mints,AmPmTime,checkAMPM);
                    }
                } else if (daysNumber.contains("7")) {
                    showNextDayAlarm(currentHour, currentMinutes, hour, mints,AmPmTime,checkAMPM);
                } else {
                    showtime(currentHour, currentMinutes, hour, mints,checkAMPM,AmPmTime);
                }
                break;

            case Calendar.SATURDAY:
                if (!AddDays.equals("Daily") && !daysNumber.contains("9") && !daysNumber.contains("1")) {
                    if (daysNumber.contains("2")) {
                        Toast.makeText(this, "Alarm will fire on Monday", Toast.LENGTH_SHORT).show();
                    } else if (daysNumber.contains("3")) {
                        Toast.makeText(this, "Alarm will fire on Tuesday", Toast.LENGTH_SHORT).show();
                    } else if (daysNumber.contains("4")) {
                        Toast.makeText(this, "Alarm will fire on Wednesday", Toast.LENGTH_SHORT).show();
                    } else if (daysNumber.contains("5")) {
                        Toast.makeText(this, "Alarm will fire on Thursday", Toast.LENGTH_SHORT).show();
                    } else if (daysNumber.contains("6")) {
                        Toast.makeText(this, "Alarm will fire on Friday", Toast.LENGTH_SHORT).show();
                    } else if (daysNumber.contains("7")) {
                        if (currentHour <= hour) {
                            showtime(currentHour, currentMinutes, hour, mints,checkAMPM,AmPmTime);
                        } else {
                            Toast.makeText(this, "Alarm will fire on Saturday", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (daysNumber.contains("7")) {
                    if (currentHour <= hour) {
                        showtime(currentHour, currentMinutes, hour, mints,checkAMPM,AmPmTime);
                    } else if (daysNumber.contains("1")) {
                        showNextDayAlarm(currentHour, currentMinutes, hour, mints,AmPmTime,checkAMPM);
                    }
                } else if (daysNumber.contains("1")) {
                    showNextDayAlarm(currentHour, currentMinutes, hour, mints,AmPmTime,checkAMPM);
                } else {
                    showtime(currentHour, currentMinutes, hour, mints,checkAMPM,AmPmTime);
                }
                break;
        }
    }
    /**
     * Builds the toast for an alarm that rings within the coming day. If the alarm hour is later
     * than now, the gap is the difference of two parsed times. If it is the same hour, the gap
     * comes from the minutes alone. An earlier hour is handed to showNextDayAlarm.
     */
    public void showtime(int currentHour,int currentMinutes,int hour,int mints,String checkAmPm,String AmPmTime){
        if(currentHour < hour) {
            // With "hh" alone, a 12 parses as hour 00. So when either hour is 12, both times are
            // parsed with their AM/PM text instead.
            SimpleDateFormat format = new SimpleDateFormat("hh:mm");
            SimpleDateFormat formatAMPM = new SimpleDateFormat("hh:mm aa");
            try
            {
                if(hour==12 || currentHour==12) {
                    Date Date1 = formatAMPM.parse(AmPmTime);
                    Date Date2 = formatAMPM.parse(currentHour + ":" + currentMinutes+" "+checkAmPm);
                    Log.d("showme",currentHour + ":" + currentMinutes+" : 2"+checkAmPm+" and "+AmPmTime);
                    long mills = Date1.getTime() - Date2.getTime();
                    int Hours = (int) (mills / (1000 * 60 * 60));
                    int Mins = (int) (mills / (1000 * 60)) % 60;
                    String diff;
                    // Under an hour only the minutes are shown. For example, now 9:50 and alarm
                    // 10:20 gives 30 minutes.
                    if (Hours == 0) {
                        diff = "Alarm wil fire after " + Mins + " Minutes";
                    } else {
                        diff = "Alarm wil fire after " + Hours + " hours and" + Mins + " Minutes";

                    }
                    Toast.makeText(this, diff, Toast.LENGTH_SHORT).show();

                }
                else{
                    Date Date1 = format.parse(hour + ":" + mints);
                    Date Date2 = format.parse(currentHour + ":" + currentMinutes);
                    Log.d("showme",currentHour + ":" + currentMinutes+"1 and "+hour+":"+mints);
                    long mills = Date1.getTime() - Date2.getTime();
                    // Splits the gap into whole hours and leftover minutes. Now 9:10 and alarm
                    // 11:40 gives 150 minutes, so Hours is 2 and Mins is 30.
                    int Hours = (int) (mills / (1000 * 60 * 60));
                    int Mins = (int) (mills / (1000 * 60)) % 60;
                    String diff;
                    if (Hours == 0) {
                        diff = "Alarm wil fire after " + Mins + " Minutes";
                    } else {
                        diff = "Alarm wil fire after " + Hours + " hours and" + Mins + " Minutes";

                    }
                    Toast.makeText(this, diff, Toast.LENGTH_SHORT).show();

                }


            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        else if(currentHour > hour){
            showNextDayAlarm(currentHour, currentMinutes, hour, mints,AmPmTime,checkAmPm);
        }
        else if(currentHour == hour){
            // Only the minutes decide here. Now 7:10 and alarm 7:45 gives 35 minutes. Now 7:45 and
            // alarm 7:10 gives 60 - 35 = 25, shown as 23 hours and 25 minutes. Equal minutes are
            // shown as 23 hours and 59 minutes.
            SimpleDateFormat format = new SimpleDateFormat("hh:mm");
            try {
                String diff="";
                Date Date1 = format.parse(hour + ":" + mints);
                Date Date2 = format.parse(currentHour + ":" + currentMinutes);
                Log.d("showme",currentHour + ":" + currentMinutes+" and "+hour+":"+mints);

                if(currentMinutes < mints)
                {
                    int tempmint =mints-currentMinutes;
                    diff = "Alarm wil fire after " + tempmint + " Minutes";
                }
                else if(currentMinutes > mints)
                {
                    int tempmint =60-(currentMinutes-mints);
                    diff = "Alarm wil  fire after 23 hours and " + tempmint + " Minutes";
                }
                else if(currentMinutes == mints)
                {
                    diff = "Alarm wil fire after 23 hours and 59 Minutes";
                }
                Toast.makeText(this, diff, Toast.LENGTH_SHORT).show();

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Toast for an alarm whose time today has passed: the time elapsed since the alarm (now minus
     * alarm) is taken from 24 hours. Example without a 12: now 11:15 and alarm 8:00 gives 3 h 15
     * elapsed. The borrow makes Hours 4 and Mins 45, and 24 - 4 leaves 20 hours 45.
     */
    public void showNextDayAlarm(int currentHour,int currentMinutes,int hour,int mints,String AmPmTime,String checkAmPm) {
        SimpleDateFormat format = new SimpleDateFormat("hh:mm");
        SimpleDateFormat formatAMPM = new SimpleDateFormat("hh:mm aa");
        try {
            // Same rule as in showtime: a 12 on either side means both times are parsed with their
            // AM/PM text.
            if(currentHour==12 || hour==12) {
                Date Date1 = formatAMPM.parse(AmPmTime);
                Date Date2 = formatAMPM.parse(currentHour + ":" + currentMinutes+" "+checkAmPm);
                Log.d("showme",currentHour + ":" + currentMinutes+" :"+checkAmPm+" and "+AmPmTime);

                long mills = Date2.getTime()-Date1.getTime() ;
                int Hours =(int)(mills/(1000*60*60));
                int Mins =(int)(mills/(1000 * 60)) % 60;
                // Minutes past a whole hour are borrowed from the next hour: 3 h 30 elapsed leaves
                // 20 h 30, not 21 h 30.
                if (Mins > 0) { Hours++; Mins = 60 - Mins; }

                // When the alarm hour is 12, another 12 hours are added after the subtraction. Any
                // result of 24 or more is shown as "Tomorrow", with no count.
                if(hour==12) {
                    Hours=24-Hours;
                    Hours+=12;
                }
                else{
                    Hours=24-Hours;
                }
                String diff;
                if(Hours >= 24) {
                    diff = "Alarm wil fire Tomorrow";
                    Toast.makeText(this, diff ,Toast.LENGTH_SHORT).show();
                }
                else{
                    // Mins is negative only when the alarm time is later than now, which gives
                    // "Tomorrow" above. Only its size is shown.
                    diff = "Alarm wil fire after " + Hours+ " hours and" + Math.abs(Mins) + " Minutes";
                    Toast.makeText(this, diff ,Toast.LENGTH_SHORT).show();
                }

            }
            else{
                Date Date1 = format.parse(hour + ":" + mints);
                Date Date2 = format.parse(currentHour + ":" + currentMinutes);
                Log.d("showme",currentHour + ":" + currentMinutes+" and "+hour+":"+mints);

                long mills = Date2.getTime()-Date1.getTime() ;
                int Hours =(int)(mills/(1000*60*60));
                int Mins =(int)(mills/(1000 * 60)) % 60;
                if (Mins > 0) { Hours++; Mins = 60 - Mins; }

                if(hour==12) {
                    Hours=24-Hours;
                    Hours+=12;
                }
                else{
                    Hours=24-Hours;
                }
                String diff;
                if(Hours >= 24) {
                    diff = "Alarm wil fire Tomorrow";
                    Toast.makeText(this, diff ,Toast.LENGTH_SHORT).show();
                }
                else{
                    diff = "Alarm wil fire after " + Hours+ " hours and" + Math.abs(Mins) + " Minutes";
                    Toast.makeText(this, diff ,Toast.LENGTH_SHORT).show();
                }

            }



        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Inflates the alarm_setting menu; its Cross and Save items are handled in
     * onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.alarm_setting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean handled = true;
        ContentValues putvalues=new ContentValues();
        Intent intent=new Intent();
        // Cross leaves without saving, and Save writes the alarm. Other ids fall back to the
        // superclass.
        switch (item.getItemId()){
            case R.id.Cross:
                finish();
                break;
            case R.id.Save:
                Save();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }
    /**
     * Collects every column into one ContentValues. In edit mode it updates the row whose _id is
     * TakeDecision; in new mode it inserts a row. It then shows the time-left toast, tries an ad,
     * finishes and sends a broadcast.
     */
    public void Save() {
        // A button in each snooze group must be checked, because its text is read below with no
        // null check.
        int selectedId = radioGroup.getCheckedRadioButtonId();
        SnoozeradioButton = (RadioButton) findViewById(selectedId);
        int SnoozeCounterRadioButtonId = SnoozeCounterGroup.getCheckedRadioButtonId();
        SnoozCounterradioButton = (RadioButton) findViewById(SnoozeCounterRadioButtonId);
        ContentValues putvalues=new ContentValues();
        // While the time text is exactly "Null", nothing is stored and a toast asks for the time
        // first.
        if(tvTime.getText().toString().trim().equals("Null"))
        {
            Toast.makeText(this,"First set the nightmodeclock time",Toast.LENGTH_SHORT).show();
        }
        else {
            putvalues.put("date","");
            putvalues.put("time", tvTime.getText().toString().trim());
            putvalues.put("message", tvLabel.getText().toString().trim());
            putvalues.put("status", "1");
            putvalues.put("info", "Alarm");
            putvalues.put("SingleRowSelected", "0");
            putvalues.put("SingleSelectionEnable", "0");
            putvalues.put("shared_sms_reminder", "null");
            // Leaving alert-on-mute off also ticks Vibration before the vibrate column is written
            // below, so such alarms are always saved with vibrate "yes".
            if(AlertOnMute.isChecked())
            {
                putvalues.put("menu", "1");
            }
            else{
                putvalues.put("menu", "0");
                Vibration.setChecked(true);
            }
            putvalues.put("SnoozeTime", SnoozeradioButton.getText().toString().trim());
            putvalues.put("Snooze", "");
            putvalues.put("SnoozeTimeCounter", SnoozCounterradioButton.getText().toString().trim());
            putvalues.put("SnoozeTimeCountervalue", "0");
            // With no repeat days built, for example a new alarm whose repeat row was never
            // opened, the row gets "9". "9" is also added to daysNumber, so checkTime takes the
            // no-repeat path.
            if (AddDaysNumber.trim().equals("")) {
                putvalues.put("Priority", "9");
                daysNumber.add("9");
            } else {
                putvalues.put("Priority", AddDaysNumber);
            }
            putvalues.put("repeat", tvRepeat.getText().toString().trim());
            // With no tone picked ("Null") tone 1 is stored, as for a quick alarm; a picked tone
            // stores its list position as text.
            if (tvAlertTone.getText().toString().trim().equals("Null")) {
                putvalues.put("tone", "1");
            } else {
                putvalues.put("tone", tvAlertTone.getText().toString().trim());

            }
            if(Vibration.isChecked())
            {
                putvalues.put("vibrate", "yes");
            }
            else{
                putvalues.put("vibrate", "no");
            }
            if(Shake.isChecked())
            {
                putvalues.put("shake", "yes");
                // While shake is on, the count is never stored as 0: a bar left at 0 saves 1, so
                // the value is 1 to 5. With shake off the limit is "0".
                putvalues.put("shaking_limit",(SetShakeCounter.getProgress() >0 ? SetShakeCounter.getProgress() : 1 ));
            }
            else{
                putvalues.put("shake", "no");
                putvalues.put("shaking_limit","0");
            }
            if(FlashLight.isChecked())
            {
                putvalues.put("flash_light", "yes");
            }
            else{
                putvalues.put("flash_light", "no");
            }
            if(FadeIn.isChecked())
            {
                putvalues.put("fade_in", "yes");
            }
            else{
                putvalues.put("fade_in", "no");
            }
            // Edit mode turns the shown 12-hour text back into 24-hour form. "01:05 PM" splits
            // into "01" and "05 PM", and PM adds 12 to give "13:05". "12:40 PM" stays at 12. The
            // result is written as standardHourstime.
            if (!TakeDecision.equals("null")) {
                String[] hoursandmint = tvTime.getText().toString().trim().split(":");
                String getHour = hoursandmint[0];
                String getMint = hoursandmint[1];
                String[] mintAndAmPm = getMint.split(" ");
                String mints = mintAndAmPm[0];
                String AMORPM = mintAndAmPm[1];
                int gethour;
                if (AMORPM.equals("PM")) {
                    if (Integer.parseInt(getHour) == 12) {
                        gethour = 12;
                    } else {
                        gethour = Integer.parseInt(getHour) + 12;
                    }
                } else {
                    gethour = Integer.parseInt(getHour);
                }
                putvalues.put("standardHourstime", String.format("%02d", gethour) + ":" + String.format("%02d", Integer.parseInt(mints)));
                Calendar c = Calendar.getInstance();
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minutes = c.get(Calendar.MINUTE);
                int RealTimeHour = Integer.parseInt(String.format("%02d", hour));
                int RealTimeMint = Integer.parseInt(String.format("%02d", minutes));
                int StoreHour = Integer.parseInt(String.format("%02d", gethour));
                int StoreMint = Integer.parseInt(String.format("%02d", Integer.parseInt(mints)));
                // fireStatus is "0" when the saved time equals the current hour and minute, and
                // "1" when the hour differs. With the same hour but different minutes, the column
                // is not put at all.
                if (RealTimeHour == StoreHour) {
                    if (RealTimeMint == StoreMint) {
                        putvalues.put("fireStatus", "0");
                    }
                } else {
                    putvalues.put("fireStatus", "1");
                }
                // Updates the row by _id. checkTime then gets the 24-hour hour and minute, plus
                // the shown text for its AM/PM parses.
                getContentResolver().update(Provider.ALARM_TABLE_CONTENT_URI, putvalues, "_id =?", new String[]{TakeDecision});
                checkTime(Integer.parseInt(String.format("%02d", gethour)), Integer.parseInt(String.format("%02d", Integer.parseInt(mints))),tvTime.getText().toString().trim());
            } else {
                // New mode builds standardHourstime from the last picked 24-hour hour and minute;
                // 13 and 5 give "13:05".
                putvalues.put("standardHourstime", String.format("%02d", TempSelectHours) + ":" + String.format("%02d", tvSelectedMinute));
                getContentResolver().insert(Provider.ALARM_TABLE_CONTENT_URI, putvalues);
                checkTime(Integer.parseInt(String.format("%02d", TempSelectHours)), Integer.parseInt(String.format("%02d", tvSelectedMinute)),tvTime.getText().toString().trim());
            }
            // An ad failure is only printed, so the save still finishes.
            try {
                AdsHandling.getInstance().Showads(this);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // finish() only asks the activity to close. The method carries on, and the broadcast
            // below is still sent, carrying only its action and no extras.
            finish();
            Intent intent=new Intent();
            intent.setAction("com.tutorialspoint.CUSTOM_INTENT");
            sendBroadcast(intent);
        }
    }
    /**
     * Rows of the tone dialog, each showing an item's text and a radio button. Tapping the text
     * previews the sound at ringIndex[position] in the shared mMediaPlayer. Tapping the radio
     * button stores the position in tvAlertTone and closes the dialog.
     */
    public class Adapter extends BaseAdapter {

        private Activity activity;
        private LayoutInflater inflater;
        private List<Item> items;

        public Adapter(Activity activity, List<Item> items) {
            this.activity = activity;
            this.items = items;
        }

        public Adapter() {
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int location) {
            return items.get(location);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The inflater is fetched once, for the first row. Recycled row views are reused, and
            // only their text, check state and listeners are set again.
            if (inflater == null)
                inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            if (convertView == null)
                convertView = inflater.inflate(R.layout.custom_listview, null);
            TextView alarmText = (TextView)convertView.findViewById(R.id.tvCustomListView);
            final RadioButton btnRadio = (RadioButton) convertView.findViewById(R.id.btnRadio);
            // Checks the row whose position equals the tone number in tvAlertTone and unchecks the
            // others. While the text is "Null" the buttons keep their state. Any other text must
            // be a number, because parseInt reads it.
            if (!tvAlertTone.getText().toString().equals("Null")) {
                if (position == Integer.parseInt(tvAlertTone.getText().toString())) {
                    btnRadio.setChecked(true);
                } else {
                    btnRadio.setChecked(false);
                }
            }
            alarmText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops the preview already playing before starting this row's sound. On the
                    // first tap mMediaPlayer is still null, so stop() throws and the catch creates
                    // and starts the player instead.
                    try {
                        mMediaPlayer.stop();
                        mMediaPlayer = MediaPlayer.create(CustomAlarmSetting.this, ringIndex[position]);
                        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mMediaPlayer.start();
                    } catch (Exception E) {
                        mMediaPlayer = MediaPlayer.create(CustomAlarmSetting.this, ringIndex[position]);
                        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mMediaPlayer.start();
                    }
                }
            });

            btnRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking a row stops and releases the preview and stores the position as
                    // text; the third row stores "2", which Save writes as the tone. If no player
                    // exists yet, the catch still stores the position.
                    btnRadio.setChecked(true);
                    try {
                        mMediaPlayer.stop();
                        mMediaPlayer.release();
                        String pos = Integer.toString(position);
                        tvAlertTone.setText(""+pos);
                    } catch (Exception E) {
                        String pos = Integer.toString(position);
                        tvAlertTone.setText(""+pos);
                    }
                    dialog.dismiss();
                }
            });
            Item item = items.get(position);
            alarmText.setText(item.getAlarmText());
            return convertView;

        }
    }
    /**
     * The toolbar's up arrow acts like the back key, so the screen closes without saving.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
