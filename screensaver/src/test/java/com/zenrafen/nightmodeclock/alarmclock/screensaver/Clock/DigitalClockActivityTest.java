/*
 * Robolectric tests that start DigitalClockActivity with an intent giving the time 07:05 and PM,
 * then check what it shows, what its TextToSpeech says and how its colour picker dialog recolours
 * the text. Each test builds its own activity through open(), and pick() taps the time view, then
 * presses one button of the newest AlertDialog. pick() idles the main looper after each tap so
 * queued UI work finishes before the assertions run.
 */
package com.zenrafen.nightmodeclock.alarmclock.screensaver.Clock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import com.zenrafen.nightmodeclock.alarmclock.screensaver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The talking clock shows the time it is given, speaks it and recolours it. */
@RunWith(RobolectricTestRunner.class)
public class DigitalClockActivityTest {

    private DigitalClockActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DigitalClockActivity.class)
                .putExtra("TimeAlarm", "07:05").putExtra("AM_PM_VALUE", "PM");
        // setup() takes the activity through create, start and resume, so its views are filled
        // before the tests read them.
        return Robolectric.buildActivity(DigitalClockActivity.class, intent).setup().get();
    }

    private String text(DigitalClockActivity clock, int id) {
        return ((TextView) clock.findViewById(id)).getText().toString();
    }

    private int colour(DigitalClockActivity clock, int id) {
        return ((TextView) clock.findViewById(id)).getCurrentTextColor();
    }

    /** Taps the time, then the picker's button {@code which}. */
    private void pick(DigitalClockActivity clock, int which) {
        clock.findViewById(R.id.time_digital_clock).performClick();
        // Runs the work the click posted, so the dialog is showing before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(picker.isShowing());
        picker.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTimeDateAndWeekdaySpeaksTheTimeAndRecolours() {
        // The date is read on both sides of open(), so a run that crosses midnight still accepts
        // either day's date and weekday.
        Calendar before = Calendar.getInstance();
        DigitalClockActivity clock = open();
        Calendar after = Calendar.getInstance();
        assertEquals("07:05", text(clock, R.id.time_digital_clock));
        assertEquals("PM", text(clock, R.id.am_pm));
        SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy");
        assertTrue(Arrays.asList(date.format(before.getTime()), date.format(after.getTime())).contains(text(clock, R.id.date_text)));
        String day = text(clock, R.id.day_name_text);
        assertTrue(day, day.equalsIgnoreCase(before.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.US))
                || day.equalsIgnoreCase(after.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.US)));

        ShadowTextToSpeech tts = shadowOf(clock.speech);
        // The test fires the init callback itself with SUCCESS, and the activity is expected to
        // answer by setting UK English.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Locale.UK, tts.getCurrentLanguage());
        // Tapping the day layout speaks the time text.
        clock.findViewById(R.id.day_layout).performClick();
        assertEquals("07:05", tts.getLastSpokenText());

        pick(clock, DialogInterface.BUTTON_POSITIVE);
        int chosen = clock.currentColor;
        // The chosen colour is checked only to be opaque and not white; the time and AM/PM take
        // it, while the date stays #E0E0E0.
        assertNotEquals(Color.WHITE, chosen);
        assertEquals(0xFF, Color.alpha(chosen));
        assertEquals(chosen, colour(clock, R.id.time_digital_clock));
        assertEquals(chosen, colour(clock, R.id.am_pm));
        assertEquals(Color.parseColor("#E0E0E0"), colour(clock, R.id.date_text));
    }

    @Test
    public void failedSpeechInitAndCancelledPickerChangeNothing() {
        DigitalClockActivity clock = open();
        ShadowTextToSpeech tts = shadowOf(clock.speech);
        // After ERROR no language is set, so the shadow reports null.
        tts.getOnInitListener().onInit(TextToSpeech.ERROR);
        assertNull(tts.getCurrentLanguage());
        pick(clock, DialogInterface.BUTTON_NEGATIVE);
        // The negative button shows this toast and leaves the time text white.
        assertEquals("Action canceled!", ShadowToast.getTextOfLatestToast());
        assertEquals(Color.WHITE, colour(clock, R.id.time_digital_clock));
    }
}
