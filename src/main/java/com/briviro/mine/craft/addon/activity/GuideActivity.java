/*
 * Guide tab. It shows two help texts as HTML and, like the other tab screens, sets up the tabbed
 * toolbar, metrics, ads and a banner.
 */
package com.briviro.mine.craft.addon.activity;

import android.os.Bundle;
import android.text.Html;

import com.briviro.mine.craft.addon.R;
import com.briviro.mine.craft.addon.databinding.ActivityGuideBinding;
import com.briviro.mine.craft.addon.enums.ToolbarState;

public class GuideActivity extends BaseActivity {
    private ActivityGuideBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGuideBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Newlines are turned into <br> because Html.fromHtml treats plain line breaks as
        // whitespace.
        binding.tvHelpMapsText.setText(Html.fromHtml(getString(R.string.activity_help_maps_text).replace("\n", "<br>")));
        binding.tvHelpModsText.setText(Html.fromHtml(getString(R.string.activity_help_mods_text).replace("\n", "<br>")));

        initToolbar(binding.tb, ToolbarState.GUIDE);
        initAppmetrica();
        sendMetrica("GuideActivity");
        initAds();
        initInterstitial();
        showBanner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeBanner();
    }
}
