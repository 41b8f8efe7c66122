/*
 * Builds and starts the intents that leave the app or move between its screens. It checks that the
 * game is installed and opens Play store detail pages by package name. It also opens the
 * other-apps screen and hands a downloaded file to the game as a FileProvider content URI.
 */
package com.briviro.mine.craft.addon.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.briviro.mine.craft.addon.activity.MoreActivity;
import com.briviro.mine.craft.addon.service.DownloadService;

public class IntentHelper {
    private static final String MCPE = "com.mojang.minecraftpe";
    private static final String GP = "https://play.google.com/store/apps/details?id=";

    public static boolean isExistMcpe(Context context) {
        // Any installed version counts; flags 0 request no extra package details.
        try {
            context.getPackageManager().getPackageInfo(MCPE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void startGpMcpe(Context context) {
        startGp(context, GP + MCPE);
    }

    public static void startGpThis(Context context) {
        startGp(context, GP + context.getPackageName());
    }

    /**
     * Opens whatever app handles ACTION_VIEW for this URL.
     */
    public static void startGp(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void startMore(Context context) {
        context.startActivity(new Intent(context, MoreActivity.class));
    }

    /**
     * Hands the file that DownloadService saved for this url to the game.
     */
    public static void startMcpeMod(Context context, String url) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", DownloadService.getFile(url));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Limits the view intent to the game's package, so no other app can take it.
        intent.setPackage(MCPE);
        // Lets the game read the content URI without any storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
