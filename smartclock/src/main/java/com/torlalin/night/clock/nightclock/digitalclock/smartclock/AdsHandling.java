package com.torlalin.night.clock.nightclock.digitalclock.smartclock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * One shared instance holds the interstitial ad and the preferences used by Showads.
 */
public class AdsHandling {

    public  InterstitialAd mInterstitialAd;
    private Context context;
    Activity activity;
    SharedPreferences prefs;    // Declaring object of shared preference

    private static AdsHandling instance;

    public static AdsHandling getInstance()
    {
        if(instance==null)
        {
            instance=new AdsHandling();
            return instance;
        }
        else
        {
            return instance;
        }
    }

    /*initialized ads code*/
    public void initilizeads(Context context,Activity activity)
    {
        // Must run before Showads, which uses prefs and mInterstitialAd set only here.
        this.activity=activity;
        this.context=context;
        Log.i("initial","yes");
        //Declaring object of shared preference
         prefs = PreferenceManager.getDefaultSharedPreferences(context);
        //-----------------------Ads code--------------------------//
         MobileAds.initialize(context, "YOUR_ADMOB_APP_ID");
          mInterstitialAd=new InterstitialAd(context);
         mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
         mInterstitialAd.loadAd(new AdRequest.Builder().build());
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
                 // Loads a fresh ad after each close so the next Showads call can find one loaded.
                 mInterstitialAd.loadAd(new AdRequest.Builder().build());
             }
         });
         //ends ads code


    }

    /*shows ads when at least 2 seconds passed since the previous call*/
    public void Showads(Activity myactivity)
    {
       long time = System.currentTimeMillis();

        // If the previous time wasn't set yet
        if (! prefs.contains("PREV_TIME")) {
            // Store the previous time which is now
           prefs.edit().putLong("PREV_TIME", time).commit();
        }

        // On the first call PREV_TIME was just stored as now, so the gap is 0 and no ad shows.
        long prevtime = prefs.getLong("PREV_TIME", time);
        Log.i("initial","shown"+time);
        Log.i("Time Class "," Time value in millisecinds "+time);
        // If 2 seconds (2000 ms) passed
        if (time - prevtime >= 2000)
        {
            /*if Interstitial ads is ready to show then show it; load the next Interstitial ad either way*/
            if(mInterstitialAd.isLoaded())
            {
                mInterstitialAd.show();            }
            mInterstitialAd.loadAd(new AdRequest.Builder().build());


        }

        // Stored on every call, so the 2000 ms gap counts from the last call, not the last ad
        // shown. Calls at 0, 1500 and 4000 ms show an ad only at 4000.
        prefs.edit().putLong("PREV_TIME", time).commit();
    }



}
