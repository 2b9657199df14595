/*
 * Shows a splash layout, then routes to the clock screen for the saved theme. onCreate sets up
 * ads, writes default time-format settings when none exist, and starts a thread that sleeps three
 * seconds. The thread then opens the activity matching theme number 0 to 3, finishes the splash
 * and starts MyCheckerService.
 */
package com.torlalin.night.clock.nightclock.digitalclock.smartclock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torlalin.night.clock.nightclock.digitalclock.smartclock.AlarmBackgroundTask.MyCheckerService;
import com.torlalin.night.clock.nightclock.digitalclock.smartclock.AlarmDataBase.PrefManager;
import com.torlalin.night.clock.nightclock.digitalclock.smartclock.Clock.LCDThemeActivity;
import com.torlalin.night.clock.nightclock.digitalclock.smartclock.Clock.LCDThemeThreeActivity;
import com.torlalin.night.clock.nightclock.digitalclock.smartclock.Clock.LCDThemeTwoActivity;
import com.torlalin.night.clock.nightclock.digitalclock.smartclock.Clock.NightClock;

public class splashScreen extends Activity {
    /**
     * Milliseconds, so 3000 is a three-second pause.
     */
    static  int delay=3000;
PrefManager prefManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        prefManager=new PrefManager(this);
        //ads start
        try {
            // Any exception from ad setup is caught and dropped, so the splash still goes on to
            // the clock screen.
            AdsHandling.getInstance().initilizeads(this,this);
        }catch (Exception x)
        {
        }
        //ads end
        // Only the first launch stores these defaults; later launches keep the user's choices.
        if (!getSharedPreferences(prefManager.PREF_NAME, MODE_PRIVATE).contains(prefManager.TwentyfourHour))
            prefManager.setTwentyfourHour(false);
        if (!getSharedPreferences(prefManager.PREF_NAME, MODE_PRIVATE).contains(prefManager.ShowSeconds))
            prefManager.setShowSeconds(true);
        // Started only after the defaults are written, so the later screen finds both keys
        // present.
        timerThread.start();
    }
    /**
     * A Thread may be started just once; calling start() again on this field throws
     * IllegalThreadStateException.
     */
    Thread timerThread=new Thread(){
        public void run()
        {
            try {

                sleep(delay);
            }
            catch (InterruptedException e)
            {

                e.printStackTrace();
            }
            finally {
                // Inside finally, so this runs even when the sleep is interrupted. A theme outside
                // 0 to 3, e.g. 4, matches no branch: no clock screen opens, yet the splash still
                // finishes and the service still starts.
                int selectedTheme=prefManager.getSelectedTheme();
                if (selectedTheme==0)
                {
                    Intent intent=new Intent(splashScreen.this,NightClock.class);

                    startActivity(intent);
                }else if (selectedTheme==1)
                {
                    Intent intent=new Intent(splashScreen.this,LCDThemeActivity.class);
                    startActivity(intent);
                }
                else if (selectedTheme==2)
                {
                    Intent intent=new Intent(splashScreen.this,LCDThemeTwoActivity.class);
                    startActivity(intent);
                }
                else if (selectedTheme==3)
                {
                    Intent intent=new Intent(splashScreen.this,LCDThemeThreeActivity.class);
                    startActivity(intent);
                }

                finish();
                startService(new Intent(splashScreen.this,MyCheckerService.class));
            }
        }
    };
}
