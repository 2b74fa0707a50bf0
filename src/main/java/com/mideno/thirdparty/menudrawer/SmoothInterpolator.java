/*
 * Eases progress with (t-1)^5+1: fast at first, then slowing to 1.
 */
package com.mideno.thirdparty.menudrawer;

import android.view.animation.Interpolator;

class SmoothInterpolator implements Interpolator {
	public float getInterpolation(float t) {
		t -= 1.0f;
		return t * t * t * t * t + 1;
	}
}
