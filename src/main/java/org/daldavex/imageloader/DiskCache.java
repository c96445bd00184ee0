/*
 * Keeps bitmaps as PNG files in one directory, naming each file after the part of its key that
 * follows the last slash. get decodes the file and can downsample it toward a target size. put
 * writes the file, then trims the directory. Trimming deletes files one at a time, oldest
 * modification time first, until the total size is within maxMegabytes.
 */
package org.daldavex.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 磁盘缓存
 * 
 */
public class DiskCache implements ImageCache {
	private String cacheDir;	
	/**
	 * This field is static, so setMaxSize on any instance changes the limit for all of them.
	 */
	private static int maxMegabytes = 500;//缓存最大500M
	/**
	 * -1 in both fields means no target size, and get decodes at full size.
	 */
	private int imageWidth = -1;
	private int imageHeight = -1;
	private static final String BASE_PATH = Environment.getExternalStorageDirectory().toString();
	public DiskCache() {
		cacheDir = BASE_PATH+"/LooaCache/";
	}

	public void setImageSize(int width, int height) {
		imageWidth = width;
		imageHeight = height;
	}

	public void setPath(String path) {
		cacheDir = path;
		
	}

	// 设置超时
	public void setTimeout() {
		// TODO 待完成
	}

	public void setMaxSize(int megabytes) {
		maxMegabytes = megabytes;
	}

	@Override
	public Bitmap get(String key) {
		Bitmap bitmap = null;
		if (key != null) {
			int startPosition = key.lastIndexOf("/");
			String path = cacheDir + key.substring(startPosition + 1);
			BitmapFactory.Options options = null;
			if (imageWidth != -1 || imageHeight != -1) {
				options = new BitmapFactory.Options();
				// This bounds-only pass fills outWidth and outHeight without allocating pixels.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options);
				int bWidth = options.outWidth;
				int bHeight = options.outHeight;
				int scale = getSampleSize(bWidth, imageWidth, bHeight, imageHeight);
				options.inSampleSize = scale;
				options.inJustDecodeBounds = false;
			}
			bitmap = BitmapFactory.decodeFile(path, options);
		}
		return bitmap;
	}

	/**
	 * Takes the larger of the two ratios, rounded, with a minimum of 1. For example, 1000x800 into
	 * 200x200 gives ratios 5 and 4, so the sample size is 5.
	 */
	private int getSampleSize(int bWidth, int imageWidth, int bHeight, int imageHeight) {
		float scaleW = (float) bWidth * 1.0f / imageWidth;
		float scaleH = (float) bHeight * 1.0f / imageHeight;
		float scale = scaleW > scaleH ? scaleW : scaleH;
		return Math.round(scale < 1.0f ? 1.0f : scale);
	}

	@Override
	public void put(String key, Bitmap value) {
		if (key == null || value == null)
			return;
		File file = new File(cacheDir);
		if (!file.exists() || !file.isFile()) {
			file.mkdirs();
		}

		int startPosition = key.lastIndexOf("/");
		if (startPosition == -1) {
			startPosition = 0;
		}

		String path = cacheDir + key.substring(startPosition);

		FileOutputStream fileOutputStream = null;
		try {
			File imageFile = new File(path);
			if (!imageFile.exists()) {
				imageFile.createNewFile();
			}
			fileOutputStream = new FileOutputStream(imageFile);
			// PNG is lossless, so the quality value 100 does not affect the output.
			value.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
					// Trimming runs only after a stream was opened and closed.
					trimToMaxSize();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * 先获得当前的文件夹所占内存大小，如果大于最大内存，则删除上次修改时间最前的文件
	 */
	private void trimToMaxSize() {
		File file = new File(cacheDir);
		if (!file.exists() || !file.isFile()) {
			file.mkdirs();
		}
		File[] files = getFiles(file);
		long length = 0;
		for (File item : files) {
			length += item.length();
		}
		// Integer division floors the total. For example, 500.9 MB gives 500, which is not over
		// 500, so deletion starts at 501 MB.
		while (length / 1024 / 1024 > maxMegabytes) {
			// files is sorted oldest first, and the branch deletes whichever end is older. The
			// loop then lists the files again and re-sums the total before the next check.
			if (files.length > 0 && files[0].lastModified() > files[files.length - 1].lastModified()) {
				files[files.length - 1].delete();
			} else {
				files[0].delete();
			}
			files = getFiles(file);
			length = 0;
			for (File item : files) {
				length += item.length();
			}
		}
	}

	private File[] getFiles(File file) {
		File[] files = file.listFiles();
		Arrays.sort(files, new Comparator<File>() {

			@Override
			public int compare(File lhs, File rhs) {
				long lastModified1 = lhs.lastModified();
				long lastModified2 = rhs.lastModified();
				long modified = lastModified1 - lastModified2;
				// Mapping the sign avoids casting a long difference to int, which could overflow.
				return modified > 0 ? 1 : (modified == 0 ? 0 : -1);
			}
		});
		return files;
	}
}
