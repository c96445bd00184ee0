/*
 * Scans external storage on a background thread for directories that hold pictures, and hands the
 * result to a listener on the thread that started the scan. Setting the listener starts the scan.
 * Each directory adds at most one entry, named by its path and using a picture file as its cover.
 * Results go into a static list that each scan replaces.
 */
package org.daldavex.album;

import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Album {

	private static final String BASE_PATH = Environment.getExternalStorageDirectory().getPath() + "";
	/**
	 * Static, so every instance shares it; each new scan swaps in a fresh list.
	 */
	private static List<AlbumEntity> list;
	private IGetAlbumListener getAlbumListener;

	public void setGetAlbumListener(IGetAlbumListener getAlbumListener) {
		this.getAlbumListener = getAlbumListener;
		getAlbum();
	}

	private void getAlbum() {
		list = new ArrayList<AlbumEntity>();
		// Created on the calling thread, so that thread needs a Looper; the post brings the
		// callback back to it once the walk ends.
		final Handler handler = new Handler();
		new Thread() {
			@Override
			public void run() {
				getAlbum(BASE_PATH);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (getAlbumListener != null)
							getAlbumListener.albums(list);
					}
				});
			}
		}.start();
	}

	private void getAlbum(String path) {
		File dir = new File(path);
		File[] files = dir.listFiles();
		if (files == null)
			return;

		for (File file : files) {
			if (file.isDirectory()) {
				// Skips directories named MicroMsg, MobileQQ or data in any case, and any name
				// starting with a dot; for MicroMsg only its WeiXin subfolder is scanned.
				if (!(file.getName().equalsIgnoreCase("MicroMsg") || file.getName().equalsIgnoreCase("MobileQQ")
						|| file.getName().equalsIgnoreCase("data") || (file.getName().substring(0, 1).equals(".")))) {
					getAlbum(file.getPath());
				} else {
					if (file.getName().equalsIgnoreCase("MicroMsg"))
						getAlbum(file.getPath() + "/WeiXin");
				}
			}
		}
		// Subdirectories are walked first, so nested albums enter the list before their parent.
		// The break keeps one entry per directory: a folder with a.jpg and b.png adds only
		// whichever file listFiles returns first.
		for (File file : files) {
			if (file.isFile() && isPic(file.getName())) {
				AlbumEntity album = new AlbumEntity();
				album.setName(file.getParent());
				album.setCoverPath(file.getPath());				
				list.add(album);
				break;
			}
		}
	}
	
	private boolean isPic(String fileName) {
		boolean isPic = false;
		int point = -1;
		// Takes the text after the last dot, so photo.JPG matches and a name without a dot never
		// does.
		if (fileName.length() >= 0 && (point = fileName.lastIndexOf(".")) != -1) {
			isPic = isPicFormat(fileName.substring(point + 1));
		}
		return isPic;
	}

	private static boolean isPicFormat(String name) {
		return name.equalsIgnoreCase("jpg") || name.equalsIgnoreCase("png") || name.equalsIgnoreCase("jpeg")
				|| name.equalsIgnoreCase("bmp") || name.equalsIgnoreCase("gif");
	}

}
