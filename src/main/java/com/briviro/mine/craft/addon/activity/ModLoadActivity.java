/*
 * Downloads the selected mod's file through DownloadService and shows the progress on the screen's
 * single button, which later leads on to the guide. Each onStart begins a download under a fresh
 * random serviceId and sets isLoad. The ResultReceiver passed to the service acts only on results
 * that carry the current id while isLoad is true, so results from an older or stopped run are
 * dropped. STATUS_PROCESS updates the percentage, STATUS_OK relabels the button for the guide, and
 * any other code opens a dialog that offers a retry or leaving. onStop clears isLoad and stops the
 * service.
 */
package com.briviro.mine.craft.addon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import androidx.appcompat.app.AlertDialog;

import com.briviro.mine.craft.addon.R;
import com.briviro.mine.craft.addon.databinding.ActivityModLoadBinding;
import com.briviro.mine.craft.addon.model.Mod;
import com.briviro.mine.craft.addon.service.DownloadService;
import com.bumptech.glide.Glide;

import java.util.UUID;

public class ModLoadActivity extends BaseActivity {

    //Service
    private Intent intent;
    /**
     * Identifies the current download attempt; it is compared with the id the service sends back.
     */
    private String serviceId = "";
    /**
     * True only from startLoad until finishLoad, errorLoad or onStop; results that arrive while it
     * is false are ignored.
     */
    private boolean isLoad = false;

    //UI
    private ActivityModLoadBinding binding;

    //Base
    private Mod thisMod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityModLoadBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        //Base
        thisMod = getThisMod();

        init();
        initAppmetrica();
        sendMetrica("ModLoadActivity");
        initAds();
        initInterstitial();
        showBanner();
    }

    private void init() {
        initToolbar(binding.tb, thisMod.getTitle(), true);
        binding.description.setText(thisMod.getDescription());
        Glide.with(this).load(thisMod.getThumbnail().getUrl()).into(binding.image);
        // finishLoad relabels and enables this same button, so it stays the only way forward.
        binding.btn.setOnClickListener(v -> nextAds());
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeBanner();
    }

    /**
     * Переход на следующую страничку
     */
    private void nextAds() {
        if (isInterstitialLoad()) {
            if (!showInterstitial("next")) {
                next();
            }
        } else {
            next();
        }
    }

    @Override
    public void onInterstitialClose(String label) {
        super.onInterstitialClose(label);
        if (label.equals("next")) {
            next();
        }
    }

    /**
     * Переход на следующую страничку
     */
    private void next() {
        startActivity(ModGuideActivity.class);
        finish();
    }

    /**
     * Начинаем загружать файл
     */
    private void startLoad() {
        sendMetrica("ModLoadActivity:StartLoad");
        // A new UUID per attempt means a retry from the error dialog ignores any late result from
        // the previous attempt.
        serviceId = UUID.randomUUID().toString();
        isLoad = true;

        // Puts "0%" on the button at once, before the service reports anything.
        showProgress(0);

        intent = new Intent(this, DownloadService.class);
        intent.putExtra(DownloadService.URL, thisMod.getFile().getUrl());
        intent.putExtra(DownloadService.SERVICE_ID, serviceId);
        // The Handler is created on the main thread, so onReceiveResult runs there and may update
        // views directly.
        intent.putExtra(DownloadService.RECEIVER, new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                String id = resultData.getString(DownloadService.SERVICE_ID);

                // The id check filters out older attempts, and isLoad filters out results that
                // arrive after the run ended or the screen stopped.
                if (id.equals(serviceId) && isLoad) {
                    if (resultCode == DownloadService.STATUS_PROCESS) {
                        int progress = resultData.getInt(DownloadService.PROGRESS);
                        // For example, PROGRESS 42 gives the progress label followed by " 42%".
                        showProgress(progress);
                    } else if (resultCode == DownloadService.STATUS_OK) {
                        finishLoad(id);
                    } else {
                        // Any code other than the two known statuses is treated as a failure.
                        errorLoad(id);
                    }
                }
            }
        });

        startService(intent);
    }

    private void showProgress(int progress) {
        binding.btn.setText(getString(R.string.activity_mod_load_btn_progress) + " " + progress + "%");
    }

    private void finishLoad(String serviceId) {
        sendMetrica("ModLoadActivity:FinishLoad");
        binding.tvAttSubtitle.setText(R.string.activity_att_2_subtitle);
        binding.btn.setText(R.string.activity_mod_guide);
        binding.btn.setEnabled(true);
        // Clearing isLoad means any later result for this id is ignored.
        isLoad = false;
    }

    private void errorLoad(String serviceId) {
        showProgress(0);
        sendMetrica("ModLoadActivity:ErrorLoad");
        showLoadErrorDialog();
        isLoad = false;
    }

    private void showLoadErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_install_err_title))
                .setMessage(getString(R.string.dialog_install_err_subtitle))
                .setNegativeButton(getString(R.string.dialog_install_err_close), (dialog, id) -> onBackPressed())
                .setPositiveButton(getString(R.string.dialog_install_err_repeat), (dialog, id) -> startLoad());
        AlertDialog dialog = builder.create();
        // The dialog cannot be cancelled, so the user must choose between retry, which calls
        // startLoad with a new id, and close, which goes back.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because the download starts in onStart, coming back after onStop begins a fresh attempt.
        startLoad();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // isLoad is cleared before the service is stopped, so anything the service still sends is
        // ignored; failures from stopService are swallowed.
        isLoad = false;

        try {
            if (intent != null) {
                stopService(intent);
            }
        } catch (Exception ignored) {
        }
    }
}
