/*
 * An IntentService that handles downloads one at a time on its worker thread. onHandleIntent reads
 * the url, an id and a ResultReceiver from the intent, streams the body into the file that getFile
 * names, and reports each step through send. IntentHelper later calls the same getFile, so both
 * sides find the file by its url alone.
 */
package com.briviro.mine.craft.addon.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads URL into the public Downloads folder, reporting progress, then OK or an error, to
 * RECEIVER with the SERVICE_ID it was given.
 */
public class DownloadService extends IntentService {
    public static final String URL = "url";
    public static final String SERVICE_ID = "serviceId";
    public static final String RECEIVER = "receiver";
    public static final String PROGRESS = "progress";
    public static final int STATUS_PROCESS = 1;
    public static final int STATUS_OK = 2;
    public static final int STATUS_ERROR = 3;

    public DownloadService() {
        super("DownloadService");
    }

    /**
     * Where the file for this url is saved: its last path segment in Downloads.
     */
    public static File getFile(String url) {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        return new File(downloads, Uri.parse(url).getLastPathSegment());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra(URL);
        String serviceId = intent.getStringExtra(SERVICE_ID);
        ResultReceiver receiver = intent.getParcelableExtra(RECEIVER);
        File file = getFile(url);
        // Creates Downloads if it is absent, because FileOutputStream does not create parent
        // folders.
        file.getParentFile().mkdirs();

        try {
            URLConnection connection = new URL(url).openConnection();
            // The size is -1 when the server sends no length, and then only the final OK is
            // reported.
            long size = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int progress = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Reports only when the whole percent rises. For a 20000-byte body, reads of
                    // 8192, 16384 and 20000 bytes send 40, 81 and 100.
                    if (size > 0 && done * 100 / size > progress) {
                        progress = (int) (done * 100 / size);
                        send(receiver, serviceId, STATUS_PROCESS, progress);
                    }
                }
            }
            // Sent only after try-with-resources has closed both streams, so the file is complete
            // when OK arrives.
            send(receiver, serviceId, STATUS_OK, 100);
        } catch (IOException e) {
            // Any connect, read or write failure ends here with progress 0, and a partly written
            // file stays where it is.
            send(receiver, serviceId, STATUS_ERROR, 0);
        }
    }

    private void send(ResultReceiver receiver, String serviceId, int status, int progress) {
        Bundle bundle = new Bundle();
        bundle.putString(SERVICE_ID, serviceId);
        bundle.putInt(PROGRESS, progress);
        // The status travels as the result code, and the receiver matches the job by the serviceId
        // in the bundle.
        receiver.send(status, bundle);
    }
}
