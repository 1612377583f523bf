/*
 * Does all its work in doInBackground: the body goes to a ".part" file, is unpacked, and only then
 * is renamed to the zip's own name, so a file under that name means a whole download was unpacked.
 * A non-200 reply or any IOException ends the task with false; the last-update preference and the
 * shared Constants.reloadData flag change only after a successful rename.
 */
package com.demo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.demo.tool.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 数据包下载: downloads a zip from the dcma server into path (under its own name) and unpacks it into
 * path/folder ("files" for the data, "config" for the user's configuration). After a data zip, the
 * data date and time given are kept as the last update ("date"/"updateDate"); either way the data is
 * marked to be loaded again (Constants.reloadData).
 */
public class DownLoaderTask extends AsyncTask<Void, Integer, Boolean> {
	private final Context context;
	private final String url;
	private final String path;
	private final String folder;
	private final String date;
	private final String time;

	public DownLoaderTask(Context context, String url, String path, String folder, String date, String time) {
		// The application context is kept, so a running task does not hold on to an activity.
		this.context = context.getApplicationContext();
		this.url = url;
		this.path = path;
		this.folder = folder;
		this.date = date;
		this.time = time;
	}

	/** Runs the download on a thread of its own, as the task's work does not touch the screen. */
	public void execute() {
		// THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting in
		// the default serial queue.
		executeOnExecutor(THREAD_POOL_EXECUTOR);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			File zip = new File(path, url.substring(url.lastIndexOf('/') + 1));
			zip.getParentFile().mkdirs();
			// The download goes to this name first, so a broken transfer never leaves a file under
			// the zip's own name.
			File part = new File(zip.getPath() + ".part");
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(60000);
			// A non-200 reply ends the task before anything is written.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return false;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
			out.close();
			in.close();
			conn.disconnect();
			// Unpacked from the .part file; if unzip throws, the rename, the preference and the
			// reload flag are all skipped and the .part file stays.
			unzip(part, new File(path, folder));
			// If the rename fails the files are already unpacked, but the task returns false and
			// stores nothing.
			if (!part.renameTo(zip)) return false;
			// Both values must be non-null; date "D" and time "T" are stored as "D T".
			if (date != null && time != null) {
				SharedPreferences.Editor e = context.getSharedPreferences("date", Context.MODE_PRIVATE).edit();
				e.putString("updateDate", date + " " + time);
				// commit writes synchronously, which is fine on this background thread.
				e.commit();
			}
			Constants.reloadData = true;
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Writes each zip entry under dir, creating folders as needed, and stops with an IOException
	 * at the first entry that would land outside dir; entries written before it stay.
	 */
	private static void unzip(File zip, File dir) throws IOException {
		dir.mkdirs();
		// The separator is appended so that a sibling such as ".../files2" does not pass as inside
		// ".../files".
		String root = dir.getCanonicalPath() + File.separator;
		ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip));
		try {
			byte[] buffer = new byte[8192];
			for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
				File target = new File(dir, entry.getName());
				// An entry such as "../x" resolves outside the root and ends the unpacking.
				if (!target.getCanonicalPath().startsWith(root)) throw new IOException("bad entry " + entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// Parents are created because an entry can come before, or without, its directory
				// entry.
				target.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(target);
				// read returns only the current entry's bytes and -1 at its end.
				for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
