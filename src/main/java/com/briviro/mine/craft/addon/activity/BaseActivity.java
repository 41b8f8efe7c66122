/*
 * Shared navigation layer for the app's screens, built on the ad and metrics base classes. The
 * tabbed toolbar highlights the current tab and routes taps to the main, guide or more screens.
 * The main and guide jumps go through an interstitial first when one is loaded, and the actual
 * jump then happens in onInterstitialClose, keyed by the string given to showInterstitial. Screens
 * that set up the tabbed toolbar ask for confirmation on Back. The class also finds the selected
 * Mod in stored data and builds a share intent with the store link.
 */
package com.briviro.mine.craft.addon.activity;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.briviro.mine.craft.addon.R;
import com.briviro.mine.craft.addon.databinding.PartToolbarBinding;
import com.briviro.mine.craft.addon.databinding.PartToolbarTitleBinding;
import com.briviro.mine.craft.addon.enums.ToolbarState;
import com.briviro.mine.craft.addon.model.Mod;
import com.briviro.mine.craft.addon.preferences.DataPreferences;
import com.briviro.mine.craft.addon.preferences.ThisModIdPreferences;

public class BaseActivity extends BaseAdsActivity {
    /**
     * Set only by the tabbed toolbar, so a screen using the title toolbar or none lets Back go
     * straight to the normal handling.
     */
    private boolean isShowExitDialog = false;

    protected void initToolbar(PartToolbarBinding b, ToolbarState state) {
        isShowExitDialog = true;

        // Highlighting means full alpha on the tab label plus its visible indicator view; the
        // other tabs keep their layout defaults.
        switch (state) {
            case MAIN:
                b.tvApps.setAlpha(1f);
                b.vApps.setVisibility(View.VISIBLE);
                break;
            case GUIDE:
                b.tvGuide.setAlpha(1f);
                b.vGuide.setVisibility(View.VISIBLE);
                break;
            case MORE:
                b.tvMore.setAlpha(1f);
                b.vMore.setVisibility(View.VISIBLE);
                break;
        }

        b.btnApps.setOnClickListener(v -> startMainAds());
        b.btnGuide.setOnClickListener(v -> startGuideAds());
        b.btnMore.setOnClickListener(v -> startMore());
    }

    protected void initToolbar(PartToolbarTitleBinding b, String title, boolean isShare) {
        b.btnBack.setOnClickListener(v -> onBackPressed());
        b.tvTitle.setText(title);
        // The share button keeps its layout default unless isShare is true.
        if (isShare) {
            b.btnShare.setVisibility(View.VISIBLE);
            b.btnShare.setOnClickListener(v -> share());
        }
    }

    /**
     * If an interstitial is ready but showInterstitial reports it could not show, navigation
     * happens at once; otherwise it waits for onInterstitialClose with key startMain.
     */
    private void startMainAds() {
        if (isInterstitialLoad()) {
            if (!showInterstitial("startMain")) startMain();
        } else {
            startMain();
        }
    }

    @Override
    public void onInterstitialClose(String key) {
        super.onInterstitialClose(key);
        // Keys must match the strings passed to showInterstitial above. Other keys do nothing at
        // this level, so subclasses can use their own.
        if (key.equals("startMain")) startMain();
        else if (key.equals("startGuide")) startGuide();
    }

    private void startMain() {
        startActivity(MainActivity.class);
        finish();
    }

    private void startGuideAds() {
        if (isInterstitialLoad()) {
            if (!showInterstitial("startGuide")) startGuide();
        } else {
            startGuide();
        }
    }

    private void startGuide() {
        startActivity(GuideActivity.class);
        finish();
    }

    private void startMore() {
        startActivity(MoreActivity.class);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (isShowExitDialog) showExitDialog();
        else exit();
    }

    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Yes sits on the negative button and runs exit. No is the positive button with no action,
        // so it just closes the dialog.
        builder.setTitle(getString(R.string.dialog_exit_title))
                .setMessage(R.string.dialog_exit_subtitle)
                .setNegativeButton(getString(R.string.dialog_exit_yes), (dialog, which) -> exit())
                .setPositiveButton(getString(R.string.dialog_exit_no), null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void exit() {
        // Calls the superclass handler directly, which skips this class's override and so does not
        // reopen the dialog.
        super.onBackPressed();
    }

    public void startActivity(Class<?> activity) {
        startActivity(new Intent(this, activity));
    }

    /**
     * Scans the stored list for the id saved by ThisModIdPreferences and returns null when no
     * entry matches.
     */
    protected Mod getThisMod() {
        for (Mod m : DataPreferences.getData(this).getData()) {
            if (m.getId() == ThisModIdPreferences.getThisModId(this)) return m;
        }
        return null;
    }

    private void share() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The **store_link** placeholder in the share text becomes the Play Store page for this
        // app's package name.
        String shareText = getString(R.string.share_text).replace("**store_link**", "https://play.google.com/store/apps/details?id=" + getPackageName());
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_title)));
    }
}
