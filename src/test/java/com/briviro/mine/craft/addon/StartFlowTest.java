/*
 * Checks the start screens one activity at a time under Robolectric: each test builds one
 * activity, feeds it typed input or stored preferences, then checks what it saved and which
 * activity it asked for next. A Backend server runs around every test and can be stopped mid-test
 * to force a load failure. Tests that wait on background work poll with Backend.waitFor, and the
 * splash tests seed a stored catalogue with Backend.saveCatalogue instead of running the load
 * screen.
 */
package com.briviro.mine.craft.addon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.briviro.mine.craft.addon.activity.AgeActivity;
import com.briviro.mine.craft.addon.activity.LoadActivity;
import com.briviro.mine.craft.addon.activity.MainActivity;
import com.briviro.mine.craft.addon.activity.PpActivity;
import com.briviro.mine.craft.addon.databinding.ActivityAgeBinding;
import com.briviro.mine.craft.addon.preferences.ChildPreferences;
import com.briviro.mine.craft.addon.preferences.DataPreferences;
import com.briviro.mine.craft.addon.preferences.GdprPreferences;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * The server now running; tearDown stops whatever this holds, so a test that restarts the
     * server must store the new one here.
     */
    private HttpServer backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop(0);
    }

    /**
     * Takes the oldest intent the activity started off Robolectric's queue and returns its target
     * class, or null when none was started; each call consumes that intent.
     */
    private static Class<?> next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : shadowOf(intent).getIntentClass();
    }

    /**
     * Types a birth date that is the given number of days after the day 13 years ago.
     */
    private static AgeActivity enterBirthday(int daysFrom13) throws Exception {
        AgeActivity activity = Robolectric.setupActivity(AgeActivity.class);
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -13);
        birth.add(Calendar.DAY_OF_MONTH, daysFrom13);
        // Binds to the views already inflated in the activity, so the texts set below land in its
        // own form fields.
        ActivityAgeBinding b = ActivityAgeBinding.bind(activity.findViewById(R.id.btn_done).getRootView());
        b.tvDay.setText("" + birth.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH counts from 0, so January is typed as 1.
        b.tvMonth.setText("" + (birth.get(Calendar.MONTH) + 1));
        b.tvYear.setText("" + birth.get(Calendar.YEAR));
        b.btnDone.performClick();
        return activity;
    }

    @Test
    public void ageFormStoresUnder13AndOpensLoad() throws Exception {
        // Born 13 years ago tomorrow, so 12 today and stored as a child.
        AgeActivity activity = enterBirthday(1);
        assertTrue(ChildPreferences.isChild(activity));
        assertEquals(LoadActivity.class, next(activity));
        assertTrue(activity.isFinishing());

        // 13 since yesterday: no longer a child, also when the birthday is earlier this month.
        assertFalse(ChildPreferences.isChild(enterBirthday(-1)));
    }

    @Test
    public void ageFormWithEmptyDayShowsToastAndStays() {
        AgeActivity activity = Robolectric.setupActivity(AgeActivity.class);
        activity.findViewById(R.id.btn_done).performClick();
        assertEquals(activity.getString(R.string.activity_age_subtitle), ShadowToast.getTextOfLatestToast());
        assertNull(next(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void ageFormIsSkippedOnceConsentIsStored() {
        // This consent value is the only thing stored before the activity is built, and it alone
        // makes the form forward at once.
        GdprPreferences.setIsPersonalize(RuntimeEnvironment.getApplication(), false);
        AgeActivity activity = Robolectric.setupActivity(AgeActivity.class);
        assertEquals(LoadActivity.class, next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadSavesDataAndOpensConsent() throws Exception {
        LoadActivity activity = Robolectric.setupActivity(LoadActivity.class);
        // Loading is not over when setupActivity returns, so the test polls until the activity
        // finishes itself.
        Backend.waitFor(activity::isFinishing);
        assertEquals(PpActivity.class, next(activity));
        // Index 1 is the second entry of the catalogue the server answered with, checked by its
        // title.
        assertEquals("Dragons", DataPreferences.getData(activity).getData().get(1).getTitle());
    }

    @Test
    public void loadErrorDialogRetries() throws Exception {
        // Stopped before the activity exists, so its first request cannot reach a server.
        backend.stop(0);
        LoadActivity activity = Robolectric.setupActivity(LoadActivity.class);
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back or a touch outside cannot dismiss this dialog.
        assertFalse(shadowOf(dialog).isCancelable());

        // The field is replaced so tearDown stops this new server; the positive button then
        // retries against it.
        backend = Backend.start();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(activity::isFinishing);
        assertEquals(PpActivity.class, next(activity));
    }

    @Test
    public void splashSettlesConsentAndOpensMain() throws Exception {
        // Stores a catalogue as the load screen would, so PpActivity can start on its own.
        Backend.saveCatalogue(RuntimeEnvironment.getApplication());
        PpActivity activity = Robolectric.setupActivity(PpActivity.class);
        // The consent stand-in cannot reach its service, so ads are not personalised.
        assertFalse(GdprPreferences.isGdprShow(activity));
        assertFalse(GdprPreferences.isPersonalize(activity));
        Backend.waitFor(activity::isFinishing);
        assertEquals(MainActivity.class, next(activity));
    }

    @Test
    public void splashLeftBeforeTheDelayOpensNothing() throws Exception {
        // Shortens the saved loadingDuration from 3000 to 200, well inside the 500 ms sleep below.
        Backend.saveCatalogue(RuntimeEnvironment.getApplication(), "\"loadingDuration\": 3000", "\"loadingDuration\": 200");
        ActivityController<PpActivity> controller = Robolectric.buildActivity(PpActivity.class).setup();
        // The user leaves and the activity is torn down before that delay ends.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        Thread.sleep(500);
        // Runs whatever has reached the main looper by now, so a start queued after the delay
        // would show up in next.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(next(controller.get()));
    }
}
