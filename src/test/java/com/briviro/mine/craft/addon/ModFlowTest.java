/*
 * Robolectric tests of the path from a mod page to the game. They cover the install and permission
 * checks, a real download from the local backend, retry after a failure, and the final hand-off
 * and links. Each test starts the backend and points external storage at a temporary folder. Mod
 * id 1, Castle in the sample catalogue, is always the chosen one.
 */
package com.briviro.mine.craft.addon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.briviro.mine.craft.addon.activity.FinishActivity;
import com.briviro.mine.craft.addon.activity.MainActivity;
import com.briviro.mine.craft.addon.activity.ModActivity;
import com.briviro.mine.craft.addon.activity.ModGuideActivity;
import com.briviro.mine.craft.addon.activity.ModLoadActivity;
import com.briviro.mine.craft.addon.activity.MoreActivity;
import com.briviro.mine.craft.addon.preferences.ThisModIdPreferences;
import com.briviro.mine.craft.addon.service.DownloadService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModFlowTest {
    /**
     * The catalogue's address for Castle's file, which getFile maps to castle.mcworld in the
     * temporary Downloads.
     */
    private static final String CASTLE = "http://127.0.0.1:8089/files/castle.mcworld";
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer backend;
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Started before each test and stopped after it, so port 8089 is free for the next test.
        backend = Backend.start();
        // Every screen here finds the mod by this id.
        ThisModIdPreferences.setThisModId(app, 1);
        // One storage folder, with Downloads in it, as on a device.
        ShadowEnvironment.setExternalStorageDirectory(storage.getRoot().toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.getRoot().toPath());
    }

    @After
    public void tearDown() {
        // Stops at once so the next test can bind the port again.
        backend.stop(0);
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles so that any dialogs and posted work from the click have run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the download that the screen asked for, as the system would start DownloadService.
     */
    private static void runDownload(Activity activity) {
        // Robolectric only records the service start. handleIntent runs onHandleIntent on this
        // thread, and idling then lets any callbacks posted by the receiver reach the screen.
        Intent intent = shadowOf(activity).getNextStartedService();
        Robolectric.buildIntentService(DownloadService.class, intent).handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void modPageChecksGameThenPermission() throws Exception {
        Backend.saveCatalogue(app);
        ModActivity activity = Robolectric.setupActivity(ModActivity.class);
        assertEquals("Castle", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // Without the game installed, the button asks first, and accepting opens the game's store
        // page.
        click(activity, R.id.btn_download);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(STORE + "com.mojang.minecraftpe", next(activity).getDataString());

        // With the game installed but storage permission denied, the screen requests the
        // permission and stays open.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.mojang.minecraftpe";
        shadowOf(app.getPackageManager()).installPackage(game);
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(activity, R.id.btn_download);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(activity.isFinishing());

        // Once permission is granted, the download screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(activity, R.id.btn_download);
        assertEquals(ModLoadActivity.class, shadowOf(next(activity)).getIntentClass());
    }

    @Test
    public void downloadSavesFileThenLeadsToGuide() throws Exception {
        Backend.saveCatalogue(app);
        ModLoadActivity activity = Robolectric.setupActivity(ModLoadActivity.class);
        Button btn = activity.findViewById(R.id.btn);
        // Before any progress arrives, the button shows 0% and is disabled.
        assertEquals("Downloading 0%", btn.getText().toString());
        assertFalse(btn.isEnabled());

        // After a real download, the file has content and the button and subtitle move on to the
        // guide step.
        runDownload(activity);
        assertTrue(DownloadService.getFile(CASTLE).length() > 0);
        assertEquals(app.getString(R.string.activity_mod_guide), btn.getText().toString());
        assertEquals(app.getString(R.string.activity_att_2_subtitle), ((TextView) activity.findViewById(R.id.tv_att_subtitle)).getText().toString());
        click(activity, R.id.btn);
        assertEquals(ModGuideActivity.class, shadowOf(next(activity)).getIntentClass());
    }

    @Test
    public void downloadFailureOffersRetry() throws Exception {
        // Renaming the file in the catalogue makes the request fail, which DownloadService reports
        // as an error.
        Backend.saveCatalogue(app, "castle.mcworld", "missing.mcworld");
        ModLoadActivity activity = Robolectric.setupActivity(ModLoadActivity.class);
        runDownload(activity);
        // The error dialog cannot be dismissed by back or outside taps, and the button stays
        // disabled.
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        assertFalse(activity.findViewById(R.id.btn).isEnabled());

        // Retry starts the service again with the same url.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        Intent retry = shadowOf(activity).getNextStartedService();
        assertEquals("http://127.0.0.1:8089/files/missing.mcworld", retry.getStringExtra(DownloadService.URL));
    }

    @Test
    public void guideAndFinishHandTheFileToTheGame() throws Exception {
        Backend.saveCatalogue(app);
        // The guide screen's button leads to the finish screen.
        ModGuideActivity guide = Robolectric.setupActivity(ModGuideActivity.class);
        click(guide, R.id.btn);
        assertEquals(FinishActivity.class, shadowOf(next(guide)).getIntentClass());

        // The finish screen hands the file to the game as soon as it opens. It sends a view intent
        // limited to the game's package, with a provider content URI and read permission.
        FinishActivity activity = Robolectric.setupActivity(FinishActivity.class);
        Intent open = next(activity);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("com.mojang.minecraftpe", open.getPackage());
        assertEquals("content://com.briviro.mine.craft.addon.provider/downloads/castle.mcworld", open.getDataString());
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Rate opens this app's own store page, and more opens the other-apps screen.
        click(activity, R.id.btn_rate);
        assertEquals(STORE + "com.briviro.mine.craft.addon", next(activity).getDataString());
        click(activity, R.id.btn_more);
        assertEquals(MoreActivity.class, shadowOf(next(activity)).getIntentClass());
        // Main returns to the list with CLEAR_TOP, so screens above it in the task are removed.
        click(activity, R.id.btn_main);
        Intent main = next(activity);
        assertEquals(MainActivity.class, shadowOf(main).getIntentClass());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void shareOffersStoreLink() throws Exception {
        Backend.saveCatalogue(app);
        ModActivity activity = Robolectric.setupActivity(ModActivity.class);
        // Share is shown, and its chooser carries a text that ends with this app's store link.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_share).getVisibility());
        click(activity, R.id.btn_share);
        // The started intent is the chooser, and the actual send intent sits in its EXTRA_INTENT.
        Intent send = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE + "com.briviro.mine.craft.addon"));
    }
}
