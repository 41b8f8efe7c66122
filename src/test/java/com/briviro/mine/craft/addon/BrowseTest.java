/*
 * Robolectric tests of browsing: the mod grid, the tabs, the exit confirmation on back, the guide
 * text and the other-apps list. The sample catalogue is saved before every test, so each screen
 * reads it at once. Expected titles, counts and links come from that catalogue.
 */
package com.briviro.mine.craft.addon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviro.mine.craft.addon.activity.GuideActivity;
import com.briviro.mine.craft.addon.activity.MainActivity;
import com.briviro.mine.craft.addon.activity.ModActivity;
import com.briviro.mine.craft.addon.activity.MoreActivity;
import com.briviro.mine.craft.addon.preferences.ThisModIdPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    @Before
    public void setUp() throws Exception {
        Backend.saveCatalogue(RuntimeEnvironment.getApplication());
    }

    /**
     * RecyclerView creates its rows only during measure and layout, and without them this lookup
     * finds no holder. The 1000 by 1000 box fits the items checked.
     */
    private static View item(Activity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.rv);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listShowsModsAndTapOpensMod() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView rv = activity.findViewById(R.id.rv);
        // The sample catalogue holds two mods, shown in two columns.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());

        View dragons = item(activity, 1);
        assertEquals("Dragons", ((TextView) dragons.findViewById(R.id.title)).getText().toString());
        dragons.performClick();
        // A tap stores the mod's id, 2 for Dragons, and opens the mod screen.
        assertEquals(2, ThisModIdPreferences.getThisModId(activity));
        assertEquals(ModActivity.class, shadowOf(shadowOf(activity).getNextStartedActivity()).getIntentClass());
    }

    @Test
    public void tabsSwitchScreensAndBackAsksBeforeExit() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The list tab is marked active by full alpha and a visible underline, while the guide
        // underline is hidden.
        assertEquals(1f, activity.findViewById(R.id.tv_apps).getAlpha(), 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.v_apps).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.v_guide).getVisibility());

        // The tabs start new screens instead of swapping views in place.
        activity.findViewById(R.id.btn_guide).performClick();
        assertEquals(GuideActivity.class, shadowOf(shadowOf(activity).getNextStartedActivity()).getIntentClass());
        activity.findViewById(R.id.btn_more).performClick();
        assertEquals(MoreActivity.class, shadowOf(shadowOf(activity).getNextStartedActivity()).getIntentClass());

        // A fresh activity, so the dialog and finishing checks are not affected by the tab clicks.
        activity = Robolectric.setupActivity(MainActivity.class);
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive answer keeps the screen open, and the negative one below finishes it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted dismissal before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void guideKeepsLineBreaks() {
        GuideActivity activity = Robolectric.setupActivity(GuideActivity.class);
        String maps = ((TextView) activity.findViewById(R.id.tv_help_maps_text)).getText().toString();
        // The guide text keeps its \n line breaks.
        assertTrue(maps.startsWith("How to install a map:\n1. Download the map.\n"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.v_guide).getVisibility());
    }

    @Test
    public void moreAppsTapOpensStoreLink() {
        MoreActivity activity = Robolectric.setupActivity(MoreActivity.class);
        GridLayoutManager grid = (GridLayoutManager) ((RecyclerView) activity.findViewById(R.id.rv)).getLayoutManager();
        // The other-apps grid scrolls sideways.
        assertEquals(RecyclerView.HORIZONTAL, grid.getOrientation());

        // The second app's link is opened as-is with ACTION_VIEW.
        item(activity, 1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.seeds", intent.getDataString());
    }
}
