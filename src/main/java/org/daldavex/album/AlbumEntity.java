/*
 * Plain holder for an album: its folder name and the path of the image used as its cover.
 */
package org.daldavex.album;

/**
 * 相册：文件夹路径和其中第一张图片
 */
public class AlbumEntity {
	private String name;
	private String coverPath;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCoverPath() {
		return coverPath;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}
}
