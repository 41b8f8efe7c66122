/*
 * Chooses one ad network, AdMob or Appodeal, and drives it using server config read through
 * DataPreferences. initAds must run first. It fixes the choice in static state, and the
 * interstitial and banner methods all branch on it. Each interstitial carries a key, and when the
 * ad closes, onInterstitialClose receives that key so subclasses can continue navigation. Ad
 * requests follow the stored personalization consent and child flag.
 */
package com.briviro.mine.craft.addon.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.briviro.mine.craft.addon.R;
import com.briviro.mine.craft.addon.enums.AdsType;
import com.briviro.mine.craft.addon.preferences.AdsPreferences;
import com.briviro.mine.craft.addon.preferences.ChildPreferences;
import com.briviro.mine.craft.addon.preferences.DataPreferences;
import com.briviro.mine.craft.addon.preferences.GdprPreferences;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.List;

public class BaseAdsActivity extends BaseAppmetricaActivity {
    /**
     * Static, so the network is chosen and initialized once per process rather than once per
     * activity.
     */
    private static boolean mIsInitAds = false;
    /**
     * NULL means no ads, either because nothing was chosen yet or because the chosen network had
     * no key.
     */
    private static AdsType thisAds;
    private InterstitialAd interstitialAd;
    private String mInterstitialKey = "";

    public void initAds() {
        if (mIsInitAds) return;
        String forceMediation = DataPreferences.getData(this).getConfig().getForceMediation();

        // Without forced mediation, an earlier choice is reused from preferences, and a new one is
        // drawn only when none is stored.
        if (forceMediation == null) {
            thisAds = AdsPreferences.getAdsType(this);

            if (thisAds == AdsType.NULL) {
                double appodealPercentage = DataPreferences.getData(this).getConfig().getAppodealPercentage();
                // Math.random returns values in [0,1). With a percentage of 0.3, a draw of 0.25
                // picks Appodeal and 0.7 picks AdMob; a percentage of 1 or more always picks
                // Appodeal.
                double random = Math.random();
                if (random <= appodealPercentage) {
                    thisAds = AdsType.APPODEAL;
                } else {
                    thisAds = AdsType.ADMOB;
                }

                AdsPreferences.setAdsType(this, thisAds);
            }
        } else {
            // A forced value overrides the draw and clears the stored choice, so a fresh draw
            // happens once forcing is lifted.
            if (forceMediation.equals("appodeal")) {
                thisAds = AdsType.APPODEAL;
                AdsPreferences.setAdsType(this, AdsType.NULL);
            } else if (forceMediation.equals("admob")) {
                thisAds = AdsType.ADMOB;
                AdsPreferences.setAdsType(this, AdsType.NULL);
            }
        }

        if (thisAds == AdsType.ADMOB) {
            initAdmob();
        } else if (thisAds == AdsType.APPODEAL) {
            initAppodeal();
        }

        // Set even when the chosen network fell back to NULL for lack of a key, so initialization
        // is not retried.
        mIsInitAds = true;
    }

    private void initAppodeal() {
        String appodealApplicationKey = getAppodealKey();
        // A missing or empty key turns ads off by setting NULL, and each later ad method checks
        // that first.
        if (!isAds(appodealApplicationKey)) {
            thisAds = AdsType.NULL;
            return;
        }

        // The child flag is applied before initialize, so it is in place when the SDK starts.
        if (ChildPreferences.isChild(this)) {
            Appodeal.setChildDirectedTreatment(true);
        }

        // Disable networks
        List<String> disabledNetworks = DataPreferences.getData(this).getConfig().getAppodeal().getDisabledNetworks();
        if (disabledNetworks != null) {
            for (String network : disabledNetworks) {
                Appodeal.disableNetwork(this, network);
            }
        }

        Appodeal.disableLocationPermissionCheck();
        Appodeal.setBannerViewId(R.id.appodealBannerView);

        // The last argument passes the stored personalization consent.
        Appodeal.initialize(this, appodealApplicationKey, 7, GdprPreferences.isPersonalize(this));
    }

    private void initAdmob() {
        String app_id = getAdmobKey();

        // Same fallback as Appodeal: with no app id, ads are switched off for the process.
        if (!isAds(app_id)) {
            thisAds = AdsType.NULL;
            return;
        }

        MobileAds.initialize(this, app_id);
    }

    private AdRequest getAdRequest() {
        AdRequest.Builder adRequest = new AdRequest.Builder();

        // Without personalization consent, AdMob's npa=1 extra asks for non-personalized ads.
        if (!GdprPreferences.isPersonalize(this)) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            adRequest.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        if (ChildPreferences.isChild(this)) {
            adRequest.tagForChildDirectedTreatment(true);
        }

        return adRequest.build();
    }

    public boolean isInterstitialLoad() {
        if (thisAds == AdsType.NULL) return false;

        // For AdMob this relies on initInterstitial having created interstitialAd earlier on this
        // activity.
        if (thisAds == AdsType.ADMOB) {
            return interstitialAd.isLoaded();
        } else {
            return Appodeal.isLoaded(Appodeal.INTERSTITIAL);
        }
    }

    public void initInterstitial() {
        // Only AdMob needs an interstitial object and a first load here; Appodeal has no step in
        // this method.
        if (thisAds == AdsType.ADMOB) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(DataPreferences.getData(this).getConfig().getAdmob().getPlacements().getInterstitial());
            interstitialAd.loadAd(getAdRequest());
        }
    }

    public boolean showInterstitial(String key) {
        // The key is stored in a field that the close listeners read later, so a newer call
        // replaces the key used by an ad still on screen.
        mInterstitialKey = key;
        if (thisAds == AdsType.NULL) return false;

        if (thisAds == AdsType.ADMOB) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Loads the next AdMob interstitial before continuing, so isInterstitialLoad
                    // can return true again for the next navigation.
                    interstitialAd.loadAd(getAdRequest());
                    onInterstitialClose(mInterstitialKey);
                }
            });
            interstitialAd.show();
            // AdMob always reports success here, so callers wait for onAdClosed to move on.
            return true;
        } else {
            Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
                @Override
                public void onInterstitialLoaded(boolean b) {
                }

                @Override
                public void onInterstitialFailedToLoad() {
                }

                @Override
                public void onInterstitialShown() {
                }

                @Override
                public void onInterstitialShowFailed() {
                }

                @Override
                public void onInterstitialClicked() {
                }

                @Override
                public void onInterstitialClosed() {
                    onInterstitialClose(mInterstitialKey);
                }

                @Override
                public void onInterstitialExpired() {
                }
            });
            // Appodeal reports whether it actually showed; false makes callers navigate at once
            // instead of waiting for the close callback.
            return Appodeal.show(this, Appodeal.INTERSTITIAL);
        }
    }

    /**
     * Empty hook; subclasses override it to continue the navigation tied to each key.
     */
    public void onInterstitialClose(String key) {
    }

    public void showBanner() {
        if (thisAds == AdsType.NULL) return;

        if (thisAds == AdsType.APPODEAL) {
            Appodeal.show(this, 64);
        } else {
            // The AdMob banner goes into the same container Appodeal uses for its banner view, and
            // the container is made visible.
            FrameLayout frameLayout = findViewById(R.id.appodealBannerView);
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(DataPreferences.getData(this).getConfig().getAdmob().getPlacements().getBanner());
            frameLayout.addView(adView);
            frameLayout.setVisibility(View.VISIBLE);
            adView.loadAd(getAdRequest());
        }
    }

    public void resumeBanner() {
        if (thisAds == AdsType.NULL) return;

        // Only Appodeal gets a resume call; nothing is done for an AdMob banner here.
        if (thisAds == AdsType.APPODEAL) {
            Appodeal.onResume(this, 64);
        }
    }

    private String getAdmobKey() {
        return DataPreferences.getData(this).getConfig().getAdmob().getAppId();
    }

    private String getAppodealKey() {
        return DataPreferences.getData(this).getConfig().getAppodeal().getKey();
    }

    /**
     * Null and empty strings both count as no key.
     */
    private boolean isAds(String st) {
        return st != null && !st.equals("");
    }
}
