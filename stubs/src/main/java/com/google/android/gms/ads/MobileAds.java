// Stand-in for Google Mobile Ads' entry point, which no registry here serves.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
