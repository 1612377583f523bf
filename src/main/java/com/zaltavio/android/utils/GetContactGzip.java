/*
 * Downloads a gzip-compressed resource over the shared HTTP client and names the output from the
 * response's Content-disposition header. It writes the decompressed bytes into the common data
 * directory. The constructor stores that directory in the static SDPATH, which createFile,
 * createDir and getGzip all build paths from, so an instance must exist before they run.
 * isInsideDirectory compares canonical paths, so the name from the header cannot place the file
 * outside that directory.
 */
package com.zaltavio.android.utils;

import android.content.Context;
import android.util.Log;

import com.zaltavio.android.agents.HttpAgentHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.BufferOverflowException;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class GetContactGzip {

	/**
	 * Static and overwritten by every constructor call, so all instances share the path set last.
	 */
	public static String SDPATH = null;

	public String getSDPATH() {
		return SDPATH;
	}

	public GetContactGzip() {
		SDPATH = FileUtils.getCommonsDataDirectory().getPath();
	}

	public File createFile(String fileName) throws IOException{
		// Joins the paths by plain concatenation, with no separator added between SDPATH and the
		// name.
		File file = new File(SDPATH+fileName);
		file.createNewFile();
		return file;
	}
	public  File createDir(String dirName) throws IOException{
		File dir = new File(SDPATH + dirName );
		dir.mkdir();
		return dir;
	}

	public String getGzip(String sUrl,Context context) {
		String filename = null;
		try {
			HttpClient httpClient = HttpAgentHelper.get(context).getHttpClient();
			HttpGet httpGet = new HttpGet(sUrl);
			// Asks the server for gzip. The body is always wrapped in GZIPInputStream, so an
			// uncompressed reply raises an IOException and the method returns null.
			httpGet.addHeader("Accept-Encoding", "gzip");
			HttpResponse httpResponse = httpClient.execute(httpGet);
			InputStream is = httpResponse.getEntity().getContent();
			httpResponse.getFirstHeader("Content-Encoding");
			Header[] header = httpResponse.getAllHeaders();


			for (Header head : header) {
				System.out.println("head.getName()" + head.getName());
				if (head.getName().equalsIgnoreCase("Content-disposition")) {
					String[] content = head.getValue().split(";");
					for (int index = 0; index < content.length; ++index) {
						if (content[index].contains("filename")) {
							// The name comes from the Content-disposition header, taking the text
							// after "=" and changing "gz" to "txt"; without that header filename
							// stays null and no file is written.
							filename = content[index].split("=")[1].replace('"', ' ').replace("gz", "txt").trim();
						}
					}
				}
			}
			if (filename == null) throw new IOException("No file name in response");
			try {
				// 流可用时按gzip解压并写入文件，否则等待片刻
				if (is != null) {
					is = new GZIPInputStream(is);
					Log.d("解壓文件在內存中==============", filename);
					File dirs = new File(SDPATH);

					// mkdir creates only the last directory level when it is missing.
					if (!dirs.isDirectory()) dirs.mkdir();

					Log.d("讀文件在內存中==============", filename);
					File zipFile = new File(dirs.getAbsolutePath(), filename);
					if (!isInsideDirectory(dirs, zipFile)) {
						throw new IOException("Invalid file name: " + filename);
					}
					OutputStream fos = new FileOutputStream(zipFile);
					Log.d("輸出文件===========", filename);
					try {
						// Copies in chunks of up to 2 MB until the decompressed stream reports end
						// of data.
						byte[] data = new byte[1024 * 1024 * 2];

						long total = 0;

						int count = 0;

						while ((count = is.read(data)) != -1) {
							total += count;
							fos.write(data, 0, count);
						}
					} finally {
						fos.close();
					}

				} else {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} finally {
				Log.d("輸出文件完成==========", filename);
				is.close();
			}
		} catch (BufferOverflowException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			filename = null;
		}
		// Returns the header file name; after an IO error, which is only printed, it returns null,
		// so the caller reads no missing or partial file.
		return filename;
	}

	private static boolean isInsideDirectory(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String target = file.getCanonicalPath();
		// The trailing separator stops a sibling such as /data/dir2 from passing as inside
		// /data/dir.
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return target.startsWith(base);
	}
}
