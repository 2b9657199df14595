/*
 * Tests the launcher path: the package's launch intent resolves to splashScreen, which starts the
 * stored theme's clock and MyCheckerService and then finishes. launch sets splashScreen's static
 * delay to 0 and joins its timer thread, so the started intents are recorded before any check. The
 * last test checks the preference defaults and that values set before a relaunch are kept.
 */
package com.zenrafen.nightmodeclock.alarmclock.screensaver;

import android.content.Intent;

import com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmBackgroundTask.MyCheckerService;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmDataBase.PrefManager;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.Clock.LCDThemeTwoActivity;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.Clock.NightClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The manifest's launcher opens the clock of the stored theme. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private splashScreen launch() throws InterruptedException {
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The manifest's launch intent must name splashScreen.
        assertEquals(splashScreen.class.getName(), main.getComponent().getClassName());
        // delay is static, so 0 stays set for every later launch in the same class loader.
        splashScreen.delay = 0;
        ActivityController<splashScreen> controller = Robolectric.buildActivity(splashScreen.class, main).setup();
        // Waits for the timer thread to finish, so the clock and checker starts are recorded
        // before the checks.
        controller.get().timerThread.join();
        return controller.get();
    }

    @Test
    public void opensNightClockByDefaultThenFinishesAndStartsChecker() throws Exception {
        splashScreen splash = launch();
        Intent clock = shadowOf(splash).getNextStartedActivity();
        assertEquals(NightClock.class.getName(), clock.getComponent().getClassName());
        // Builds the clock from the exact intent sent, so the clock must start from that intent.
        Robolectric.buildActivity(NightClock.class, clock).setup();
        assertTrue(splash.isFinishing());
        assertEquals(MyCheckerService.class.getName(), shadowOf(splash).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void opensTheStoredTheme() throws Exception {
        // Theme 2 maps to LCDThemeTwoActivity, while no stored theme opens NightClock.
        new PrefManager(RuntimeEnvironment.getApplication()).setSelectedTheme(2);
        splashScreen splash = launch();
        assertEquals(LCDThemeTwoActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsSecondsByDefaultAndKeepsTheChosenClockFormatOnRelaunch() throws Exception {
        PrefManager prefs = new PrefManager(RuntimeEnvironment.getApplication());
        launch();
        // With nothing stored, launching sets show-seconds to true.
        assertTrue(prefs.getShowSecondsStatus());

        prefs.setTwentyfourHour(true);
        prefs.setShowSeconds(false);
        // Relaunching must keep the 24-hour and seconds values set before it rather than reset
        // them to the defaults.
        launch();
        assertTrue(prefs.getTwentyfourHourStatus());
        assertFalse(prefs.getShowSecondsStatus());
    }
}
