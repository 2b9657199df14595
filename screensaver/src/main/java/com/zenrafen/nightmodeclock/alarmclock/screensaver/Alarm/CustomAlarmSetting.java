/*
 * Creates a new alarm row or edits an existing one through the alarm content provider, then tells
 * the user how long until it rings. The launching intent's "TakeDecision" extra picks the mode:
 * the text "null" means insert, and any other value is the row _id, whose stored values onCreate
 * loads into the views and into the shared lists daysArray and daysNumber. Click handlers for
 * time, repeat days, label and tone edit those views and lists. addDay and addDayNumberWise turn
 * the lists into the repeat text and the Priority codes; because they append, both strings are
 * emptied before each rebuild. Save, run from the action bar, writes the row, inserts or updates
 * it, calls checkTime for a toast with the time left, then finishes and sends a broadcast.
 */
package com.zenrafen.nightmodeclock.alarmclock.screensaver.Alarm;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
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
import android.view.WindowManager;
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

import com.zenrafen.nightmodeclock.alarmclock.screensaver.AdsHandling;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmDataBase.Provider;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CustomAlarmSetting extends AppCompatActivity

{

    /**
     * Day names of the repeat set in the order they were added, for example ["Mon", "Wed"]. A
     * daily alarm holds "Daily" plus the seven names, and addDay relies on that size of 8 to print
     * "Daily". Splitting a stored repeat text can also leave "Never" here until a day is checked.
     */
    List<String> daysArray = new ArrayList<>(7);
    /**
     * Day codes as strings, "1" for Sunday through "7" for Saturday, the same numbering as the
     * Calendar.DAY_OF_WEEK values that checkTime switches on. The code "9" goes with the "Never"
     * state: resetVariable removes it before a day change, and checkNever, the Daily handler or
     * Save add it back when nothing is selected.
     */
    List<String> daysNumber = new ArrayList<>();
    /**
     * Rows of the tone list. The tone dialog clears and refills it with five items on each
     * opening, so repeated openings do not stack duplicate rows.
     */
    List<Item> array = new ArrayList<>();
    CheckBox cbDaily, cbSunday, cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday;
    LinearLayout timeLayout, alarmLayout, labelLayout, repeatLayout, vibrateLayout, ShakeLayout, FadeInLayout, FlashLayout, ShowDaysLayout;


    CheckBox Vibration, Shake, FlashLight, FadeIn, AlertOnMute;

    TextView tvTime, tvAlertTone, tvRepeat, tvGeneral, tvTimeText, tvRepeatText, tvLabelText, tvLabel, tvVibrate, FadeInView, FlashView, ShakeView;

    TextView tvAlertToneText, tvAlertText;

    EditText edLabel;

    Button btnLabelOk, btnLabelCancel;

    /**
     * Hour the new-alarm picker opens on, so a fresh alarm starts at 08:00. During a pick it
     * briefly holds the 12-hour display hour and is then set back to the 24-hour value.
     */
    int tvSelectedHour = 8;

    int tvSelectedMinute = 0;
    /**
     * Raw sound resources indexed by tone list position; the tone dialog fills slots 0 to 4 on
     * each opening, and the Adapter plays ringIndex[position] for a preview.
     */
    int ringIndex[] = new int[6];
    /**
     * Joined repeat text and joined day codes, such as "Mon, Wed" and "2,4". addDay and
     * addDayNumberWise append to these, so callers empty them first; Save reads AddDaysNumber for
     * the Priority column.
     */
    String AddDays = "", AddDaysNumber = "";
    /**
     * Standardtime holds the edited row's stored 24-hour "HH:mm" text. TakeDecision is the launch
     * extra: the text "null" selects insert mode, and any other value is the row _id used by the
     * query and the update.
     */
    String Standardtime, TakeDecision;
    /**
     * TempSelectHours keeps the 24-hour hour from either picker and becomes the standardHourstime
     * hour on insert. StoredHour and StoredMint seed the picker in edit mode, first from the
     * stored row and then from the last pick.
     */
    int TempSelectHours, StoredHour, StoredMint;

    SeekBar SetShakeCounter;
    TextView ShowShakeCounter;
    RadioButton SnoozeradioButton, SnoozCounterradioButton;
    RadioGroup SnoozeCounterGroup, radioGroup;

    LinearLayout ShowShakeCounterLayout;
    /**
     * The tone dialog currently shown. The Adapter's radio button closes it through this field, so
     * it must be assigned before the list rows are used; the label dialog uses its own local
     * variable instead.
     */
    Dialog dialog;
    TextView AlarmToneText;
    AdView adView;

    /**
     * Tracks whether the day checkbox panel is shown, so each tap on the repeat row toggles it.
     */
    Boolean checkDayLayoutOpen = false;

    /**
     * Builds the screen in a fixed order. Views are looked up first because the edit branch writes
     * into them, then the stored row is loaded, and only then are listeners attached. Because of
     * that order, setting the seek bar progress from the row does not run the seek bar listener,
     * so the loaded counter text stays.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_alarm_setting);

        android.support.v7.app.ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setDisplayShowHomeEnabled(true);


        Intent intent = getIntent();
        // Callers must set this extra in both modes, passing the text "null" for a new alarm. It
        // is logged and compared with equals below with no null check.
        TakeDecision = intent.getStringExtra("TakeDecision");
        Log.d("decision", TakeDecision);


        adView = (AdView) findViewById(R.id.adView);

        // Requests a banner ad for the adView in the layout; the request is built with default
        // settings.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        timeLayout = (LinearLayout) findViewById(R.id.timeLayout);
        alarmLayout = (LinearLayout) findViewById(R.id.alarmLayout);
        labelLayout = (LinearLayout) findViewById(R.id.labelLayout);
        repeatLayout = (LinearLayout) findViewById(R.id.repeatLayout);
        vibrateLayout = (LinearLayout) findViewById(R.id.vibrateLayout);
        ShakeLayout = (LinearLayout) findViewById(R.id.shakelayout);
        FlashLayout = (LinearLayout) findViewById(R.id.flashlayout);
        FadeInLayout = (LinearLayout) findViewById(R.id.fadeinLayout);
        ShowShakeCounterLayout = (LinearLayout) findViewById(R.id.SetShakeCounterLayout);
        ShowDaysLayout = (LinearLayout) findViewById(R.id.day_layout);


        tvGeneral = (TextView) findViewById(R.id.tvGeneral);
        tvTimeText = (TextView) findViewById(R.id.tvTimeText);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvRepeatText = (TextView) findViewById(R.id.tvRepeatText);
        tvRepeat = (TextView) findViewById(R.id.tvRepeat);
        tvLabelText = (TextView) findViewById(R.id.tvLabelText);
        FadeInView = (TextView) findViewById(R.id.FadeInview);
        FlashView = (TextView) findViewById(R.id.Flash);
        ShakeView = (TextView) findViewById(R.id.ShakeView);
        AlarmToneText = (TextView) findViewById(R.id.AlarmTone);
        tvLabel = (TextView) findViewById(R.id.tvLabel);
        tvAlertText = (TextView) findViewById(R.id.tvAlertText);
        tvAlertToneText = (TextView) findViewById(R.id.AlarmTone);
        tvAlertTone = (TextView) findViewById(R.id.tvAlarmTone);
        tvVibrate = (TextView) findViewById(R.id.tvVibrate);
        ShowShakeCounter = (TextView) findViewById(R.id.showShakedCounter);

        Vibration = (CheckBox) findViewById(R.id.vibration);
        Shake = (CheckBox) findViewById(R.id.shake);
        FlashLight = (CheckBox) findViewById(R.id.light);
        FadeIn = (CheckBox) findViewById(R.id.FadeIn);
        AlertOnMute = (CheckBox) findViewById(R.id.MuteCheckBox);


        SetShakeCounter = (SeekBar) findViewById(R.id.shakecounter);

        // The shake counter runs from 0 to 5 and starts at 1. Save stores 1 when the bar is left
        // at 0, so the stored limit ends up between 1 and 5.
        SetShakeCounter.setMax(5);
        SetShakeCounter.setProgress(1);


        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        SnoozeCounterGroup = (RadioGroup) findViewById(R.id.radioGroup);


        // A single Typeface loaded from the app's assets is shared by all the labels below.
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

        // Edit mode copies the stored row into the views and rebuilds daysArray, daysNumber,
        // StoredHour and StoredMint from it. Insert mode skips this, so the views keep their
        // layout defaults and the lists start empty.
        if (!TakeDecision.equals("null")) {
            // Selects the row whose _id equals TakeDecision; the loop below copies each matching
            // row into the same views.
            String select = "_id =" + TakeDecision;
            Cursor GetingAlarmTime = getContentResolver().query(Provider.ALARM_TABLE_CONTENT_URI, null, select, null, null);
            if (GetingAlarmTime.moveToFirst()) {
                do {

                    tvTime.setText(GetingAlarmTime.getString(GetingAlarmTime.getColumnIndex("time")));
                    tvLabel.setText(GetingAlarmTime.getString(GetingAlarmTime.getColumnIndex("message")));
                    tvRepeat.setText(GetingAlarmTime.getString(GetingAlarmTime.getColumnIndex("repeat")));
                    Standardtime = GetingAlarmTime.getString(GetingAlarmTime.getColumnIndex("standardHourstime"));
                    // Priority holds the comma-joined day codes that addDayNumberWise produced;
                    // they are split back into daysNumber further down.
                    AddDaysNumber = GetingAlarmTime.getString(GetingAlarmTime.getColumnIndex("Priority"));

                    // standardHourstime is 24-hour "HH:mm" text, so "19:30" gives StoredHour 19
                    // and StoredMint 30, which the edit-mode picker opens on.
                    String hoursandmint[] = Standardtime.split(":");
                    StoredHour = Integer.parseInt(hoursandmint[0]);
                    StoredMint = Integer.parseInt(hoursandmint[1]);

                    String getVibration = GetingAlarmTime.getString(GetingAlarmTime.getColumnIndex("vibrate"));

                    // Flag columns hold "yes" or "no"; any text other than "yes" leaves the box
                    // unchecked.
                    if (getVibration.equals("yes")) {
                        Vibration.setChecked(true);
                    } else {
                        Vibration.setChecked(false);
                    }

                    // When shake is on, the bar and the counter text take the stored limit and the
                    // counter row is shown; otherwise the row is hidden. The seek bar listener is
                    // not attached yet, so setProgress here does not replace this text.
                    if (GetingAlarmTime.getString(GetingAlarmTime.getColumnIndex("shake")).equals("yes")) {
                        Shake.setChecked(true);
                        SetShakeCounter.setProgress(Integer.parseInt((GetingAlarmTime.getString(GetingAlarmTime.getColumnIndex("shaking_limit")))));
                        ShowShakeCounter.setText("Stop Alarm By Shaking " + GetingAlarmTime.getString(GetingAlarmTime.getColumnIndex("shaking_limit")) + " Time");
                        ShowShakeCounterLayout.setVisibility(View.VISIBLE);

                    } else {
                        Shake.setChecked(false);
                        ShowShakeCounterLayout.setVisibility(View.GONE);
                    }
                    String getLight = GetingAlarmTime.getString(GetingAlarmTime.getColumnIndex("flash_light"));
                    if (getLight.equals("yes")) {
                        FlashLight.setChecked(true);
                    } else {
                        FlashLight.setChecked(false);
                    }

                    // The menu column carries the alert-on-mute flag as "1" or "0", matching what
                    // Save writes.
                    if (GetingAlarmTime.getString(GetingAlarmTime.getColumnIndex("menu")).equals("1")) {
                        Log.d("checkbossMute", "menu");
                        AlertOnMute.setChecked(true);
                    } else {
                        AlertOnMute.setChecked(false);
                        Log.d("checkbossMute", "menu");
                    }
                    String getFadeIn = GetingAlarmTime.getString(GetingAlarmTime.getColumnIndex("fade_in"));
                    if (getFadeIn.equals("yes")) {
                        FadeIn.setChecked(true);
                    } else {
                        FadeIn.setChecked(false);
                    }

                    // The tone text goes into tvAlertTone, which the Adapter later parses as a
                    // list position to check the matching radio button.
                    String getTone = GetingAlarmTime.getString(GetingAlarmTime.getColumnIndex("tone"));
                    tvAlertTone.setText(getTone);
                    String repeatText = tvRepeat.getText().toString().trim();
                    String[] repeatDays = repeatText.split(", ");
                    // "Daily" is expanded into 8 entries so that addDay's size-8 rule rebuilds
                    // "Daily". Any other text is split at the ", " that addDay joins with.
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
                        // For example "Mon, Wed" gives ["Mon", "Wed"]. A stored "Never" gives
                        // ["Never"], which the day handlers remove once a day is checked.
                        for (int i = 0; i < repeatDays.length; i++) {

                            daysArray.add(repeatDays[i]);
                        }
                    }
                    // Stored codes such as "2,4" become "2" and "4" in daysNumber. A stored "9"
                    // loads as the no-repeat code, which resetVariable drops on the first day
                    // change.
                    String[] daynumberwise = AddDaysNumber.trim().split(",");
                    int countdays = 0;
                    Log.d("counterdays", "" + daynumberwise.length);
                    if (daynumberwise.length > countdays) {
                        for (countdays = 0; countdays < daynumberwise.length; countdays++) {
                            daysNumber.add(daynumberwise[countdays]);
                        }
                    } else {
                        daysNumber.add(daynumberwise[0]);
                    }


                } while (GetingAlarmTime.moveToNext());
            }
            // Closed after the loop, and also when no row matched.
            GetingAlarmTime.close();
        }


        // Only updates the counter text while the bar moves; Save reads the value itself from the
        // bar.
        SetShakeCounter.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ShowShakeCounter.setText("Dismiss Alarm on Shaking " + progress + " Time");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Shows the counter row only while shake is checked; Save reads the bar only in that case
        // as well.
        Shake.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {

                                         if (Shake.isChecked()) {

                                             ShowShakeCounterLayout.setVisibility(View.VISIBLE);
                                         } else {
                                             ShowShakeCounterLayout.setVisibility(View.GONE);
                                         }
                                     }
                                 }
        );


        // Time Picker
        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode opens the picker on StoredHour:StoredMint and keeps them in step with
                // each pick; insert mode opens on tvSelectedHour:tvSelectedMinute. The final false
                // argument selects the 12-hour picker style.
                if (!TakeDecision.equals("null")) {


                    TimePickerDialog mTimePicker;
                    mTimePicker = new TimePickerDialog(CustomAlarmSetting.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            tvSelectedHour = selectedHour;
                            tvSelectedMinute = selectedMinute;
                            TempSelectHours = tvSelectedHour;
                            String AmPmTime = "";
                            // Converts the 24-hour pick for display: 13 becomes 1 PM, 12 stays 12
                            // PM because 12 % 12 is 0 and is replaced by 12, and hours below 12
                            // are shown as AM without change.
                            if (selectedHour >= 12) {
                                AmPmTime = "PM";
                                tvSelectedHour = selectedHour % 12;
                                if (tvSelectedHour == 0) tvSelectedHour = 12;
                            } else {
                                AmPmTime = "AM";
                            }
                            // After a pick, StoredHour holds the 24-hour hour, and it seeds the
                            // next opening of this picker. The format and parse round trip leaves
                            // the int unchanged.
                            StoredHour = Integer.parseInt(String.format("%02d",selectedHour));
                            StoredMint = Integer.parseInt(String.format("%02d",tvSelectedMinute));
                            // tvTime gets text such as "01:05 PM". Save in edit mode splits
                            // exactly this "hh:mm AM" shape back into hour, minutes and AM/PM, so
                            // this format and that parsing must stay in step.
                            tvTime.setText(String.format("%02d", tvSelectedHour) + ":" + String.format("%02d", selectedMinute) + " " + AmPmTime);
                        }
                    }, StoredHour, StoredMint, false);
                    mTimePicker.show();
                } else {
                    TimePickerDialog mTimePicker;
                    mTimePicker = new TimePickerDialog(CustomAlarmSetting.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            tvSelectedHour = selectedHour;
                            tvSelectedMinute = selectedMinute;
                            // TempSelectHours takes the 24-hour value before tvSelectedHour is
                            // turned into the display hour; on insert, Save uses it and
                            // tvSelectedMinute for standardHourstime.
                            TempSelectHours = tvSelectedHour;
                            String AmPmTime = "";
                            if (selectedHour >= 12) {
                                AmPmTime = "PM";
                                tvSelectedHour = selectedHour % 12;
                                if (tvSelectedHour == 0) tvSelectedHour = 12;
                            } else {
                                AmPmTime = "AM";
                            }
                            // Same display text as the edit branch, for example 18:45 shows as
                            // "06:45 PM".
                            tvTime.setText(String.format("%02d", tvSelectedHour) + ":" + String.format("%02d", selectedMinute) + " " + AmPmTime);
                            // The picker reopens on the 24-hour hour.
                            tvSelectedHour = selectedHour;
                        }
                    }, tvSelectedHour, tvSelectedMinute, false);
                    mTimePicker.show();
                }
            }
        });

        repeatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Each tap toggles the day panel, syncs the checkboxes from daysArray, rebuilds
                // daysNumber from the boxes and attaches the checkbox listeners again. Any
                // exception in these steps is shown as a toast instead of closing the activity.
                try {
                    Log.d("array",""+daysArray.size());
                    // Both joined strings are emptied because addDayNumberWise and addDay below
                    // append to them.
                    AddDays = "";
                    AddDaysNumber = "";
                    if (!checkDayLayoutOpen)
                    {
                        ShowDaysLayout.setVisibility(View.VISIBLE);
                        checkDayLayoutOpen =true;
                    }
                    else
                    {
                        ShowDaysLayout.setVisibility(View.GONE);
                        checkDayLayoutOpen = false;
                    }

                    // The checkboxes are looked up again on every tap, and the day listeners are
                    // attached only here, so checkbox taps run none of the handlers below until
                    // the repeat row has been tapped once.
                    cbDaily = (CheckBox) findViewById(R.id.cbEveryDay);
                    cbSunday = (CheckBox) findViewById(R.id.cbSunday);
                    cbMonday = (CheckBox) findViewById(R.id.cbMonday);
                    cbTuesday = (CheckBox) findViewById(R.id.cbTuesday);
                    cbWednesday = (CheckBox) findViewById(R.id.cbWednesday);
                    cbThursday = (CheckBox) findViewById(R.id.cbThursday);
                    cbFriday = (CheckBox) findViewById(R.id.cbFriday);
                    cbSaturday = (CheckBox) findViewById(R.id.cbSaturday);


                    // Sets each box by whether daysArray contains its name, so ["Mon", "Wed"]
                    // checks only Monday and Wednesday. With an empty daysArray the loop does not
                    // run and the boxes keep their state. With "Daily" present, all seven boxes
                    // are checked and tvRepeat reads "Daily".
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
                            // Sunday
                            cbSunday.setChecked(true);
                            cbMonday.setChecked(true);
                            // Tuesday
                            cbTuesday.setChecked(true);
                            cbWednesday.setChecked(true);
                            cbThursday.setChecked(true);
                            cbFriday.setChecked(true);
                            cbSaturday.setChecked(true);

                            tvRepeat.setText("Daily");
                        }
                    }

                    // daysNumber is rebuilt from the boxes in fixed Sunday-to-Saturday order, so
                    // ticking Wed and then Mon and tapping the repeat row again gives "2,4" rather
                    // than "4,2".
                    daysNumber.clear();

                    // Sunday
                    if (cbSunday.isChecked()) {
                        daysNumber.add("1");
                    }
                    // Monday
                    if (cbMonday.isChecked()) {
                        daysNumber.add("2");
                    }
                    // Tuesday
                    if (cbTuesday.isChecked()) {
                        daysNumber.add("3");
                    }
                    // Wednesday
                    if (cbWednesday.isChecked()) {
                        daysNumber.add("4");
                    }
                    // Thursday
                    if (cbThursday.isChecked()) {
                        daysNumber.add("5");
                    }
                    // Friday
                    if (cbFriday.isChecked()) {
                        daysNumber.add("6");
                    }
                    // Saturday
                    if (cbSaturday.isChecked()) {
                        daysNumber.add("7");
                    }

                        // Rebuilds the joined codes and day text from the lists just synced. The
                        // label itself only changes here in the Daily case above.
                        addDayNumberWise();
                        addDay();

                    // Daily first resets the day codes, then either selects all seven days or
                    // clears them all. Only AddDaysNumber is rebuilt here; tvRepeat is set
                    // directly, and AddDays keeps its previous value.
                    cbDaily.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            daysNumber.clear();
                            AddDaysNumber = "";

                            if (cbDaily.isChecked()) {
                                // daysArray is refilled with "Daily" plus seven names, giving the
                                // size of 8 that addDay reads as daily, and the codes become "1"
                                // to "7".
                                daysArray.clear();
                                // Sunday
                                cbSunday.setChecked(true);
                                cbMonday.setChecked(true);
                                // Tuesday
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
                                // Sunday
                                cbSunday.setChecked(false);
                                // Monday

                                cbMonday.setChecked(false);
                                // Tuesday

                                cbTuesday.setChecked(false);
                                // Wednesday

                                cbWednesday.setChecked(false);
                                // Thursday

                                cbThursday.setChecked(false);
                                // Friday

                                cbFriday.setChecked(false);
                                // Saturday
                                cbSaturday.setChecked(false);

                                // Unchecking Daily clears every day and keeps the single code "9",
                                // so AddDaysNumber becomes "9" and tvRepeat shows "Never".
                                daysNumber.add("9");
                                daysArray.clear();
                                tvRepeat.setText("Never");
                            }

                            // Only the code string is rebuilt here, giving "1,2,3,4,5,6,7" or "9".
                            addDayNumberWise();
                        }
                    });


                    // Sunday
                    cbSunday.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checking if cbSunday is checked or not
                            resetVariable();
                            // Each day handler follows the same steps. resetVariable empties the
                            // joined strings and drops "9", and the day's name and code are added
                            // or removed. checkNever restores "9" if nothing is left, and
                            // checkDaily turns a full week into Daily. addDay and addDayNumberWise
                            // then rebuild the strings for tvRepeat and Save. Sunday's code is
                            // "1".
                            if (cbSunday.isChecked()) {
                                daysArray.add("Sun");
                                daysNumber.add("1");
                                // A "Never" split from the stored repeat text would otherwise be
                                // printed next to the new day.
                                daysArray.remove("Never");
                            } else {
                                daysArray.remove("Sun");
                                // Dropping "Daily" takes a daily list from 8 entries down to 6, so
                                // addDay prints the remaining names instead of "Daily".
                                daysArray.remove("Daily");
                                daysNumber.remove("1");

                                // Unckeck Daily checkBox
                                cbDaily.setChecked(false);
                                // Runs after the removal, so unchecking the last day leaves both
                                // lists empty and yields "Never" with the code "9".
                                checkNever();
                            }
                            // Checked after every change: ticking the seventh day adds "Daily",
                            // bringing daysArray to 8 entries so that addDay prints "Daily".
                            checkDaily();
                            // addDay runs after checkDaily so that any "Daily" it added is
                            // counted; tvRepeat then shows AddDays, for example "Sun, Mon".
                            addDay();
                            addDayNumberWise();

                            tvRepeat.setText(AddDays);
                        }
                    });
                    // Monday
                    cbMonday.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resetVariable();
                            // Checking if cbMonday is checked or not
                            if (cbMonday.isChecked()) {
                                // Same steps as Sunday, with code "2".
                                daysArray.add("Mon");
                                daysNumber.add("2");
                                daysArray.remove("Never");
                            } else {
                                daysArray.remove("Mon");
                                daysArray.remove("Daily");
                                daysNumber.remove("2");
                                // Unckeck Daily checkBox
                                cbDaily.setChecked(false);
                                checkNever();
                            }

                            checkDaily();


                            addDay();
                            addDayNumberWise();

                            tvRepeat.setText(AddDays);

                        }
                    });
                    // Tuesday
                    cbTuesday.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resetVariable();
                            // Checking if cbTuesday is checked or not
                            if (cbTuesday.isChecked()) {
                                // Same steps as Sunday, with code "3".
                                daysArray.add("Tue");
                                daysNumber.add("3");
                                daysArray.remove("Never");
                            } else {
                                daysArray.remove("Tue");
                                daysArray.remove("Daily");
                                daysNumber.remove("3");

                                // Unckeck Daily checkBox
                                cbDaily.setChecked(false);
                                checkNever();
                            }
                            checkDaily();

                            addDay();
                            addDayNumberWise();
                            tvRepeat.setText(AddDays);

                        }
                    });
                    // Wednesday
                    cbWednesday.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            resetVariable();

                            if (cbWednesday.isChecked()) {
                                // Same steps as Sunday, with code "4".
                                daysArray.add("Wed");
                                daysNumber.add("4");
                                daysArray.remove("Never");
                            } else {
                                daysArray.remove("Wed");
                                daysArray.remove("Daily");
                                daysNumber.remove("4");

                                // Unckeck Daily checkBox
                                cbDaily.setChecked(false);
                                checkNever();
                            }

                            checkDaily();


                            addDay();
                            addDayNumberWise();
                            tvRepeat.setText(AddDays);

                        }
                    });
                    // Thursday
                    cbThursday.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resetVariable();
                            // Checking if cbThursday is checked or not
                            if (cbThursday.isChecked()) {
                                // Same steps as Sunday, with code "5".
                                daysArray.add("Thu");
                                daysNumber.add("5");
                                daysArray.remove("Never");
                            } else {
                                daysArray.remove("Thu");
                                daysArray.remove("Daily");
                                daysNumber.remove("5");

                                // Unckeck Daily checkBox
                                cbDaily.setChecked(false);
                                checkNever();
                            }
                            checkDaily();

                            addDay();
                            addDayNumberWise();
                            tvRepeat.setText(AddDays);

                        }
                    });
                    // Friday
                    cbFriday.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resetVariable();
                            // Checking if cbFriday is checked or not

                            if (cbFriday.isChecked()) {
                                // Same steps as Sunday, with code "6".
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
                    // Saturday
                    cbSaturday.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resetVariable();
                            // Checking if cbSaturday is checked or not
                            if (cbSaturday.isChecked()) {
                                // Same steps as Sunday, with code "7".
                                daysArray.add("Sat");
                                daysNumber.add("7");
                                daysArray.remove("Never");
                            } else {
                                daysArray.remove("Sat");

                                // Unckeck Daily checkBox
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
                    // The toast shows the exception text; the lists and the panel keep whatever
                    // state they had reached.
                    Toast.makeText(CustomAlarmSetting.this, "error" + e, Toast.LENGTH_SHORT).show();
                }
            }

            // Treats all seven boxes checked as Daily. It adds "Daily" to daysArray, sets the
            // label and replaces daysNumber with "1" to "7" in order. The caller then rebuilds
            // AddDays and sets tvRepeat from it, which reads "Daily" because daysArray now has 8
            // entries.
            public void checkDaily() {
                if (cbSunday.isChecked() && cbSaturday.isChecked() && cbFriday.isChecked() && cbThursday.isChecked() && cbWednesday.isChecked() && cbTuesday.isChecked() && cbMonday.isChecked()) {
                    // All week is selected, you need to check Daily checkBox
                    cbDaily.setChecked(true);
                    daysArray.add("Daily");
                    tvRepeat.setText("Daily");
                    AddDaysNumber = "";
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


            // Marks the state with no repeat day when both lists are empty: AddDays becomes
            // "Never" and daysNumber gets "9". addDay then appends nothing to "Never", because
            // daysArray is empty.
            public void checkNever() {
                if (daysArray.size() == 0 && daysNumber.size() == 0) {
                    AddDays = "Never";
                    daysNumber.add("9");
                }
            }

            // Called first in each day handler. It empties both joined strings before they are
            // rebuilt and removes the no-repeat code, so it is not joined with real days as in
            // "9,2".
            public void resetVariable() {
                AddDays = "";
                AddDaysNumber = "";
                daysNumber.remove("9");
            }
        });

        // Opens a label editor filled with the current label. OK copies the edited text into
        // tvLabel and Cancel leaves it as it was; the label is only stored when Save runs.
        labelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A local Dialog, separate from the dialog field that the tone list closes.
                final Dialog dialog = new Dialog(CustomAlarmSetting.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.label_dialog);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                edLabel = (EditText) dialog.findViewById(R.id.edLabel);
                btnLabelOk = (Button) dialog.findViewById(R.id.btnLabelOk);
                btnLabelCancel = (Button) dialog.findViewById(R.id.btnCancel);

                edLabel.setText(tvLabel.getText().toString());

                dialog.show();
                // Ripple backgrounds are only set on API 21 and later; older devices keep the
                // button backgrounds from the layout.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                {
                    btnLabelOk.setBackground(getResources().getDrawable(R.drawable.ripple_effect));
                    btnLabelCancel.setBackground(getResources().getDrawable(R.drawable.ripple_effect));
                }

                btnLabelOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty entry clears the label; any other text replaces it.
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

        // Builds the tone list dialog: five rows whose positions index ringIndex. Tapping a row's
        // text previews its sound, and the row's radio button stores the position in tvAlertTone
        // and closes the dialog.
        alarmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog = new Dialog(CustomAlarmSetting.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.ringtone);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                // Outside touches do not cancel the dialog, so it closes through the radio button
                // or the back key, and both of these stop the preview.
                dialog.setCanceledOnTouchOutside(false);
                ListView listView = (ListView) dialog.findViewById(R.id.ringListView);
                ringIndex[0] = R.raw.alarm_bell_1;
                ringIndex[1] = R.raw.alarm_bell_2;
                ringIndex[2] = R.raw.alarm_bell_3;
                ringIndex[3] = R.raw.alarm_bell_4;
                ringIndex[4] = R.raw.alarm_bell_5;

                array.clear();
                // Labels count from 0, from "Alarm bell 0" to "Alarm bell 4", so the number in
                // each label equals the position stored as the tone.
                for (int i = 0; i < 5; i++) {
                    final Item item = new Item();
                    item.setAlarm("Alarm bell " + i);
                    array.add(item);
                }

                Adapter adapter = new Adapter(CustomAlarmSetting.this, array);
                listView.setAdapter(adapter);

                adapter.notifyDataSetChanged();

                // Every key press stops a running preview; when no player exists the exception is
                // only logged. Back also closes the dialog.
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        try {
                            mMediaPlayer.stop();
                        } catch (Exception e) {
                            Log.d("error", "" + e.toString());
                        }
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                        }
                        // Returning true consumes each key, including volume keys, while the
                        // dialog is shown.
                        return true;
                    }
                });
                dialog.show();
            }
        });


    }


    /**
     * Joins daysArray into AddDays with ", ", appending to whatever AddDays already holds, so
     * callers empty it first. A list of exactly 8 entries, "Daily" plus seven names, prints
     * "Daily" instead.
     */
    public void addDay() {
        if (daysArray.size() == 8) {
            AddDays = "Daily";
        } else {
            for (int i = 0; i < daysArray.size(); i++) {
                // The separator goes before every entry after the first, so ["Mon", "Wed"] gives
                // "Mon, Wed".
                if (i > 0) {
                    AddDays += ", ";
                }
                AddDays = AddDays + daysArray.get(i);
            }
        }
        Log.d("dayArray", "" + daysArray.size());
    }

    /**
     * Joins daysNumber with "," onto AddDaysNumber, so ["2", "4"] gives "2,4". An empty list
     * leaves AddDaysNumber unchanged, and Save treats an empty string as no repeat and stores "9".
     */
    public void addDayNumberWise() {
        for (int i = 0; i < daysNumber.size(); i++) {
            if (i > 0) {
                AddDaysNumber += ",";
            }
            AddDaysNumber = AddDaysNumber + daysNumber.get(i);
        }

        Log.d("dayNumber", AddDaysNumber);
    }


    /**
     * Shows a toast telling when the saved alarm will next ring. hour and mints are the 24-hour
     * alarm time, and AmPmTime is the display text such as "07:30 PM". The weekday decides which
     * codes count as today and tomorrow; if neither is set, the first later day in that case's
     * chain is named.
     */
    public void checkTime(int hour, int mints, String AmPmTime) {

        Calendar c = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, the same numbering as the codes in
        // daysNumber.
        int day = c.get(Calendar.DAY_OF_WEEK);

        Calendar time = Calendar.getInstance();
        // Formatting to two digits and parsing back leaves the number unchanged; currentHour runs
        // from 0 to 23 and compares directly with the 24-hour alarm hour.
        int currentHour = Integer.parseInt(String.format("%02d", time.get(Calendar.HOUR_OF_DAY)));
        int currentMinutes = Integer.parseInt(String.format("%02d", time.get(Calendar.MINUTE)));
        // AM or PM text in the default locale, paired with AmPmTime when either hour is 12.
        String checkAMPM = c.getDisplayName(Calendar.AM_PM, Calendar.SHORT, Locale.getDefault());

        Log.d("compare", hour + " : " + mints + " and " + currentHour + " : " + currentMinutes + " " + checkAMPM);

        // Each case tests whether the alarm repeats today, tomorrow or not at all ("9"). A today
        // code with the alarm hour still ahead or equal goes to showtime, and a passed hour with a
        // tomorrow code goes to showNextDayAlarm.
        switch (day) {
            // sunday
            case Calendar.SUNDAY:

                // Sunday examples. Codes ["1", "2"] at 10:00 with alarm hour 9 call
                // showNextDayAlarm, and ["2"] alone does the same. ["9"] reaches the last else and
                // calls showtime, which passes an hour already gone on to showNextDayAlarm. ["4"]
                // fails this test and toasts Wednesday.
                if (daysArray.equals("Daily") || daysNumber.contains("9") || daysNumber.contains("2")) {
                    if (daysNumber.contains("1")) {
                        if (currentHour <= hour) {
                            showtime(currentHour, currentMinutes, hour, mints, checkAMPM, AmPmTime);
                        } else {
                            if (daysNumber.contains("2")) {
                                showNextDayAlarm(currentHour, currentMinutes, hour, mints, AmPmTime, checkAMPM);
                            }
                        }
                    } else if (daysNumber.contains("2")) {
                        showNextDayAlarm(currentHour, currentMinutes, hour, mints, AmPmTime, checkAMPM);
                    } else {
                        showtime(currentHour, currentMinutes, hour, mints, checkAMPM, AmPmTime);
                    }

                } else if (daysNumber.contains("3")) {
                    // Neither today nor tomorrow is set: the chain names the first set day in its
                    // order, starting two days ahead.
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
                    // Only today is set: an hour still ahead goes to showtime, and an hour already
                    // passed names today's weekday.
                    if (currentHour <= hour) {
                        showtime(currentHour, currentMinutes, hour, mints, checkAMPM, AmPmTime);
                    } else {
                        Toast.makeText(this, "Alarm will fire on Sunday", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Monday
            case Calendar.MONDAY:
                // Same rules as Sunday, shifted by one day: today is "2" and tomorrow is "3".
                if (daysArray.equals("Daily") || daysNumber.contains("9") || daysNumber.contains("3")) {
                    if (daysNumber.contains("2")) {
                        if (currentHour <= hour) {
                            showtime(currentHour, currentMinutes, hour, mints, checkAMPM, AmPmTime);
                        } else {
                            if (daysNumber.contains("3")) {
                                showNextDayAlarm(currentHour, currentMinutes, hour, mints, AmPmTime, checkAMPM);
                            }
                        }
                    } else if (daysNumber.contains("3")) {
                        showNextDayAlarm(currentHour, currentMinutes, hour, mints, AmPmTime, checkAMPM);
                    } else {
                        showtime(currentHour, currentMinutes, hour, mints, checkAMPM, AmPmTime);
                    }

                } else if (daysNumber.contains("4")) {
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
                        showtime(currentHour, currentMinutes, hour, mints, checkAMPM, AmPmTime);
                    } else {
                        Toast.makeText(this, "Alarm will fire on Monday", Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            // Tuesday
            case Calendar.TUESDAY:
                // Same rules as Sunday: today is "3" and tomorrow is "4".
                if (daysArray.equals("Daily") || daysNumber.contains("9") || daysNumber.contains("4")) {
                    if (daysNumber.contains("3")) {
                        if (currentHour <= hour) {
                            showtime(currentHour, currentMinutes, hour, mints, checkAMPM, AmPmTime);
                        } else {
                            if (daysNumber.contains("4")) {
                                showNextDayAlarm(currentHour, currentMinutes, hour, mints, AmPmTime, checkAMPM);
                            }
                        }
                    } else if (daysNumber.contains("4")) {
                        showNextDayAlarm(currentHour, currentMinutes, hour, mints, AmPmTime, checkAMPM);
                    } else {
                        showtime(currentHour, currentMinutes, hour, mints, checkAMPM, AmPmTime);
                    }

                } else if (daysNumber.contains("5")) {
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
                        showtime(currentHour, currentMinutes, hour, mints, checkAMPM, AmPmTime);
                    } else {
                        Toast.makeText(this, "Alarm will fire on Tuesday", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            //wednesday
            case Calendar.WEDNESDAY:

                // Same rules as Sunday: today is "4" and tomorrow is "5".
                if (daysArray.contains("Daily") || daysNumber.contains("9") || daysNumber.contains("5")) {
                    if (daysNumber.contains("4")) {
                        if (currentHour <= hour) {
                            showtime(currentHour, currentMinutes, hour, mints, checkAMPM, AmPmTime);
                        } else {
                            if (daysNumber.contains("5")) {
                                showNextDayAlarm(currentHour, currentMinutes, hour, mints, AmPmTime, checkAMPM);
                            }
                        }
                    } else if (daysNumber.contains("5")) {
                        showNextDayAlarm(currentHour, currentMinutes, hour, mints, AmPmTime, checkAMPM);
                    } else {
                        showtime(currentHour, currentMinutes, hour, mints, checkAMPM, AmPmTime);
                    }

                } else if (daysNumber.contains("6")) {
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
                        showtime(currentHour, currentMinutes, hour, mints, checkAMPM, AmPmTime);
                    } else {
                        Toast.makeText(this, "Alarm will fire on Wednesday", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Thursday
            case Calendar.THURSDAY:
                // Same rules as Sunday: today is "5" and tomorrow is "6".
                if (AddDays.equals("Daily") || daysNumber.contains("9") || daysNumber.contains("6")) {
                    if (daysNumber.contains("5")) {
                        if (currentHour <= hour) {
                            showtime(currentHour, currentMinutes, hour, mints, checkAMPM, AmPmTime);
                        } else {
                            if (daysNumber.contains("6")) {
                                showNextDayAlarm(currentHour, currentMinutes, hour, mints, AmPmTime, checkAMPM);
                            }
                        }
                    } else if (daysNumber.contains("6")) {
                        showNextDayAlarm(currentHour, currentMinutes, hour, mints, AmPmTime, checkAMPM);
                    } else {
                        showtime(currentHour, currentMinutes, hour, mints, checkAMPM, AmPmTime);
                    }

                } else if (daysNumber.contains("7")) {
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
                        showtime(currentHour, currentMinutes, hour, mints, checkAMPM, AmPmTime);
                    } else {
                        Toast.makeText(this, "Alarm will fire on Thursday", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            //Friday
            case Calendar.FRIDAY:
                // Same rules as Sunday: today is "6" and tomorrow is "7".
                if (AddDays.equals("Daily") || daysNumber.contains("9") || daysNumber.contains("7")) {
                    if (daysNumber.contains("6")) {
                        if (currentHour <= hour) {
                            showtime(currentHour, currentMinutes, hour, mints, checkAMPM, AmPmTime);
                        } else {
                            if (daysNumber.contains("7")) {
                                showNextDayAlarm(currentHour, currentMinutes, hour, mints, AmPmTime, checkAMPM);
                            }
                        }
                    } else if (daysNumber.contains("7")) {
                        showNextDayAlarm(currentHour, currentMinutes, hour, mints, AmPmTime, checkAMPM);
                    } else {
                        showtime(currentHour, currentMinutes, hour, mints, checkAMPM, AmPmTime);
                    }

                } else if (daysNumber.contains("1")) {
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
                        showtime(currentHour, currentMinutes, hour, mints, checkAMPM, AmPmTime);
                    } else {
                        Toast.makeText(this, "Alarm will fire on Frinday", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            //Saturday
            case Calendar.SATURDAY:
                // Saturday wraps the week: today is "7" and tomorrow is Sunday's "1".
                if (AddDays.equals("Daily") || daysNumber.contains("9") || daysNumber.contains("1")) {
                    if (daysNumber.contains("7")) {
                        if (currentHour <= hour) {
                            showtime(currentHour, currentMinutes, hour, mints, checkAMPM, AmPmTime);
                        } else {
                            if (daysNumber.contains("1")) {
                                showNextDayAlarm(currentHour, currentMinutes, hour, mints, AmPmTime, checkAMPM);
                            }
                        }
                    } else if (daysNumber.contains("1")) {
                        showNextDayAlarm(currentHour, currentMinutes, hour, mints, AmPmTime, checkAMPM);
                    } else {
                        showtime(currentHour, currentMinutes, hour, mints, checkAMPM, AmPmTime);
                    }

                } else if (daysNumber.contains("2")) {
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
                        showtime(currentHour, currentMinutes, hour, mints, checkAMPM, AmPmTime);
                    } else {
                        Toast.makeText(this, "Alarm will fire on Saturday", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Toasts the time left when the alarm hour is still ahead today or is the current hour, and
     * passes an hour already gone to showNextDayAlarm. Both hours are 24-hour values.
     */
    public void showtime(int currentHour, int currentMinutes, int hour, int mints, String checkAmPm, String AmPmTime) {
        if (currentHour < hour) {
            String diff = "";
            SimpleDateFormat format = new SimpleDateFormat("hh:mm");
            SimpleDateFormat formatAMPM = new SimpleDateFormat("hh:mm aa");
            try {
                // With the bare "hh:mm" pattern an hour of 12 parses as midnight, so when either
                // hour is 12 both times are parsed with their AM/PM text instead; the alarm side
                // uses the display text AmPmTime.
                if (hour == 12 | currentHour == 12) {
                    Date Date1 = formatAMPM.parse(AmPmTime);
                    Date Date2 = formatAMPM.parse(currentHour + ":" + currentMinutes + " " + checkAmPm);
                    Log.d("showme", currentHour + ":" + currentMinutes + " : 2" + checkAmPm + " and " + AmPmTime);
                    // The millisecond gap splits into whole hours and leftover minutes: 12:30 PM
                    // against 11:00 AM is 90 minutes, giving Hours 1 and Mins 30.
                    long mills = Date1.getTime() - Date2.getTime();
                    int Hours = (int) (mills / (1000 * 60 * 60));
                    int Mins = (int) (mills / (1000 * 60)) % 60;
                    // Under an hour, only the minutes are shown.
                    if (Hours == 0) {
                        diff = "Alarm wil fire after " + Mins + " Minutes";
                    } else {
                        diff = "Alarm wil fire after " + Hours + " hours and" + Mins + " Minutes";
                    }
                    Toast.makeText(this, diff, Toast.LENGTH_SHORT).show();

                } else {
                    // Neither hour is 12 here, and both sides are parsed with the same pattern:
                    // 9:40 against 7:10 is 150 minutes, giving Hours 2 and Mins 30.
                    Date Date1 = format.parse(hour + ":" + mints);
                    Date Date2 = format.parse(currentHour + ":" + currentMinutes);
                    Log.d("showme", currentHour + ":" + currentMinutes + "1 and " + hour + ":" + mints);
                    long mills = Date1.getTime() - Date2.getTime();
                    int Hours = (int) (mills / (1000 * 60 * 60));
                    int Mins = (int) (mills / (1000 * 60)) % 60;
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

        } else if (currentHour > hour) {
            // An hour already passed today counts toward the next day.
            showNextDayAlarm(currentHour, currentMinutes, hour, mints, AmPmTime, checkAmPm);

        } else if (currentHour == hour) {
            // Same hour, so only the minutes matter. 8:45 against 8:20 gives 25 minutes. Against
            // 8:50 the alarm has passed and the text reads 23 hours and 55 minutes, from 60 - (50
            // - 45). Equal minutes read 23 hours and 59 minutes.
            String diff = "";
            int tempmint;
            SimpleDateFormat format = new SimpleDateFormat("hh:mm");
            try {
                Date Date1 = format.parse(hour + ":" + mints);
                Date Date2 = format.parse(currentHour + ":" + currentMinutes);
                Log.d("showme", currentHour + ":" + currentMinutes + " and " + hour + ":" + mints);
                if (currentMinutes < mints) {
                    tempmint = mints - currentMinutes;
                    diff = "Alarm wil fire after " + tempmint + " Minutes";
                } else if (currentMinutes > mints) {
                    tempmint = 60 - (currentMinutes - mints);
                    diff = "Alarm wil  fire after 23 hours and " + tempmint + " Minutes";

                } else if (currentMinutes == mints) {
                    diff = "Alarm wil fire after 23 hours and 59 Minutes";
                }
                Toast.makeText(this, diff, Toast.LENGTH_SHORT).show();
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Subtracts in the reverse order from showtime, current time minus alarm time, and then counts
     * back from 24, borrowing an hour for any minutes. realHour is 24 - Hours, plus 12 when the
     * alarm hour is 12. For example, 10:30 against 07:00 gives Hours 4, Mins 30 and realHour 20.
     */
    public void showNextDayAlarm(int currentHour, int currentMinutes, int hour, int mints, String AmPmTime, String checkAmPm) {

        String diff = "";
        SimpleDateFormat format = new SimpleDateFormat("hh:mm");
        SimpleDateFormat formatAMPM = new SimpleDateFormat("hh:mm aa");

        try {
            // Same choice of patterns as in showtime: if either hour is 12, both times are parsed
            // with their AM/PM texts.
            if (currentHour == 12 | hour == 12) {
                Date Date1 = formatAMPM.parse(AmPmTime);
                Date Date2 = formatAMPM.parse(currentHour + ":" + currentMinutes + " " + checkAmPm);
                Log.d("showme", currentHour + ":" + currentMinutes + " :" + checkAmPm + " and " + AmPmTime);
                long mills = Date2.getTime() - Date1.getTime();

                int Hours = (int) (mills / (1000 * 60 * 60));
                int Mins = (int) (mills / (1000 * 60)) % 60;
                // A gap of whole hours is not borrowed: 5 hours and 0 minutes gives Hours 5, so
                // realHour is 19 with 0 minutes.
                if (Mins > 0) { Hours++; Mins = 60 - Mins; }
                int realHour = hour == 12 ? 24 - Hours + 12 : 24 - Hours;

                // realHour reaches 24 when Hours is 0 or less or, with an alarm hour of 12, when
                // Hours is 12 or less; that case shows "Tomorrow" instead of a count.
                if (realHour >= 24) {
                    Toast.makeText(this, "Alarm wil fire Tomorrow", Toast.LENGTH_SHORT).show();
                } else {
                    diff = "Alarm wil fire after " + realHour + " hours and" + Math.abs(Mins) + " Minutes";
                    Toast.makeText(this, diff, Toast.LENGTH_SHORT).show();
                }

            } else {

                Date Date1 = format.parse(hour + ":" + mints);
                Date Date2 = format.parse(currentHour + ":" + currentMinutes);
                Log.d("showme", currentHour + ":" + currentMinutes + " and " + hour + ":" + mints);
                long mills = Date2.getTime() - Date1.getTime();

                int Hours = (int) (mills / (1000 * 60 * 60));
                int Mins = (int) (mills / (1000 * 60)) % 60;
                if (Mins > 0) { Hours++; Mins = 60 - Mins; }
                int realHour = hour == 12 ? 24 - Hours + 12 : 24 - Hours;

                if (realHour >= 24) {
                    Toast.makeText(this, "Alarm wil fire Tomorrow", Toast.LENGTH_SHORT).show();
                } else {
                    diff = "Alarm wil fire after " + realHour + " hours and" + Math.abs(Mins) + " Minutes";
                    Toast.makeText(this, diff, Toast.LENGTH_SHORT).show();
                }

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    /**
     * Inflates the menu whose Save and Cross items onOptionsItemSelected handles.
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
        ContentValues putvalues = new ContentValues();
        Intent intent = new Intent();
        switch (item.getItemId()) {

            // Save writes the row and closes only when a time is set; Cross closes without writing
            // anything.
            case R.id.Save:
                Save();
                break;

            case R.id.Cross:
                finish();
                break;


            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }


    /**
     * Gathers the screen into one ContentValues row. It inserts the row in insert mode or updates
     * row TakeDecision in edit mode, toasts the time left through checkTime, then shows an ad,
     * finishes and sends a broadcast. With the time text "Null" it only asks for a time and stays
     * open.
     */
    public void Save()
    {
        // Snooze settings are stored as the visible text of the checked radio buttons, so the
        // button labels are the stored values.
        int selectedId = radioGroup.getCheckedRadioButtonId();
        SnoozeradioButton = (RadioButton) findViewById(selectedId);

        int SnoozeCounterRadioButtonId = SnoozeCounterGroup.getCheckedRadioButtonId();
        SnoozCounterradioButton = (RadioButton) findViewById(SnoozeCounterRadioButtonId);

        ContentValues putvalues = new ContentValues();
        // The text "Null" in tvTime means that no time has been chosen or loaded.
        if(tvTime.getText().toString().trim().equals("Null"))
        {
            Toast.makeText(CustomAlarmSetting.this,"First set the nightmodeclock time",Toast.LENGTH_SHORT).show();
        }
        else
        {
            // Columns this screen has no control for are written with fixed values on every save,
            // so an update also resets them.
            putvalues.put("date", "");
            putvalues.put("time", tvTime.getText().toString().trim());
            putvalues.put("message", tvLabel.getText().toString().trim());
            putvalues.put("status", "1");
            putvalues.put("info", "Alarm");
            putvalues.put("SingleRowSelected", "0");
            putvalues.put("SingleSelectionEnable", "0");
            putvalues.put("shared_sms_reminder", "null");
            if (AlertOnMute.isChecked())
            {
                putvalues.put("menu", "1");
            } else
            {
                putvalues.put("menu", "0");
                // With alert-on-mute off, vibration is switched on before the vibrate column is
                // read below, and because of this order the row stores "yes".
                Vibration.setChecked(true);

            }
            putvalues.put("SnoozeTime", SnoozeradioButton.getText().toString().trim());
            putvalues.put("Snooze", "");
            putvalues.put("SnoozeTimeCounter", SnoozCounterradioButton.getText().toString().trim());
            putvalues.put("SnoozeTimeCountervalue", "0");
            // No day codes means no repeat: "9" is stored and also added to daysNumber, so
            // checkTime takes the no-repeat path.
            if (AddDaysNumber.trim().equals(""))
            {
                putvalues.put("Priority", "9");
                daysNumber.add("9");
            } else
            {
                putvalues.put("Priority", AddDaysNumber);
            }


            putvalues.put("repeat", tvRepeat.getText().toString().trim());
            // "Null" means no tone was picked from the list, and tone 1 is stored, as for a quick
            // alarm. Otherwise the stored tone is the list position as text.
            if (tvAlertTone.getText().toString().trim().equals("Null"))
            {
                putvalues.put("tone", "1");
            } else
            {
                putvalues.put("tone", tvAlertTone.getText().toString().trim());
            }

            if (Vibration.isChecked())
            {
                putvalues.put("vibrate", "yes");
            } else
            {
                putvalues.put("vibrate", "no");
            }

            if (Shake.isChecked())
            {
                putvalues.put("shake", "yes");
                int getCountervalue;
                // Progress 0 is stored as 1, so a shake alarm gets a limit from 1 to 5.
                if(SetShakeCounter.getProgress()>0)
                {
                    getCountervalue = SetShakeCounter.getProgress();
                }
                else
                {
                    getCountervalue = 1;
                }
                putvalues.put("shaking_limit",getCountervalue );
            } else
            {
                putvalues.put("shake", "no");
                putvalues.put("shaking_limit", "0");
            }

            if (FlashLight.isChecked())
            {
                putvalues.put("flash_light", "yes");
            } else
            {
                putvalues.put("flash_light", "no");
            }

            if (FadeIn.isChecked())
            {
                putvalues.put("fade_in", "yes");
            } else
            {
                putvalues.put("fade_in", "no");
            }


            // Edit mode takes the time from tvTime, which holds either the stored text or the last
            // pick, and converts it to 24-hour form.
            if (!TakeDecision.equals("null"))
            {
                String hoursandmint[] = tvTime.getText().toString().trim().split(":");

                String Hour = hoursandmint[0];
                String Mint = hoursandmint[1];
                String mintAndAmPm[] = Mint.split(" ");
                String mints = mintAndAmPm[0];
                String AMORPM = mintAndAmPm[1];

                    // PM adds 12 except for 12 itself: "07:30 PM" gives 19 and "12:10 PM" gives
                    // 12. AM keeps the hour as shown.
                    int gethour= AMORPM.equals("PM") == true ? ((Integer.parseInt(Hour) == 12 )? 12 : (Integer.parseInt(Hour)) + 12): Integer.parseInt(Hour);

                // Stored as two-digit "HH:mm", the shape onCreate splits back into StoredHour and
                // StoredMint.
                putvalues.put("standardHourstime", String.format("%02d",gethour)+":"+ String.format("%02d",Integer.parseInt(mints)));
                Calendar c = Calendar.getInstance();
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minutes = c.get(Calendar.MINUTE);

                int RealTimeHour =  Integer.parseInt(String.format("%02d",hour));
                int RealTimeMint = Integer.parseInt(String.format("%02d",minutes));
                int StoreHour =  Integer.parseInt(String.format("%02d",gethour));
                int StoreMint = Integer.parseInt(String.format("%02d",Integer.parseInt(mints)));

                // fireStatus "0" is written only when the alarm time equals the current hour and
                // minute, and "1" when the hours differ. The same hour with different minutes puts
                // no fireStatus value.
                if (RealTimeHour == StoreHour) {
                    if (RealTimeMint == StoreMint) {
                        // When current time = set time
                        putvalues.put("fireStatus", "0");
                    }

                } else {
                    putvalues.put("fireStatus", "1");
                }


                String select = "_id =?";
                // Updates the row whose _id equals TakeDecision, passing the id as a selection
                // argument.
                getContentResolver().update(Provider.ALARM_TABLE_CONTENT_URI, putvalues, select, new String[]{TakeDecision});
                // checkTime gets the 24-hour time and the display text; its toast is based on the
                // day lists as they are at this point.
                checkTime(Integer.parseInt(String.format("%02d", gethour)), Integer.parseInt(String.format("%02d", Integer.parseInt(mints))), tvTime.getText().toString().trim());
            } else
            {
                // Insert mode builds standardHourstime from TempSelectHours and tvSelectedMinute,
                // the 24-hour values of the last pick; for example, 18:45 gives "18:45".
                putvalues.put("standardHourstime", String.format("%02d",TempSelectHours) + ":" + String.format("%02d",tvSelectedMinute));
                getContentResolver().insert(Provider.ALARM_TABLE_CONTENT_URI, putvalues);
                checkTime(Integer.parseInt(String.format("%02d",TempSelectHours)), Integer.parseInt(String.format("%02d",tvSelectedMinute)), tvTime.getText().toString().trim());
            }
            // A failure to show the ad is printed and does not stop the activity from finishing.
            try
            {
                AdsHandling.getInstance().Showads(CustomAlarmSetting.this);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            // finish only marks the activity to close, so the broadcast after it is still sent,
            // with a custom action that registered receivers can listen for after a save.
            finish();
            Intent intent = new Intent();
            intent.setAction("com.tutorialspoint.CUSTOM_INTENT");
            sendBroadcast(intent);
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes through onBackPressed, which leaves without saving.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Preview player shared by the tone rows and the dialog key listener. It stays null until the
     * first preview, and the calls on it sit in try blocks whose catch paths cover a missing or
     * released player.
     */
    MediaPlayer mMediaPlayer;

    /**
     * List adapter for the tone dialog over the given Item list; each row shows the item text and
     * a radio button.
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
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when one is given, checks the radio button whose position matches
         * tvAlertTone, and attaches the preview and select listeners for this position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The inflater is fetched on the first row and reused for later rows.
            if (inflater == null)
                inflater = (LayoutInflater) CustomAlarmSetting.this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null)
                convertView = inflater.inflate(R.layout.custom_listview, null);

            TextView alarmText = (TextView) convertView.findViewById(R.id.tvCustomListView);
            final RadioButton btnRadio = (RadioButton) convertView.findViewById(R.id.btnRadio);


            // Once a tone has been chosen, tvAlertTone holds its position as text, for example
            // "2", so only row 2 is checked. With "Null" the radio keeps its inflated or recycled
            // state.
            if (!tvAlertTone.getText().toString().equals("Null")) {

                int index = Integer.parseInt(tvAlertTone.getText().toString());
                if (position == index) {

                    btnRadio.setChecked(true);

                } else {
                    btnRadio.setChecked(false);
                }
            }


            // Tapping the text previews the tone: any running preview is stopped and a new player
            // is created for ringIndex[position].
            alarmText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {


                    try
                    {
                        // Before the first preview mMediaPlayer is null, and after a pick it is
                        // released, so stop throws and the catch block creates and starts a new
                        // player.
                        mMediaPlayer.stop();
                        mMediaPlayer = MediaPlayer.create(CustomAlarmSetting.this, ringIndex[position]);
                        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mMediaPlayer.start();
                    } catch (Exception e)
                    {

                        mMediaPlayer = MediaPlayer.create(CustomAlarmSetting.this, ringIndex[position]);
                        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mMediaPlayer.start();
                    }


                }
            });
            // Choosing a tone stops and releases the preview, stores the position text such as "3"
            // in tvAlertTone for Save, and closes the dialog through the dialog field.
            btnRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnRadio.setChecked(true);
                    try
                    {
                        mMediaPlayer.stop();
                        mMediaPlayer.release();
                        String pos = Integer.toString(position);
                        tvAlertTone.setText(pos + "");
                    } catch (Exception e)
                    {
                        String pos = Integer.toString(position);
                        tvAlertTone.setText(pos + "");
                    }

                    // Runs after either path, so the dialog closes even when no preview was
                    // playing.
                    dialog.dismiss();
                }
            });
            // getting the data for the row
            Item item = items.get(position);

            // title
            alarmText.setText(item.getAlarmText());


            // The row text comes from items.get(position), so the first row reads "Alarm bell 0".
            return convertView;
        }

    }


}
