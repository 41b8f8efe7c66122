/*
 * Boots the app in Robolectric, starts Backend's server before the launcher activity is built and
 * stops it only after its text has been printed. The launcher is found through the package
 * manager's launch intent, not a hard-coded class, so it follows whatever the manifest marks as
 * launcher.
 */
package com.briviro.mine.craft.addon;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: the app's start under Robolectric (README). Runs the backend replacement, opens the
 * manifest's launcher activity and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        HttpServer backend = Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded by the name the intent carries; asSubclass throws ClassCastException
        // unless that class extends Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start, resume and making it visible, so its
        // views exist and are attached when printed.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + launcher.getSimpleName() + ":");
        print(activity.getWindow().getDecorView());
        backend.stop(0);
    }

    /**
     * Walks the tree depth first, each parent before its children, printing every shown TextView
     * with its hint in brackets, so an empty field with hint Day prints "  [Day]". Children of a
     * hidden parent are still visited, but isShown is false for them too.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            System.out.println("  " + text.getText() + (text.getHint() == null ? "" : "[" + text.getHint() + "]"));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
