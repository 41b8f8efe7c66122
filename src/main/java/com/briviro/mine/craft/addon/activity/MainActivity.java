/*
 * Main tab, listing mods in a two-column grid. Tapping a mod records its id in
 * ThisModIdPreferences, which later screens read through getThisMod, and opens ModActivity, with
 * an interstitial first when one is ready. Unlike the toolbar jumps, next does not finish this
 * screen, so Back returns here.
 */
package com.briviro.mine.craft.addon.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;

import com.briviro.mine.craft.addon.adapter.MainAdapter;
import com.briviro.mine.craft.addon.databinding.ActivityMainBinding;
import com.briviro.mine.craft.addon.enums.ToolbarState;
import com.briviro.mine.craft.addon.preferences.ThisModIdPreferences;

public class MainActivity extends BaseActivity implements MainAdapter.OnItemSelectedListener {
    private ActivityMainBinding binding;
    private MainAdapter mainAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initToolbar(binding.tb, ToolbarState.MAIN);
        initAppmetrica();
        sendMetrica("MainActivity");
        initAds();
        initInterstitial();
        showBanner();
    }

    private void initRv() {
        binding.rv.setLayoutManager(new GridLayoutManager(this, 2));
        mainAdapter = new MainAdapter(this, this);
        binding.rv.setAdapter(mainAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is rebuilt on every resume, not in onCreate, so the grid is recreated each
        // time the screen comes back to the foreground.
        initRv();
        resumeBanner();
    }

    @Override
    public void onItemSelected(int modId) {
        sendMetrica("MainActivity:ModClick:" + modId);
        ThisModIdPreferences.setThisModId(this, modId);
        nextAds();
    }

    private void nextAds() {
        if (isInterstitialLoad()) {
            // The key next ties this interstitial to the onInterstitialClose override below.
            if (!showInterstitial("next")) next();
        } else {
            next();
        }
    }

    private void next() {
        startActivity(ModActivity.class);
    }

    @Override
    public void onInterstitialClose(String key) {
        super.onInterstitialClose(key);
        if (key.equals("next")) next();
    }
}
