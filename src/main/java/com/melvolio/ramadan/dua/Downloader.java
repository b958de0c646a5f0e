package com.melvolio.ramadan.dua;

import android.content.Context;

import com.melvolio.utils.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {

	static int progress;

	public static final File ROOT = Constants.getRoot();

	/**
	 * downloads a file unless it already exists
	 * 
	 * @param folder
	 *            the folder under the root folder
	 * @param filePath
	 *            the output file name
	 * @param link
	 *            the link to downlaod from
	 * @return null on success, otherwise an error message
	 */
	public static String downloadFile(String folder, String filePath, String link, Context context) throws Exception {

		String error = null;
		File file = getFile(folder, filePath, context);
		// Any existing file counts as done and is never fetched again; a failed write leaves none.
		if (file.exists()) {
			return null;
		}
		try {
			URL url = new URL(link);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setConnectTimeout(5000);
			urlConnection.setRequestMethod("GET");
			urlConnection.connect();

			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

				int progressRange = urlConnection.getContentLength();
				InputStream in = urlConnection.getInputStream();
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				byte buffer[] = new byte[1024];
				int count;
				// This local shadows the static progress field, which this method leaves
				// unchanged.
				int progress = 0;
				
				while ((count = in.read(buffer)) != -1) {
					
					progress+=count;
					if (count > 0) {
					    // The progress math is integer arithmetic. For example, 512 bytes read of
					    // 2048 gives 25.
					    int percentage = progress * 100 / progressRange;
						ViewPagerAdapter.progressDialog.setProgress(percentage);
						bout.write(buffer, 0, count);						
					}
				}

				byte[] data = bout.toByteArray();
				bout.close();
				// The whole body is held in memory. An empty body writes no file, so a later call
				// tries again.
				if (data != null && data.length > 0) {
					try (FileOutputStream fos = new FileOutputStream(file)) {
						fos.write(data);
					} catch (Exception e) {
						// A failed write is reported, and its partial file removed so that a later
						// call downloads again.
						e.printStackTrace();
						file.delete();
						error = e.toString();
					}
				}
				in.close();
				urlConnection.disconnect();

			} else {
				urlConnection.disconnect();
				error = "Server returned HTTP" + urlConnection.getResponseCode() + " "
						+ urlConnection.getResponseMessage();
			}

		} catch (Exception e) {
			e.printStackTrace();
			error = e.toString();
			System.out.println(error);
		}

		// The result is null on success or on an existing file. Otherwise it is the HTTP status
		// text or the exception text.
		return error;
	}

	// get file from the root folder and folder
	public static final File getFile(String foldername, String filename, Context c) {
		// Missing folders are created. On any exception the method returns null.
		File dir = null;
		try {
			dir = new File(ROOT, foldername + "/");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			dir = new File(dir, filename);

		} catch (Exception e) {
			e.printStackTrace();
			dir = null;
		}

		return dir;
	}
}
