/*
 * Reads and writes files under a per-app folder in external storage, named after the package and
 * created on demand. Raw bytes and JSON text go through saveFile and readFile, and the JSON
 * readers fall back to an empty object or array. Images are cached in a png or jpg subfolder under
 * a name derived from Encoder.md5 of their URL. Store collects key/value pairs in one JSONObject
 * and writes them as a single file when save is called.
 */
package com.yy.jindouyun.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.yy.jindouyun.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class FileStore {

	public static String getSdcardDir() {
		return Environment.getExternalStorageDirectory().toString();
	}
	
	/**
	 * Checks for the folder and creates it on each call if missing. App.instance must be set
	 * before first use.
	 */
	public static String getSaveDir() {
		File sd = Environment.getExternalStorageDirectory();
		File appDir = new File(sd, App.instance.getPackageName());
		if (!appDir.exists()) {
			appDir.mkdirs();
		}
		return appDir.getAbsolutePath();
	}
	
	public static void saveFile(byte[] bytes, String name) {
		// try-with-resources closes the stream. Errors are printed and swallowed, so callers
		// cannot tell whether the write happened.
		try (FileOutputStream fos = openWriteFile(name)) {
        	fos.write(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void saveJSON(Object json, String name) {
		saveFile(json.toString().getBytes(), name);
	}
	
	public static Store store(String name) {
		return new Store(name);
	}

	/**
	 * The name may contain subfolders, so parent directories are created first; otherwise
	 * FileOutputStream would fail on a missing folder.
	 */
	private static FileOutputStream openWriteFile(String name) throws IOException {
		File f = new File(getSaveDir(), name);
		f.getParentFile().mkdirs();
		return new FileOutputStream(f);
	}

	/**
	 * Lines are appended with no separator, so the file's line breaks are lost. The buffer exists
	 * before any read, so a missing file yields an empty string.
	 */
	public static String readFile(String name) {
		File file = new File(getSaveDir(), name);
		StringBuffer sb = null;
		try {
			sb = new StringBuffer();
			String temp;
			try (BufferedReader bufReader = new BufferedReader(new FileReader(file))) {
				while ((temp = bufReader.readLine()) != null) {
					sb.append(temp);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * A missing or malformed file produces an empty JSONObject instead of an exception.
	 */
	public static JSONObject readJSONObject(String name) {
		try {
			String json = readFile(name);
			return new JSONObject(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new JSONObject();
	}

	public static JSONArray readJSONArray(String name) {
		try {
			String json = readFile(name);
			return new JSONArray(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new JSONArray();
	}

	/**
	 * Joins the version name and code with no separator, so "1.2" and 5 give "1.25". If the lookup
	 * fails, the result is "null0".
	 */
	static String info(Context context) {
		String pkName = context.getPackageName();
		String vn = null;
		int vc = 0;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(pkName, 0);
			vn = pi.versionName;
			vc = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return vn + vc;
	}

	public static boolean imageExists(String url, boolean png) {
		return new File(imagePath(url, png)).exists();
	}

	/**
	 * The file name is the lowercased md5 of the URL plus the extension, placed in a subfolder
	 * named after the type. The same URL saved as png and as jpg therefore maps to two different
	 * files.
	 */
	public static String imagePath(String url, boolean png) {
		String type = png ? "png" : "jpg";
		String name = Encoder.md5(url).toLowerCase() + "." + type;
		return new File(getSaveDir() + File.separator + "/" + type + "/" + name).getAbsolutePath();
	}
	
	public static Bitmap imageBitmap(String url, boolean png) {
		return imageFileBitmap(imagePath(url, png));
	}
	
	/**
	 * A null path, a missing file or an undecodable stream all return null.
	 */
	public static Bitmap imageFileBitmap(String file) {
		if(file == null) {
			return null;
		}
		String saveDir = FileStore.getSaveDir();

		File f = new File(file);
		// A path outside the save folder is treated as relative: its absolute path is appended
		// under the save folder.
		if(!f.getAbsolutePath().startsWith(saveDir)) {
			f = new File(saveDir, f.getAbsolutePath());
		}
		try {
			FileInputStream fs = new FileInputStream(f);
			Bitmap bitmap = BitmapFactory.decodeStream(fs);
			try {
				fs.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static void imageSave(String url, Bitmap bitmap, boolean png) {
		String path = imagePath(url, png);
		File file = new File(path);
		file.getParentFile().mkdirs();
		try {
			// createNewFile returns false when the file already exists. It is then deleted, and
			// FileOutputStream recreates it.
			if (!file.createNewFile()) {
				file.delete();
			}
			Bitmap.CompressFormat format = png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
			// Android's PNG encoding is lossless and ignores the quality value, so only the JPEG
			// quality of 95 has an effect.
			int quality = png ? 90 : 95;
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(format, quality, out);
				out.flush();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Collects values in memory and writes nothing until save. add returns this for chaining; if
	 * put rejects a value (for example a non-finite double), the error is printed and that key is
	 * skipped.
	 */
	public static class Store {
		String filename;
		JSONObject jsonObject = new JSONObject();
		
		public Store(String filename) {
			this.filename = filename;
		}
		
		public Store add(String key, Object value) {
			try {
				jsonObject.put(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return this;
		}
		
		/**
		 * Each save overwrites the whole file with the current contents of jsonObject.
		 */
		public void save() {
			saveJSON(jsonObject, filename);
		}
	}
}
