/*
 * Builds file paths under the shared root folder and fetches a URL into such a file over HTTP,
 * reporting percent progress to a dialog held statically by ViewPagerAdapterNew. getFile gives
 * downloadFile its target path, creating the folder on the way. downloadFile skips the network
 * whenever that path already exists, so a file that is present is never fetched again. The
 * response body is collected fully in memory and written in one call, so a partial file can appear
 * only if that final write fails, and then it is deleted.
 */
package com.melvolio.ramadan.MasalaNew;

import android.content.Context;

import com.melvolio.utils.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {
    public static final File ROOT = Constants.getRoot();
    static int progress;

    public static final File getFile(String folder, String name, Context context) {
        File sdcard = null;
        try {
            // Creates ROOT/folder on first use; mkdirs also makes any missing parent folders. If
            // any step throws, the method returns null.
            sdcard = new File(ROOT, folder + "/");
            if (!sdcard.exists())
                sdcard.mkdirs();
            sdcard = new File(sdcard, name);
        } catch (Exception e) {
            e.printStackTrace();
            sdcard = null;
        }
        return sdcard;
    }


    /**
     * Returns null when the file already exists or was saved. Returns a message when the status is
     * not 200 or an exception is caught; a failed file write also removes its partial file.
     */
    public static String downloadFile(final String folder, final String name, final String url, Context context) throws Exception {
        String errMsg = null;

        final File targetFile = getFile(folder, name, context);
        if (!targetFile.exists()) {
            try {

                URL url1 = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) url1.openConnection();
                // Gives up connecting after 5000 ms.
                connection.setConnectTimeout(5 * 1000);
                connection.setRequestMethod("GET");
                connection.connect();
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                    final int filesize = connection.getContentLength();

                    InputStream inputStream = connection.getInputStream();
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] buf = new byte[1024];
                    int read = -1;
                    int count = 0;
                    while ((read = inputStream.read(buf)) != -1) {
                        count += read;
                        if (read > 0) {
                            // Percent of the Content-Length received so far, by integer division:
                            // after 512 of 2048 bytes, 512*100/2048 = 25.
                            int progress = (count * 100) / filesize;
                            // Requires ViewPagerAdapterNew.progressDialog to be set before the
                            // download starts.
                            ViewPagerAdapterNew.progressDialog.setProgress(progress);
                            byteArrayOutputStream.write(buf, 0, read);
                        }

                    }
                    byte[] b = byteArrayOutputStream.toByteArray();
                    byteArrayOutputStream.close();
                    try {
                        // An empty body writes no file, and errMsg stays null, the same result as
                        // a successful save.
                        if (b != null) {
                            if (b.length > 0) {
                                try (OutputStream outputStream = new FileOutputStream(targetFile)) {
                                    outputStream.write(b);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        targetFile.delete();
                        errMsg = e.toString();
                    }
                    inputStream.close();
                    connection.disconnect();
                } else {
                    connection.disconnect();
                    errMsg = "Server returned HTTP" + connection.getResponseCode() + " " + connection.getResponseMessage();
                }

            } catch (Exception e) {
                e.printStackTrace();
                errMsg = e.toString();
                System.out.println(errMsg);
            }
        }
        return errMsg;
    }
}
