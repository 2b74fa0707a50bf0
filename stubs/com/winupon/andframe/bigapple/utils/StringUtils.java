// Stand-in for the bigapple Android utility library: join, handed on to commons-lang3.
package com.winupon.andframe.bigapple.utils;

import java.util.Iterator;

public class StringUtils {

	public static String join(Iterator<?> iterator, String separator) {
		return org.apache.commons.lang3.StringUtils.join(iterator, separator);
	}

	public static String join(Object[] array, String separator) {
		return org.apache.commons.lang3.StringUtils.join(array, separator);
	}
}
