/*
 * Fetches a URL with HTTP GET into a file under a per-folder directory of the shared root, and
 * skips the network when that file already exists. downloadFile resolves the target through
 * getFile, which also creates the folder. It then buffers the whole body in memory, pushes percent
 * progress to the static dialog held by ViewPagerAdapterNew, and writes the bytes to disk in one
 * step. Callers treat a null return as success and any other string as the error text.
 */
package com.melvolio.ramadan.Fajayel.New;

import android.content.Context;

import com.melvolio.utils.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {
    /**
     * Read once when the class loads; every path that getFile builds sits under this directory.
     */
    public static final File ROOT = Constants.getRoot();
    static int progress;

    /**
     * Returns null when the file already existed or was saved. Otherwise it returns a text naming
     * the HTTP status or the exception; a failed file write also removes its partial file.
     */
    public static String downloadFile(String folder, String fileName, String urlString, Context mContext) throws Exception {
        String result = null;
        // getFile creates the folder as a side effect, so the folder exists even when the download
        // later fails.
        File downloadedFile = getFile(folder, fileName, mContext);
        if (!downloadedFile.exists()) {
            try {
                URL url = new URL(urlString);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // The 5000 ms limit covers only establishing the connection.
                urlConnection.setConnectTimeout(5000);
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                // Only status 200 counts as success; any other code, such as 404, goes to the else
                // branch and becomes the returned message.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // The Content-Length header value is used below as the divisor for the
                    // progress percentage.
                    int lengthOfFile = urlConnection.getContentLength();
                    InputStream inputStream = urlConnection.getInputStream();
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];

                    int total = 0;
                    int length = 0;
                    while ((length = inputStream.read(buffer)) != -1) {
                        total += length;
                        if (length > 0) {
                            // Integer math multiplies before dividing, so with lengthOfFile 2048 a
                            // first read of 1024 bytes gives 50 and a total of 1023 would give 49.
                            int currentProgress = total * 100 / lengthOfFile;
                            // Progress goes straight into the static dialog owned by
                            // ViewPagerAdapterNew, so that dialog must exist before downloadFile
                            // runs.
                            ViewPagerAdapterNew.progressDialog.setProgress(currentProgress);
                            byteArrayOutputStream.write(buffer, 0, length);
                        }
                    }
                    // Nothing touches the disk until the whole body is in memory, so a failure
                    // while reading leaves no file behind.
                    byte[] contentAsBytes = byteArrayOutputStream.toByteArray();
                    byteArrayOutputStream.close();
                    try {
                        // An empty body writes nothing and leaves result null, so the file is not
                        // created and a later call tries the download again.
                        if (null != contentAsBytes && contentAsBytes.length > 0) {
                            try (FileOutputStream fos = new FileOutputStream(downloadedFile)) {
                                fos.write(contentAsBytes);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Removing the partial file matters because the exists() check above would
                        // otherwise skip every later attempt.
                        downloadedFile.delete();
                        result = e.toString();
                    }

                    inputStream.close();
                    urlConnection.disconnect();
                } else {
                    urlConnection.disconnect();
                    // For example a 404 yields "Server returned HTTP404 Not Found", with no space
                    // after HTTP.
                    result = "Server returned HTTP" + urlConnection.getResponseCode()
                            + " " + urlConnection.getResponseMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Covers a malformed URL, a connect timeout and read errors; the exception text
                // becomes the return value.
                result = e.toString();
                System.out.println(result);
            }
        }
        return result;
    }

    public static final File getFile(String folder, String fileName, Context context) {
        File rootDir = null;
        try {
            // The trailing slash does not change the resulting path, and the boolean result of
            // mkdirs is not checked.
            rootDir = new File(ROOT, folder + "/");
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }
            // Only the path is built here; the file itself is created later by the write in
            // downloadFile.
            rootDir = new File(rootDir, fileName);
        } catch (Exception e) {
            e.printStackTrace();
            rootDir = null;
        }
        return rootDir;
    }

}
