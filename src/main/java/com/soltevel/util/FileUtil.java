/*
 * Deletes a file, or a whole directory tree depth first.
 */
package com.soltevel.util;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

	/**
	 * 删除文件，或递归删除目录及其内容
	 */
	public static void deleteAllFile(File file) {
		// Children are removed first, since File.delete only removes an empty directory; failures
		// are ignored.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteAllFile(child);
				}
			}
		}
		file.delete();
	}
}
