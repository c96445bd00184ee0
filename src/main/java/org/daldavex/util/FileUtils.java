/*
 * Deletes one file path and returns false when nothing was deleted.
 */
package org.daldavex.util;

import java.io.File;

public class FileUtils {

	private FileUtils() {
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}
}
