package at.iem.tools;

import java.io.File;

public class FileX {

	/**
	 * the relative path with '/' for the platform separator and '\'
	 */
	public static String makePosixName (String path) {
		return path.replace (File.separatorChar, '/').replace ('\\', '/');
	}
}
