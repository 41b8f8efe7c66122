/*
 * Keeps the running Application in a static field so static code can reach resources, and builds a
 * Retrofit client for the start-up server whenever one is asked for.
 */
package com.briviro.mine.craft.addon;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class App extends Application {
    private static App app;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before getApi runs, because getApi reads the base URL through this instance.
        app = this;
    }

    /**
     * The start-up server's address is the api_url setting. Callbacks run on the main thread, as
     * Retrofit does on a device, also where it cannot tell it runs on Android (Robolectric).
     */
    public static Api getApi() {
        // A new client is built on every call and nothing is cached.
        return new Retrofit.Builder()
                .baseUrl(app.getString(R.string.api_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(Api.class);
    }
}
