/*
 * Starts AppMetrica once per process with a key from stored server data and reports named events
 * through it. Both steps do nothing when the key is missing or empty, and any exception from the
 * library is swallowed.
 */
package com.briviro.mine.craft.addon.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.briviro.mine.craft.addon.preferences.DataPreferences;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

public class BaseAppmetricaActivity extends AppCompatActivity {
    private static boolean mIsInitAppmetrica = false;

    public void initAppmetrica() {
        if (mIsInitAppmetrica) return;
        String appmetricaApplicationKey = getAppmetricaKey();
        if (!isAppmetrica(appmetricaApplicationKey)) return;

        try {
            YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(appmetricaApplicationKey).build();
            YandexMetrica.activate(getApplicationContext(), config);
            YandexMetrica.enableActivityAutoTracking(getApplication());
        } catch (Exception ignored) {
        }

        // Set even if activation threw, so a failed start is not retried in this process.
        mIsInitAppmetrica = true;
    }

    public void sendMetrica(String key) {
        // Checks only the key, not whether activation succeeded.
        if (!isAppmetrica(getAppmetricaKey())) return;
        try {
            YandexMetrica.reportEvent(key);
        } catch (Exception ignored) {
        }
    }

    private String getAppmetricaKey() {
        return DataPreferences.getData(this).getConfig().getAppmetrica().getKey();
    }

    private boolean isAppmetrica(String key) {
        return key != null && !key.equals("");
    }
}
