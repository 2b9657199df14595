/*
 * Shows a full-screen digital clock for the time and AM/PM passed in the launching intent's
 * "TimeAlarm" and "AM_PM_VALUE" extras, next to today's date and weekday name taken from the
 * device clock. onCreate fills the views once and never updates them again. It also sets up a
 * TextToSpeech engine that reads the passed time aloud when the day layout is tapped. Tapping the
 * time opens a colour picker; its OK result recolours the time and AM/PM texts and is kept in
 * currentColor for the next opening.
 */
package com.zenrafen.nightmodeclock.alarmclock.screensaver.Clock;

import android.graphics.Typeface;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrafen.nightmodeclock.alarmclock.screensaver.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import yuku.ambilwarna.AmbilWarnaDialog;

public class DigitalClockActivity extends AppCompatActivity {

    TextView textTime, dateText, dayNameTxt, amPm;
    Calendar c;
    Typeface fontType;
    /**
     * Starting colour handed to the picker; OR-ing with 0xFF000000 makes its alpha byte fully
     * opaque.
     */
    int currentColor = 0xFF000000 | 11111;
    String dayName = null;
    TextToSpeech speech;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.digital_clock);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        fontType = Typeface.createFromAsset(getAssets(), "digital_clock.ttf");


        // Declared final so the click listener below can capture it; the time shown and spoken is
        // this extra, not the current time.
        final String time = getIntent().getStringExtra("TimeAlarm");
        String am_Pm = getIntent().getStringExtra("AM_PM_VALUE");

        c = Calendar.getInstance();

        textTime = (TextView) findViewById(R.id.time_digital_clock);
        dateText = (TextView) findViewById(R.id.date_text);
        dayNameTxt = (TextView) findViewById(R.id.day_name_text);
        amPm = (TextView) findViewById(R.id.am_pm);

        Log.d("AMAMAMAMA", am_Pm);
        Date cDate = new Date();
        String date = new SimpleDateFormat("dd-MM-yyyy").format(cDate);
        // DAY_OF_WEEK runs from Calendar.SUNDAY (1) to Calendar.SATURDAY (7), so exactly one
        // branch below matches and dayName is never left null.
        int day = c.get(Calendar.DAY_OF_WEEK);

        if (day == Calendar.SUNDAY) {
            dayName = "sunday";
        } else if (day == Calendar.MONDAY) {
            dayName = "monday";
        } else if (day == Calendar.TUESDAY) {
            dayName = "tuesday";
        } else if (day == Calendar.WEDNESDAY) {
            dayName = "wednesday";
        } else if (day == Calendar.THURSDAY) {
            dayName = "thursday";
        } else if (day == Calendar.FRIDAY) {
            dayName = "friday";
        } else if (day == Calendar.SATURDAY) {
            dayName = "Saturday";
        }
        dayNameTxt.setText(dayName);
        dateText.setText(date);
        textTime.setText(time);
        amPm.setText(am_Pm);
        textTime.setTypeface(fontType);


        // The engine initialises asynchronously; the language is set to UK English only after
        // onInit reports a status other than ERROR.
        speech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    speech.setLanguage(Locale.UK);
                }
            }
        });
        findViewById(R.id.day_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                speech.speak(time, TextToSpeech.QUEUE_FLUSH, null);
            }
        });
        textTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialog(true);
            }
        });
    }

    /**
     * The picker opens on currentColor, so each later edit starts from the last accepted colour;
     * supportsAlpha is passed straight through.
     */
    private void openDialog(boolean supportsAlpha) {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, currentColor, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {

                currentColor = color;
                textTime.setTextColor(currentColor);
                amPm.setTextColor(currentColor);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                // Cancelling leaves currentColor and both text colours as they were.
                Toast.makeText(getApplicationContext(), "Action canceled!", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Releases the speech engine's service connection opened in onCreate.
        speech.shutdown();
        super.onDestroy();
    }
}
