package com.renlelin.preschoolwords1.ui;

import java.io.File;
import java.io.IOException;

public class FileUtils {

	/**
	 * The file name in folder, the folder and the file made when missing.
	 */
	public static File createSDFile(String folder, String name) throws IOException {
		File dir = new File(folder);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, name);
		if (!file.exists()) {
			file.createNewFile();
		}
		return file;
	}
}
