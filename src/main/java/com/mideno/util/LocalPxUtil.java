/*
 * Shared mutable statics for screen width, height, density and densityDpi.
 */
package com.mideno.util;

public class LocalPxUtil {
	public static int width;
	public static int height;
	public static int densityDpi;
	public static float density;
}
