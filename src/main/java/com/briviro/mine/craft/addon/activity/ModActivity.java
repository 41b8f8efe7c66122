/*
 * Shows one mod's title, description and thumbnail, and lets the download button lead on to
 * ModLoadActivity only after two checks. The button runs startPreLoad, which first needs the game
 * to be installed and otherwise offers its store page. It then needs write-storage permission,
 * asked for either through the system dialog or through a snackbar that leads to the app settings.
 * The permission answer and the return from settings both use request code 911 and both run
 * startPreLoad again, so the checks repeat until they pass or the user stops. Once they pass, an
 * interstitial labelled "next" may be shown, and closing it leads to the same next step.
 */
package com.briviro.mine.craft.addon.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.briviro.mine.craft.addon.R;
import com.briviro.mine.craft.addon.databinding.ActivityModBinding;
import com.briviro.mine.craft.addon.helper.IntentHelper;
import com.briviro.mine.craft.addon.model.Mod;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;

public class ModActivity extends BaseActivity {

    //UI
    private ActivityModBinding binding;

    //Base
    private Mod thisMod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityModBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        //Base
        thisMod = getThisMod();

        // init reads the title, description and thumbnail from thisMod, so thisMod must be
        // assigned before this call.
        init();
        // Analytics is set up before the first sendMetrica call, and the interstitial before
        // anything asks whether it is loaded.
        initAppmetrica();
        sendMetrica("ModActivity");
        initAds();
        initInterstitial();
        showBanner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeBanner();
    }

    private void init() {
        initToolbar(binding.tb, thisMod.getTitle(), true);
        binding.description.setText(thisMod.getDescription());
        Glide.with(this).load(thisMod.getThumbnail().getUrl()).into(binding.image);
        binding.btnDownload.setOnClickListener(v -> startPreLoad());
    }

    private void startPreLoad() {
        // The game check comes first, so a user without the game is never asked for storage
        // access.
        if (!IntentHelper.isExistMcpe(this)) {
            showNoMcpeDialog();
            return;
        }

        if (isWriteStorageAllowed()) {
            nextAds();
        } else {
            requestStoragePermission();
        }
    }

    private void showNoMcpeDialog() {
        sendMetrica("ModActivity:NoMcpe");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
                .setTitle(getString(R.string.dialog_nomcpe_title))
                .setMessage(R.string.dialog_nomcpe_text)
                .setPositiveButton(getString(R.string.dialog_nomcpe_install), (dialog, which) -> {
                    sendMetrica("ModActivity:NoMcpe:Install");
                    IntentHelper.startGpMcpe(this);
                })
                .setNegativeButton(getString(R.string.dialog_nomcpe_close), null);
        builder.create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 911 is shared with the settings screen opened by openApplicationSettings; both paths end
        // in startPreLoad.
        if (requestCode == 911) {
            // An empty grantResults, as when the request is interrupted, is handled like a denial
            // and only shows the toast.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                // Running startPreLoad again also repeats the game check, not only the permission
                // check.
                startPreLoad();
            } else {
                Toast.makeText(this, getString(R.string.permission_no), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * SnackBar - при постоянном отклонении запроса - показываем разрешение в настройках приложения
     */
    public void showNoStoragePermissionSnackbar() {
        // Used instead of the system dialog once Android reports that a rationale is due; the
        // action sends the user to app settings, where the permission can be granted by hand.
        Snackbar.make(binding.cl, getString(R.string.permission_no), Snackbar.LENGTH_LONG)
                .setAction(getString(R.string.permission_btn), v -> {
                    openApplicationSettings();

                    Toast.makeText(ModActivity.this, getString(R.string.permission_help), Toast.LENGTH_SHORT).show();
                })
                .show();
    }

    /**
     * Открываем настройки приложения для дачи прав на запись
     */
    public void openApplicationSettings() {
        Intent appSettingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
        // The result code from settings is not read; onActivityResult simply reruns startPreLoad,
        // which checks the permission afresh.
        startActivityForResult(appSettingsIntent, 911);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 911) {
            startPreLoad();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Проверка на разрешение записи
     *
     * @return Ок или нет
     */
    private boolean isWriteStorageAllowed() {
        //проверка разрешения
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        //Если права есть возвращаем true
        if (result == PackageManager.PERMISSION_GRANTED) return true;

        return false;
    }

    /**
     * Запрашиваем разрешение (перед запрошеным покажем с подробностью)
     */
    private void requestStoragePermission() {
        // Otherwise the system dialog is shown, and its answer comes back in
        // onRequestPermissionsResult with code 911.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //выводим SnackBar
            showNoStoragePermissionSnackbar();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 911);
        }
    }

    /**
     * Переход на следующую страничку
     */
    private void nextAds() {
        // If no interstitial is loaded, or showInterstitial returns false, navigation happens at
        // once rather than waiting for a close that will not come.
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
        // Only the "next" label moves on; other labels are left to the base handling.
        if (label.equals("next")) {
            next();
        }
    }

    /**
     * Переход на следующую страничку
     */
    private void next() {
        startActivity(ModLoadActivity.class);
        // finish takes this screen off the back stack, so Back from ModLoadActivity does not land
        // here.
        finish();
    }
}
