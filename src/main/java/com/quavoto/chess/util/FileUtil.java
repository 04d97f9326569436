/*
 * Helpers for the image cache folder: finding it, summing its size and emptying it.
 */
package com.quavoto.chess.util;

import android.content.Context;

import java.io.File;

public class FileUtil {

	public static String getImageCachePath(Context context) {
		File dir = new File(context.getCacheDir(), "image");
		// Creates the folder if it is absent, so callers always get an existing path; a failure to
		// create it is ignored.
		dir.mkdirs();
		return dir.getPath();
	}

	// sizeType: 1 B, 2 KB, 3 MB, 4 GB
	public static double getFileOrFilesSize(String filePath, int sizeType) {
		long size = 0;
		// Only direct children are counted; a subfolder adds its own length, not its contents.
		for (File file : new File(filePath).listFiles()) {
			size += file.length();
		}
		// For example, 524288 bytes with sizeType 3 gives 524288 / 1024² = 0.5.
		return size / Math.pow(1024, sizeType - 1);
	}

	public static void deleteFilesByDirectory(File directory) {
		for (File file : directory.listFiles()) {
			file.delete();
		}
	}

}
