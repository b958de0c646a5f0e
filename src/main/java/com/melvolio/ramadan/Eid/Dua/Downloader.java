/*
 * Downloads a file over HTTP into a per-prefix folder under the shared root, unless the file is
 * already there. Percentage progress goes into ViewPagerAdapter's static progress dialog. The body
 * is buffered fully in memory and written to disk only after the read ends. downloadFile returns
 * null on success or when the file already exists, and an error text otherwise.
 */
package com.melvolio.ramadan.Eid.Dua;

import android.content.Context;

import com.melvolio.utils.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {
    public final static File ROOT = Constants.getRoot();
    static int progress = 0;

	public static String downloadFile(String prefix, String fileName, String uri, final Context c) throws Exception {
		File file = getFile(prefix, fileName, c);
		if(!file.exists()) {
			try {
				URL url = new URL(uri);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(5000);
				connection.setRequestMethod("GET");
				connection.connect();
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					String errorMsg = "Server returned HTTP" + connection.getResponseCode() + " " + connection.getResponseMessage();
					connection.disconnect();
					return errorMsg;
				}

				int contentLength = connection.getContentLength();
				InputStream input = connection.getInputStream();
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				byte data[] = new byte[1024];
				int total = 0;
				int count;
				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					if (count > 0) {
						// Example: 512 bytes read of a 2048-byte body gives 25. A reported length
						// of 0 throws ArithmeticException, which the outer catch returns as the
						// error text.
						int percent = total * 100 / contentLength;
						// ViewPagerAdapter.progressDialog must already be set before a download
						// starts.
						ViewPagerAdapter.progressDialog.setProgress(percent);
						output.write(data, 0, count);
					}
				}
				byte[] array = output.toByteArray();
				output.close();
				String writeError = null;
				// An empty body writes no file and still returns null.
				if(array != null && array.length > 0) {
					try (FileOutputStream fos = new FileOutputStream(file)) {
						fos.write(array);
					} catch(Exception e) {
						// A failed write is reported, and its partial file removed.
						e.printStackTrace();
						file.delete();
						writeError = e.toString();
					}
				}
				if(input!=null) {
					input.close();
				}
		
				connection.disconnect();
				return writeError;
			} catch (Exception e) {
                e.printStackTrace();
				String errorMsg = e.toString();
				System.out.println(errorMsg);
				return errorMsg;
			}
		}
		return null;
	}

	/**
	 * Creates ROOT/prefix when it is missing and returns the file inside it, whether or not that
	 * file exists; returns null if building the path throws.
	 */
	public final static File getFile(String prefix, String fileName, Context c) {
		try {
			File audioFile = new File(ROOT, prefix+"/");
			if (!audioFile.exists()) {
				audioFile.mkdirs();
			}
			audioFile = new File(audioFile, fileName);
			return audioFile;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
