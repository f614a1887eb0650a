package cn.alletia.nga.shell.util;

import java.io.File;

public class FileUtils {

	/**
	 * Makes the folder when missing; true when it is a folder afterwards.
	 */
	public static boolean ensureDirectory(ShellFile dir) {
		File file = new File(dir.getPath());
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.isDirectory();
	}
}
