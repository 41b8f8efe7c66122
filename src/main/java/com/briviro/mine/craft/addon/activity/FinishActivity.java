/*
 * Final screen for the selected Mod. It shows the Mod's title, description and thumbnail, then
 * hands its file URL straight to IntentHelper.startMcpeMod. Its buttons go back to the main list
 * through an optional interstitial, open more apps, or open the rating page, and each one reports
 * a metrics event. It uses its own startMain, which clears the back stack instead of using
 * BaseActivity's tab navigation.
 */
package com.briviro.mine.craft.addon.activity;

import android.content.Intent;
import android.os.Bundle;

import com.briviro.mine.craft.addon.databinding.ActivityFinishBinding;
import com.briviro.mine.craft.addon.helper.IntentHelper;
import com.briviro.mine.craft.addon.model.Mod;
import com.bumptech.glide.Glide;

public class FinishActivity extends BaseActivity {
    private ActivityFinishBinding binding;
    private Mod thisMod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFinishBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // A Mod matching the saved id must exist, because init and the file launch below use
        // thisMod without a check.
        thisMod = getThisMod();

        init();
        initAppmetrica();
        sendMetrica("FinishActivity");
        initAds();
        initInterstitial();
        showBanner();
        IntentHelper.startMcpeMod(this, thisMod.getFile().getUrl());
    }

    private void init() {
        initToolbar(binding.tb, thisMod.getTitle(), false);
        binding.description.setText(thisMod.getDescription());
        Glide.with(this).load(thisMod.getThumbnail().getUrl()).into(binding.image);

        binding.btnMain.setOnClickListener(v -> startMainAds());
        binding.btnMore.setOnClickListener(v -> startMore());
        binding.btnRate.setOnClickListener(v -> startRate());
    }

    private void startRate() {
        sendMetrica("FinishActivity:BtnRate");
        IntentHelper.startGpThis(this);
    }

    private void startMore() {
        sendMetrica("FinishActivity:BtnMore");
        IntentHelper.startMore(this);
    }

    @Override
    public void onInterstitialClose(String key) {
        super.onInterstitialClose(key);
        // Only the startMain key is handled; this screen starts no other interstitial.
        if (key.equals("startMain")) startMain();
    }

    private void startMainAds() {
        if (isInterstitialLoad()) {
            if (!showInterstitial("startMain")) startMain();
        } else {
            startMain();
        }
    }

    private void startMain() {
        sendMetrica("FinishActivity:BtnMain");
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with NEW_TASK removes activities above an existing MainActivity instead of
        // stacking a new one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeBanner();
    }
}
