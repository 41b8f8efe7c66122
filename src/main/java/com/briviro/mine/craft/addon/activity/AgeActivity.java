/*
 * Asks for a birth date, records whether the user is under 13, then moves on to LoadActivity.
 * onCreate goes straight to loading when GdprPreferences.isGdprShow returns false. Otherwise the
 * Done button parses the three date fields, stores the child flag through ChildPreferences, and
 * starts LoadActivity before finishing this screen.
 */
package com.briviro.mine.craft.addon.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.Toast;

import com.briviro.mine.craft.addon.R;
import com.briviro.mine.craft.addon.databinding.ActivityAgeBinding;
import com.briviro.mine.craft.addon.preferences.ChildPreferences;
import com.briviro.mine.craft.addon.preferences.GdprPreferences;

import java.util.Calendar;

public class AgeActivity extends BaseActivity {
    private ActivityAgeBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAgeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // finish() inside startLoad does not stop onCreate, so the link text and button setup
        // below still run on the closing activity.
        if (!GdprPreferences.isGdprShow(this)) startLoad();

        // The privacy-policy URL is formatted into the HTML string, and LinkMovementMethod makes
        // the resulting link tappable.
        String tvPpStr = getString(R.string.activity_age_pp, getString(R.string.activity_pp_url));
        binding.tvPp.setText(Html.fromHtml(tvPpStr));
        binding.tvPp.setMovementMethod(LinkMovementMethod.getInstance());
        binding.btnDone.setOnClickListener(v -> checkChild());
    }

    private void startLoad() {
        startActivity(LoadActivity.class);
        finish();
    }

    private void checkChild() {
        try {
            int day = Integer.parseInt(binding.tvDay.getText().toString());
            int month = Integer.parseInt(binding.tvMonth.getText().toString());
            int year = Integer.parseInt(binding.tvYear.getText().toString());
            Calendar importantDate = Calendar.getInstance();
            // The date the user turns 13, e.g. born 2015 gives 2028; if that date is still ahead,
            // the user is flagged as a child. Calendar months run 0-11, the typed ones 1-12.
            importantDate.set(year + 13, month - 1, day);

            if (importantDate.after(Calendar.getInstance())) ChildPreferences.setIsChild(this, true);
            else ChildPreferences.setIsChild(this, false);

            next();
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.activity_age_subtitle), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both ways out of this screen lead to LoadActivity and finish this one.
     */
    private void next() {
        startActivity(LoadActivity.class);
        finish();
    }
}
