/*
 * Splash activity that shows a layout for three seconds, then opens the clock screen for the saved
 * theme and starts the background checker service. onCreate prepares the PrefManager, sets up ads
 * and stores first-run defaults. Only then does it start the timer thread, which relies on
 * prefManager already being set.
 */
package com.zenrafen.nightmodeclock.alarmclock.screensaver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmBackgroundTask.MyCheckerService;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.AlarmDataBase.PrefManager;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.Clock.LCDThemeActivity;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.Clock.LCDThemeThreeActivity;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.Clock.LCDThemeTwoActivity;
import com.zenrafen.nightmodeclock.alarmclock.screensaver.Clock.NightClock;

public class splashScreen extends Activity {
    /**
     * Milliseconds the timer thread sleeps before leaving the splash.
     */
    static int delay = 3000;
    PrefManager prefManager;
    Thread timerThread = new Thread()
    {
        @Override
        public void run()
        {
            try{
                sleep(delay);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            finally
            {
                // Because this sits in finally, it runs even if the sleep is interrupted. Theme 0
                // opens NightClock and 1 to 3 open the LCD variants. Any other value opens no
                // screen, yet the splash still finishes and the service still starts.
                int selected = prefManager.getSelectedTheme();
                if (selected == 0)
                {
                    Intent mainintent = new Intent(splashScreen.this, NightClock.class);
                    startActivity(mainintent);
                }
                else if (selected==1)
                {
                    Intent mainintent = new Intent(splashScreen.this, LCDThemeActivity.class);
                    startActivity(mainintent);
                }
                else if (selected==2)
                {
                    Intent mainintent = new Intent(splashScreen.this, LCDThemeTwoActivity.class);
                    startActivity(mainintent);
                }
                else if (selected==3)
                {
                    Intent mainintent = new Intent(splashScreen.this, LCDThemeThreeActivity.class);
                    startActivity(mainintent);
                }
                splashScreen.this.finish();
                startService(new Intent(splashScreen.this, MyCheckerService.class));
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        prefManager = new PrefManager(this);
        try {
            // Errors from ad setup are swallowed, so a failure there cannot stop the splash from
            // continuing.
            AdsHandling.getInstance().initilizeads(this, this);
        }
        catch (Exception e)
        {}
        // Only the first launch stores these defaults (24-hour mode off, seconds on); later
        // launches keep the user's choices.
        if (!getSharedPreferences(prefManager.PREF_NAME, MODE_PRIVATE).contains(prefManager.TwentyfourHour))
            prefManager.setTwentyfourHour(false);
        if (!getSharedPreferences(prefManager.PREF_NAME, MODE_PRIVATE).contains(prefManager.ShowSeconds))
            prefManager.setShowSeconds(true);
        // Started last, after prefManager and the defaults are in place, because the thread reads
        // the theme through prefManager.
        timerThread.start();
    }
}
