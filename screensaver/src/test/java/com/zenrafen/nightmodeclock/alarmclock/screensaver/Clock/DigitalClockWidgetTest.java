package com.zenrafen.nightmodeclock.alarmclock.screensaver.Clock;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenrafen.nightmodeclock.alarmclock.screensaver.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen widget shows the time, weekday, date and AM/PM; a tap shows "Clicked". */
@RunWith(RobolectricTestRunner.class)
public class DigitalClockWidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    private final List<Thread> timers = new ArrayList<>();
    private TimeZone zone;

    @Before
    public void keepZone() {
        zone = TimeZone.getDefault();
    }

    /**
     * The widget's timer runs until the last widget is removed. Without a context its next pass
     * fails, so it stops here instead of running on into later tests.
     */
    @After
    public void stopTimersAndRestoreZone() throws InterruptedException {
        DigitalClockWidget.context = null;
        for (Thread timer : timers) {
            timer.setUncaughtExceptionHandler((thread, e) -> { });
            timer.join(5000);
            assertFalse(timer.isAlive());
        }
        TimeZone.setDefault(zone);
    }

    /** Moves the default time zone so that the local time is now hour:30:00. */
    private void localTime(int hour) {
        long offset = Math.floorMod((hour * 60L + 30) * 60000L - System.currentTimeMillis(), 86400000L);
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > 43200000L ? offset - 86400000L : offset), "test"));
    }

    /** Places widgets on the home screen; the host sends them APPWIDGET_UPDATE with their ids. */
    private int[] placeWidgets(int howMany) {
        int[] ids = widgets.createWidgets(DigitalClockWidget.class, R.layout.digital_clock_widget, howMany);
        timers.add(((DigitalClockWidget) widgets.getAppWidgetProviderFor(ids[0])).timer);
        return ids;
    }

    /**
     * Waits up to 5 s until the widget shows hh:mm:ss, AM/PM, today's weekday and date all at once
     * (the timer thread sets them one after the other), then checks them together.
     */
    private View assertShows(int id, String hoursAndMinutes, String amPm) throws InterruptedException {
        Date today = Calendar.getInstance().getTime();
        String expected = hoursAndMinutes + ":[0-5]\\d " + amPm + " "
                + new SimpleDateFormat("EEEE", Locale.US).format(today).toLowerCase(Locale.US) + " "
                + new SimpleDateFormat("dd-MM-yyyy").format(today);
        for (int i = 0; i < 50 && !shown(id).matches(expected); i++) {
            Thread.sleep(100);
        }
        assertTrue(shown(id), shown(id).matches(expected));
        return widgets.getViewFor(id);
    }

    private String shown(int id) {
        View widget = widgets.getViewFor(id);
        return text(widget, R.id.time_digital_clock_widget) + " " + text(widget, R.id.am_pm_widget) + " "
                + text(widget, R.id.day_name_text_widget).toLowerCase(Locale.US) + " " + text(widget, R.id.date_text_widget);
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTimeWeekdayDateAndPmAndATapShowsClicked() throws InterruptedException {
        localTime(15);

        View widget = assertShows(placeWidgets(1)[0], "03:30", "PM");

        widget.findViewById(R.id.my_layout_widget).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Clicked", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noonIsTwelvePmAndMidnightIsTwelveAm() throws InterruptedException {
        localTime(12);
        int id = placeWidgets(1)[0];
        assertShows(id, "12:30", "PM");

        localTime(0);
        assertShows(id, "12:30", "AM");
    }

    @Test
    public void oneUpdateForTwoWidgetsGivesBothTheTime() throws InterruptedException {
        localTime(8);

        int[] ids = placeWidgets(2);

        for (int id : ids) {
            assertShows(id, "08:30", "AM");
        }
    }

    @Test
    public void laterUpdatesShareOneTimerThatStopsWithTheLastWidgetAndStartsAgain() throws InterruptedException {
        localTime(8);
        placeWidgets(1);

        // Android hands every update broadcast to a new provider instance.
        assertShows(placeWidgets(1)[0], "08:30", "AM");
        assertEquals(Thread.State.NEW, timers.get(1).getState());

        // The host sends APPWIDGET_DISABLED once the last widget is removed.
        new DigitalClockWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        timers.get(0).join(5000);
        assertFalse(timers.get(0).isAlive());

        assertShows(placeWidgets(1)[0], "08:30", "AM");
    }
}
