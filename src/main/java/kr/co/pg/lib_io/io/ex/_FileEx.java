/*
 * Adds up _File.length for each path, logging and skipping any path that throws; a null array
 * gives 0.
 */
package kr.co.pg.lib_io.io.ex;

import kr.co.pg.lib_io.io._File;

public class _FileEx {

	public static int length(String[] filePaths) {
		int len = 0;
		if (filePaths != null) {
			for (int i = 0; i < filePaths.length; i++) {
				try {
					len += _File.length(filePaths[i]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return len;
	}
}
