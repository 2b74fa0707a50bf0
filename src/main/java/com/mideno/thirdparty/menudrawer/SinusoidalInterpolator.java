/*
 * Eases animation progress along half a sine wave, so 0 maps to 0, 0.5 to 0.5 and 1 to 1, slow at
 * both ends.
 */
package com.mideno.thirdparty.menudrawer;

import android.view.animation.Interpolator;

class SinusoidalInterpolator implements Interpolator {
	public float getInterpolation(float t) {
		return (float) (0.5 + 0.5 * Math.sin(Math.PI * t - Math.PI / 2));
	}
}
