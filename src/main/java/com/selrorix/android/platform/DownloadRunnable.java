/*
 * Streams the install package from the service's download url into its patch file, publishing
 * whole-percent progress through the service. Success ends with a final 100 and notifyDownloaded.
 * An IOException, a non-200 reply or an interrupt marks the service failed, deletes the partial
 * file and calls onDownloadFailed.
 */
package com.selrorix.android.platform;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把安装包从 downloadUrl 下载到 patchPath，并报告进度
 */
class DownloadRunnable implements Runnable {

    private final AbstractAppUpdaterService service;

    DownloadRunnable(AbstractAppUpdaterService service) {
        this.service = service;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        File target = new File(service.patchPath);
        try {
            connection = (HttpURLConnection) new URL(service.downloadUrl).openConnection();
            connection.setConnectTimeout(service.timeoutMs);
            connection.setReadTimeout(service.timeoutMs);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // -1 when the server sends no length; progress then stays silent until the final 100.
            long total = connection.getContentLength();
            long done = 0;
            int lastProgress = -1;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Checked for each chunk, so an interrupt stops the copy; the IOException
                    // sends it through the same cleanup as a network error.
                    if (Thread.currentThread().isInterrupted()) {
                        throw new IOException("cancelled");
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // Whole percent of the bytes so far: 4096 of 16384 gives 25; long
                        // arithmetic avoids overflow before the division.
                        int progress = (int) (done * 100 / total);
                        // Only changes are published, not every chunk.
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            service.publishProgress(progress);
                        }
                    }
                }
            }
            // Ensures listeners see 100 even when the length was unknown.
            if (lastProgress != 100) {
                service.publishProgress(100);
            }
            service.notifyDownloaded();
        } catch (IOException e) {
            service.downloadFailed = true;
            target.delete();
            service.onDownloadFailed();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
