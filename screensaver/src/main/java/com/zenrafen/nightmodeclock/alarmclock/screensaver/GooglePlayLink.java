package com.zenrafen.nightmodeclock.alarmclock.screensaver;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Store actions of the clock screens, built on the store's app page of this package.
 */
public class GooglePlayLink {

    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";
    private static final String STORE_SEARCH = "https://play.google.com/store/search?q=";

    private Activity activity;

    public GooglePlayLink(Activity activity) {
        this.activity = activity;
    }

    //opens this app's store page to rate it
    public void rateUsApp() {
        openStore(STORE_PAGE + activity.getPackageName());
    }

    //opens this app's store page, where the ad-free version is bought
    public void adFreeApp() {
        openStore(STORE_PAGE + activity.getPackageName());
    }

    //shares the store page of this app
    public void shareApp() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, STORE_PAGE + activity.getPackageName());
        activity.startActivity(Intent.createChooser(share, "Share"));
    }

    //searches the store for more apps like this one
    public void moreApps() {
        openStore(STORE_SEARCH + Uri.encode(activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString()));
    }

    private void openStore(String link) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
