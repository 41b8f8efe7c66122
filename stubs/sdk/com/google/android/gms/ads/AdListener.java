// Stand-in for the Google Mobile Ads SDK (see MobileAds.java).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
