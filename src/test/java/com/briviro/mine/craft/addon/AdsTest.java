/*
 * Robolectric tests of the ad network choice and the analytics switch. Each case rewrites text in
 * the sample catalogue through Backend.saveCatalogue and resets the static once-per-process flags
 * by reflection. It then starts a screen and checks the static choice, the stored preference and
 * the banner.
 */
package com.briviro.mine.craft.addon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.briviro.mine.craft.addon.activity.BaseAdsActivity;
import com.briviro.mine.craft.addon.activity.BaseAppmetricaActivity;
import com.briviro.mine.craft.addon.activity.GuideActivity;
import com.briviro.mine.craft.addon.activity.MainActivity;
import com.briviro.mine.craft.addon.enums.AdsType;
import com.briviro.mine.craft.addon.preferences.AdsPreferences;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Makes a private static field readable and writable; get and set then take null as the
     * instance.
     */
    private static Field field(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Starts the list screen in a new process, as far as the once-per-process ad choice goes.
     */
    private Activity start(String... replace) throws Exception {
        // The flags are static and live as long as the test JVM, so without this reset one case's
        // choice would leak into the next.
        field(BaseAdsActivity.class, "mIsInitAds").set(null, false);
        field(BaseAdsActivity.class, "thisAds").set(null, null);
        Backend.saveCatalogue(app, replace);
        return Robolectric.setupActivity(MainActivity.class);
    }

    private static AdsType thisAds() throws Exception {
        return (AdsType) field(BaseAdsActivity.class, "thisAds").get(null);
    }

    @Test
    public void networkChoiceRules() throws Exception {
        String forced = "\"forceMediation\": \"admob\"";
        AdsPreferences.setAdsType(app, AdsType.APPODEAL);
        // Forced AdMob wins over a stored APPODEAL pick: the stored pick is cleared to NULL and an
        // AdView fills the banner slot.
        ViewGroup banner = start("\"forceMediation\": null", forced).findViewById(R.id.appodealBannerView);
        assertEquals(AdsType.ADMOB, thisAds());
        assertEquals(AdsType.NULL, AdsPreferences.getAdsType(app));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);

        // With no force and a share of 1.0, Appodeal is chosen and stored.
        start("0.3", "1.0");
        assertEquals(AdsType.APPODEAL, thisAds());
        assertEquals(AdsType.APPODEAL, AdsPreferences.getAdsType(app));

        // A share of 0.0 still gives Appodeal, because the pick stored just before is reused.
        start("0.3", "0.0");
        assertEquals(AdsType.APPODEAL, thisAds());

        // Forced AdMob with its app id emptied leaves no network and hides the banner.
        banner = start("\"forceMediation\": null", forced, "sample-admob-app", "").findViewById(R.id.appodealBannerView);
        assertEquals(AdsType.NULL, thisAds());
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void screenEventsReachAnalyticsOnlyWithKey() throws Exception {
        // With the catalogue's key, the screen's name appears in the log under the YandexMetrica
        // tag, read through ShadowLog.
        Field init = field(BaseAppmetricaActivity.class, "mIsInitAppmetrica");
        init.set(null, false);
        Backend.saveCatalogue(app);
        Robolectric.setupActivity(GuideActivity.class);
        assertTrue(ShadowLog.getLogsForTag("YandexMetrica").stream().anyMatch(log -> log.msg.equals("GuideActivity")));

        // Reset again so the next screen sets up analytics afresh with the emptied key.
        init.set(null, false);
        ShadowLog.clear();
        // With the key emptied, nothing is logged for the screen.
        Backend.saveCatalogue(app, "sample-appmetrica-key", "");
        Robolectric.setupActivity(GuideActivity.class);
        assertTrue(ShadowLog.getLogsForTag("YandexMetrica").isEmpty());
    }
}
