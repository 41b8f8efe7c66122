// Stand-in for the AppMetrica analytics SDK, which would send events to its maker's servers:
// only the members the app calls. Each event is written to the log under the tag "YandexMetrica".
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class YandexMetrica {
    public static void activate(Context context, YandexMetricaConfig config) {
        Log.i("YandexMetrica", "activated with key " + config.apiKey);
    }

    /**
     * Does nothing; the real SDK starts recording activity lifecycle events here.
     */
    public static void enableActivityAutoTracking(Application application) {
    }

    public static void reportEvent(String event) {
        Log.i("YandexMetrica", event);
    }
}
