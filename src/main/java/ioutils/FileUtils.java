/*
 * Deletes a file, or a whole directory tree depth-first, and reports only whether the top entry
 * itself was removed.
 */
package ioutils;

import java.io.File;

public class FileUtils {

	/**
	 * 删除文件或目录 (目录连同其内容一起删除)
	 */
	public static boolean delete(File file) {
		if (file == null || !file.exists()) {
			return false;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					// Each child's result is ignored. If one stays behind, the final delete of the
					// still non-empty directory returns false.
					delete(child);
				}
			}
		}
		return file.delete();
	}
}
