// Stand-in for the Appodeal ads SDK, which no registry here serves: only the members the app
// calls. No ad ever loads, so nothing shows.
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;

public class Appodeal {
    public static final int INTERSTITIAL = 3;

    public static void setChildDirectedTreatment(boolean value) {
    }

    public static void disableNetwork(Context context, String network) {
    }

    public static void disableLocationPermissionCheck() {
    }

    public static void setBannerViewId(int id) {
    }

    public static void initialize(Activity activity, String key, int adTypes, boolean consent) {
    }

    /**
     * Always false here; the real SDK returns true once an ad of that type is cached.
     */
    public static boolean isLoaded(int adType) {
        return false;
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
    }

    public static boolean show(Activity activity, int adType) {
        return false;
    }

    public static void onResume(Activity activity, int adType) {
    }
}
