/*
 * Support shared by the Robolectric tests. It starts the local HTTP backend on the api_url port
 * and writes the sample catalogue straight into DataPreferences, as if start-up had saved it. It
 * also pumps the main looper while a test waits for asynchronous work.
 */
package com.briviro.mine.craft.addon;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.briviro.mine.craft.addon.model.Data;
import com.briviro.mine.craft.addon.preferences.DataPreferences;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Test helper: the backend replacement on the api_url port, and its catalogue as saved data.
 */
public class Backend {
    /**
     * A relative path, resolved against the working directory of the test run.
     */
    static final Path DATA = Paths.get("stubs/server/data");

    static HttpServer start() throws IOException {
        return BackendServer.start(8089, DATA);
    }

    /**
     * Saves the sample catalogue as the start-up data, with each pair of texts replaced.
     */
    static void saveCatalogue(Context context, String... replace) throws IOException {
        String json = Files.readString(DATA.resolve("catalogue/com.briviro.mine.craft.addon.json"));
        // Replacements are plain text, in order, on every occurrence, so ("0.3", "1.0") turns each
        // 0.3 into 1.0. Arguments must come in pairs.
        for (int i = 0; i < replace.length; i += 2) json = json.replace(replace[i], replace[i + 1]);
        DataPreferences.setServerData(context, new Gson().fromJson(json, Data.class));
    }

    /**
     * Runs the main looper until the condition holds, for ten seconds at most.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Idling after each sleep delivers work posted to the main thread, such as Retrofit
        // callbacks.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after the hundredth try.
        assertTrue(condition.getAsBoolean());
    }
}
