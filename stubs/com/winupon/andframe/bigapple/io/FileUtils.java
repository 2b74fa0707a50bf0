// Stand-in for the bigapple Android utility library: directory move, handed on to commons-io.
package com.winupon.andframe.bigapple.io;

import java.io.File;
import java.io.IOException;

public class FileUtils {

	public static void moveDirectoryToDirectory(File src, File destDir, boolean createDestDir) throws IOException {
		org.apache.commons.io.FileUtils.moveDirectoryToDirectory(src, destDir, createDestDir);
	}
}
