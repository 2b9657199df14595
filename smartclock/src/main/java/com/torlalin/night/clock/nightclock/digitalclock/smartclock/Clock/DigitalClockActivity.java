/*
 * Shows a static clock screen. The time and AM/PM text come from the starting intent's extras,
 * while the date and day name are read from the device clock once in onCreate, so nothing on
 * screen updates afterwards. Tapping the day layout reads the passed time aloud through a
 * TextToSpeech engine, which onDestroy shuts down. Tapping the time opens a colour picker whose
 * choice recolours the time and AM/PM texts and is kept in currentColor for the next opening.
 */
package com.torlalin.night.clock.nightclock.digitalclock.smartclock.Clock;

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

import com.torlalin.night.clock.nightclock.digitalclock.smartclock.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import yuku.ambilwarna.AmbilWarnaDialog;

public class DigitalClockActivity extends AppCompatActivity {
    TextView textTime;
     Calendar c;
    TextToSpeech speech;
    TextView dateText,dayNameTxt,amPm;
    Typeface fontType;
    /**
     * Starting colour for the picker. OR-ing with 0xFF000000 sets the alpha byte to 0xFF, so this
     * colour is fully opaque.
     */
    int currentColor=0xFF000000 | 11111;
    String dayName=null;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.digital_clock);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        fontType = Typeface.createFromAsset(getAssets(),  "digital_clock.ttf");
        // Declared final because the day-layout click listener captures it. The same string is
        // both shown and spoken, and it is never refreshed.
        final String time = getIntent().getStringExtra("TimeAlarm");
        String am_Pm=getIntent().getStringExtra("AM_PM_VALUE");
        c = Calendar.getInstance();
        textTime=findViewById(R.id.time_digital_clock);
        dateText=findViewById(R.id.date_text);
        dayNameTxt=findViewById(R.id.day_name_text);
        amPm=findViewById(R.id.am_pm);
        Log.d("AMAMAMAMA",am_Pm);
        // getting date
        Date cDate = new Date();
        // The pattern gives a two-digit day and month and a four-digit year, joined by dashes.
        // cDate and c are both read at creation, so the date and the day name describe the same
        // moment.
        String date = new SimpleDateFormat("dd-MM-yyyy").format(cDate);
        int day=c.get(Calendar.DAY_OF_WEEK);
        // Maps DAY_OF_WEEK to a name; the chain covers all seven Calendar weekday constants.
        if (day==Calendar.SUNDAY){
            dayName="sunday";
        }else if(day==Calendar.MONDAY){
            dayName="monday";
        }else if(day==Calendar.TUESDAY){
            dayName="tuesday";
        }else if(day==Calendar.WEDNESDAY){
            dayName="wednesday";
        }else if(day==Calendar.THURSDAY){
            dayName="thursday";
        }else if(day==Calendar.FRIDAY){
            dayName="friday";
        }else if(day==Calendar.SATURDAY){
            dayName="Saturday";
        }
        dayNameTxt.setText(dayName);
        dateText.setText(date);
        textTime.setText(time);
        amPm.setText(am_Pm);
        textTime.setTypeface(fontType);
        speech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status != TextToSpeech.ERROR){

                    speech.setLanguage(Locale.UK);
                }

            }
        });

        findViewById(R.id.day_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // QUEUE_FLUSH drops anything still queued, so repeated taps restart the
                // announcement rather than stacking it.
                speech.speak(time, TextToSpeech.QUEUE_FLUSH, null);
            }
        });
        textTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing true lets the picker edit alpha as well as colour.
                openDialog(true);
            }
        });
    }

    private void openDialog(boolean supportsAlpha) {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, currentColor, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                Toast.makeText(getApplicationContext(), "Action canceled!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // Saved so the next openDialog starts from the last accepted colour. Cancelling
                // leaves both texts and currentColor untouched.
                currentColor=color;
                textTime.setTextColor(currentColor);
                amPm.setTextColor(currentColor);
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // releases the speech engine's service connection opened in onCreate
        speech.shutdown();
        super.onDestroy();
    }

}
