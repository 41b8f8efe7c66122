/*
 * Shows fixed help texts for maps and mods, with a button that goes on to FinishActivity. Newlines
 * in the string resources become <br> before Html.fromHtml, since HTML parsing would otherwise
 * fold them into spaces. Analytics, ads and the banner are set up as on the other screens, but the
 * button moves on directly without an interstitial.
 */
package com.briviro.mine.craft.addon.activity;

import android.os.Bundle;
import android.text.Html;

import com.briviro.mine.craft.addon.R;
import com.briviro.mine.craft.addon.databinding.ActivityModGuideBinding;

public class ModGuideActivity extends BaseActivity {

    //UI
    private ActivityModGuideBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityModGuideBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.tvHelpMapsText.setText(Html.fromHtml(getString(R.string.activity_help_maps_text).replace("\n", "<br>")));
        binding.tvHelpModsText.setText(Html.fromHtml(getString(R.string.activity_help_mods_text).replace("\n", "<br>")));
        binding.btn.setOnClickListener(v -> next());
        initToolbar(binding.tb, getString(R.string.activity_mod_guide_title), false);

        initAppmetrica();
        sendMetrica("ModGuideActivity");
        initAds();
        initInterstitial();
        showBanner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeBanner();
    }

    private void next() {
        startActivity(FinishActivity.class);
        // Finishing drops the guide from the back stack, so Back from FinishActivity skips it.
        finish();
    }
}
