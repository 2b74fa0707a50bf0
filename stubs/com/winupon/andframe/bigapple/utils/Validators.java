// Stand-in for the bigapple Android utility library: string checks.
package com.winupon.andframe.bigapple.utils;

public class Validators {

	/**
	 * True for null or a string of only whitespace.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
