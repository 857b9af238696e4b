// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdView): a banner slot that stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Can be set repeatedly here; the SDK allows it only once.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** No network here: a load brings no content, so the view stays empty. */
    public void loadAd(AdRequest adRequest) {
        removeAllViews();
    }
}
