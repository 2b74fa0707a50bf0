// Stand-in for the bigapple Android utility library: moves what a folder holds into another, beside what is there, handed on to commons-io.
package com.winupon.andframe.bigapple.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileUtils {

	/** Moves what src holds into destDir, replacing files of the same name, then removes src. */
	public static void moveDirectoryToDirectory(File src, File destDir, boolean createDestDir) throws IOException {
		if (!destDir.isDirectory() && !createDestDir) {
			throw new FileNotFoundException("Destination directory " + destDir + " does not exist");
		}
		org.apache.commons.io.FileUtils.copyDirectory(src, destDir);
		org.apache.commons.io.FileUtils.deleteDirectory(src);
	}
}
