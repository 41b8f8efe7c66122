/*
 * Acts as a loading screen that settles ad-personalisation consent and then, after a set pause,
 * moves on to MainActivity. When GdprPreferences calls for it, ConsentManager refreshes consent
 * info using the Appodeal key from the stored config and shows the consent form only if it is
 * needed. The consent results end in yes or no, which store the personalisation choice before
 * calling consentOk. consentOk sets up ads, waits loadingDuration milliseconds on a background
 * thread, then tries a "next" interstitial before navigating. onDestroy interrupts the wait so
 * that a closed screen does not navigate.
 */
package com.briviro.mine.craft.addon.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.briviro.mine.craft.addon.databinding.ActivityLoadBinding;
import com.briviro.mine.craft.addon.preferences.DataPreferences;
import com.briviro.mine.craft.addon.preferences.GdprPreferences;
import com.explorestack.consent.Consent;
import com.explorestack.consent.ConsentForm;
import com.explorestack.consent.ConsentFormListener;
import com.explorestack.consent.ConsentInfoUpdateListener;
import com.explorestack.consent.ConsentManager;
import com.explorestack.consent.exception.ConsentManagerException;

public class PpActivity extends BaseActivity {

    //UI
    private ActivityLoadBinding binding;

    //Base
    private Thread thread;
    private ConsentForm consentForm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoadBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        boolean isGdprShow = GdprPreferences.isGdprShow(this);
        if (isGdprShow) {
            resolveUserConsent();
        } else {
            // Without GDPR handling, the stored personalisation flag is left unchanged and the
            // wait starts at once.
            consentOk();
        }

        initAppmetrica();
        sendMetrica("PpActivity");
    }

    /**
     * Запрашиваем у приложения разрешение на таргетированую рекламу
     */
    private void resolveUserConsent() {
        // Reads from the stored config, so DataPreferences must already hold data with an Appodeal
        // key before this screen runs.
        String appodealAppKey = DataPreferences.getData(this).getConfig().getAppodeal().getKey();
        ConsentManager consentManager = ConsentManager.getInstance(this);
        consentManager.requestConsentInfoUpdate(appodealAppKey, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(@NonNull Consent consent) {
                // When no dialog is needed, the user is recorded as agreeing to personalised ads.
                if (consentManager.shouldShowConsentDialog() == Consent.ShouldShow.TRUE) {
                    showConsentForm();
                } else {
                    yes();
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(@NonNull ConsentManagerException errorDescription) {
                // A failed update falls back to non-personalised ads, and loading still goes on.
                no();
            }
        });
    }

    private void showConsentForm() {
        // The form is built once and reused, so later calls only show it or load it.
        if (consentForm == null) {
            consentForm = new ConsentForm.Builder(this)
                    .withListener(new ConsentFormListener() {
                        @Override
                        public void onConsentFormLoaded() {
                            // Loading is asynchronous; when showConsentForm had to call load, the
                            // form opens from this callback.
                            consentForm.showAsActivity();
                        }

                        @Override
                        public void onConsentFormError(@NonNull ConsentManagerException errorDescription) {
                            Toast.makeText(PpActivity.this, "Consent form error: " + errorDescription.getReason(), Toast.LENGTH_SHORT).show();
                            no();
                        }

                        @Override
                        public void onConsentFormOpened() {

                        }

                        @Override
                        public void onConsentFormClosed(@NonNull Consent consent) {
                            // Any status other than PERSONALIZED is stored as false.
                            if (consent.getStatus() == Consent.Status.PERSONALIZED) {
                                yes();
                            } else {
                                no();
                            }
                        }
                    }).build();
        }

        if (consentForm.isLoaded()) {
            consentForm.showAsActivity();
        } else {
            consentForm.load();
        }
    }

    private void yes() {
        // The choice is saved before consentOk sets up the ads.
        GdprPreferences.setIsPersonalize(this, true);
        consentOk();
        sendMetrica("PpActivity:BtnYes");
    }

    private void no() {
        GdprPreferences.setIsPersonalize(this, false);
        consentOk();
        sendMetrica("PpActivity:BtnNo");
    }

    /**
     * Можно продолжить грузить рекламу
     */
    private void consentOk() {
        initAds();
        initInterstitial();
        // The value goes straight to Thread.sleep, so it is in milliseconds; for example, 3000
        // holds this screen for three seconds after the ads are set up.
        int sleepTime = DataPreferences.getData(this).getConfig().getLoadingDuration();
        startSleep(sleepTime);
    }

    /**
     * Имитируем ожидание
     */
    private void startSleep(int sleepTime) {
        // Sleeping off the main thread keeps the screen responsive. A sleep interrupted by
        // onDestroy ends without moving on.
        thread = new Thread(() -> {
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException ignored) {
                return;
            }
            // Navigation uses the activity and its ad state, so it is posted back to the UI
            // thread.
            runOnUiThread(this::nextAds);
        });
        thread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // thread is still null while consent is pending, since only startSleep creates it.
        if (thread != null) thread.interrupt();
    }

    /**
     * Переход на следующую страничку
     */
    private void nextAds() {
        if (isInterstitialLoad()) {
            if (!showInterstitial("next")) {
                next();
            }
        } else {
            next();
        }
    }

    @Override
    public void onInterstitialClose(String label) {
        // Only the "next" label leads on to MainActivity.
        if (label.equals("next")) {
            next();
        }
    }

    /**
     * Переход на следующую страничку
     */
    private void next() {
        startActivity(MainActivity.class);
        // finish keeps Back from MainActivity from returning to this loading screen.
        finish();
    }
}
