package com.ixberix.solralin.tools;

import java.io.File;

public class ImageTools {

	/**
	 * Deletes the file at the path, if there is one
	 */
	public static void deleteFile(String path) {
		if (path == null)
			return;
		File file = new File(path);
		if (file.isFile()) {
			file.delete();
		}
	}
}
