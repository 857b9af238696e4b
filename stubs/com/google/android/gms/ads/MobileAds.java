// Stand-in for Google Mobile Ads (com.google.android.gms.ads.MobileAds): nothing to set up offline.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    /** The stand-in serves no network ads, so there is nothing to initialise. */
    public static void initialize(Context context) {
    }
}
