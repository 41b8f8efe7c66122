/*
 * Fetches the initial Data from the server at launch, saves it with DataPreferences and continues
 * to PpActivity. The request sends the package name in an X-BUNDLE header. An unsuccessful
 * response or a network failure shows a dialog that cannot be cancelled and whose only button
 * repeats the request, so the user cannot go on without data.
 */
package com.briviro.mine.craft.addon.activity;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.briviro.mine.craft.addon.App;
import com.briviro.mine.craft.addon.R;
import com.briviro.mine.craft.addon.databinding.ActivityLoadBinding;
import com.briviro.mine.craft.addon.model.Data;
import com.briviro.mine.craft.addon.preferences.DataPreferences;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoadActivity extends BaseActivity {
    private ActivityLoadBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoadBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        startLoad();
    }

    private void startLoad() {
        // Built with an anonymous subclass and instance initializer, and made fresh on each
        // attempt, including retries from the error dialog.
        Map<String, String> headersMap = new HashMap<String, String>() {{
            put("X-BUNDLE", getPackageName());
        }};

        // enqueue runs the call in the background, and on Android Retrofit delivers the callbacks
        // on the main thread, so the dialog can be shown directly.
        App.getApi().getData(headersMap).enqueue(new Callback<Data>() {
            @Override
            public void onResponse(Call<Data> call, Response<Data> response) {
                if (!response.isSuccessful()) {
                    loadError();
                    return;
                }
                loadSuccess(response.body());
            }

            @Override
            public void onFailure(Call<Data> call, Throwable t) {
                loadError();
            }
        });
    }

    private void loadError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_load_err_title))
                .setMessage(getString(R.string.dialog_load_err_subtitle))
                .setPositiveButton(getString(R.string.dialog_load_err_repeat), (dialog, which) -> startLoad());
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    private void loadSuccess(Data data) {
        // Saved before initAppmetrica, which reads its key from this stored data.
        DataPreferences.setServerData(this, data);
        initAppmetrica();
        startActivity(PpActivity.class);
        finish();
    }
}
