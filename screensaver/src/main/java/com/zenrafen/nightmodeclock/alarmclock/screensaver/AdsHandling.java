/*
 * Wraps one interstitial ad, shared through a lazily created instance, and limits how often it is
 * shown. initilizeads must run before Showads because it sets the preferences and the ad object
 * that Showads reads. It starts the first ad load and reloads after each close. Showads keeps the
 * time of its last call in default shared preferences under PREV_TIME.
 */
package com.zenrafen.nightmodeclock.alarmclock.screensaver;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AdsHandling {
    private Context context;
    Activity activity;
    SharedPreferences prefs;
    public InterstitialAd mInterstitialAd;
    private static AdsHandling adsHandleingClass = null;
    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * the ad state set by initilizeads is shared by all callers.
     */
    public static AdsHandling getInstance()
    {
        if (adsHandleingClass==null){
            adsHandleingClass = new AdsHandling();
            return adsHandleingClass;

        }else {
            return adsHandleingClass;
        }

    }

   public void initilizeads(Context context,Activity act){
        activity = act;
        this.context = context;
        Log.i("initial","yes");
       prefs = PreferenceManager.getDefaultSharedPreferences(context);
        MobileAds.initialize(context,"ca-app-pub-0000000000000000~0000000000");
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Of these callbacks only onAdClosed does anything: it requests a fresh ad so that a later
        // Showads can find one loaded.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

    }
    public void Showads(Activity myactivity)
    {
       final long time= System.currentTimeMillis();
        // On the very first call the stored time equals now, so the gap is 0 and no ad shows.
        if (!prefs.contains("PREV_TIME")) {
            prefs.edit().putLong("PREV_TIME", time).commit();
        }
        long prevtime = prefs.getLong("PREV_TIME", time);
            Log.i("initial","shown"+time);
            Log.i("Time Class "," Time value in millisecinds "+time);
            // PREV_TIME is rewritten on every call, so the 2000 ms gap counts from the previous
            // call, not the previous ad. Calls at 0, 1500 and 3000 ms show nothing, while calls at
            // 0 and 2500 ms show an ad on the second.
            if (time - prevtime >= 2000)
            {  if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        prefs.edit().putLong("PREV_TIME", time).commit();

    }
}
