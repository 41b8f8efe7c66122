/*
 * Lists other apps in a horizontal two-row grid through MoreAdapter and opens the chosen app's
 * store page. The activity passes itself to the adapter as the selection listener. A tap therefore
 * reaches onItemSelected with the item's url, which is logged and then handed to
 * IntentHelper.startGp. Ads and the interstitial are set up, but no banner is shown on this
 * screen.
 */
package com.briviro.mine.craft.addon.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;

import com.briviro.mine.craft.addon.adapter.MoreAdapter;
import com.briviro.mine.craft.addon.databinding.ActivityMoreBinding;
import com.briviro.mine.craft.addon.enums.ToolbarState;
import com.briviro.mine.craft.addon.helper.IntentHelper;

public class MoreActivity extends BaseActivity implements
        MoreAdapter.OnItemSelectedListener {

    //UI
    private ActivityMoreBinding binding;
    private MoreAdapter moreAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMoreBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initToolbar(binding.tb, ToolbarState.MORE);
        initRv();

        initAppmetrica();
        sendMetrica("MoreActivity");
        initAds();
        initInterstitial();
    }

    private void initRv() {
        // With HORIZONTAL orientation, the span count of 2 means two rows that scroll sideways,
        // not two columns.
        binding.rv.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false));
        moreAdapter = new MoreAdapter(this, this);
        binding.rv.setAdapter(moreAdapter);
    }

    @Override
    public void onItemSelected(String url) {
        // The url is part of the event name, so each listed app gets its own event.
        sendMetrica("MoreActivity:Click:" + url);
        IntentHelper.startGp(this, url);
    }
}
