/*
 * Drags across the about screen's window. A short drag from the left edge (x 5 to 60) and a long
 * one from the middle (x 150 to 315) both leave the screen open. Only a long drag starting at the
 * edge (x 5 to 315) finishes it.
 */
package com.mideno.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mideno.AppTestBase;
import com.mideno.R;

import org.junit.Test;

public class SwipeBackTest extends AppTestBase {

	@Test
	public void onlyALongDragFromTheLeftEdgeClosesASubScreen() throws Exception {
		MainActivity main = startMain();
		main.findViewById(R.id.menuAbout).performClick();
		AboutActivity about = next(main);
		View decor = about.getWindow().getDecorView();
		drag(decor, 5, 200, 60, 200);
		assertFalse(about.isFinishing());
		drag(decor, 150, 200, 315, 200);
		assertFalse(about.isFinishing());
		drag(decor, 5, 200, 315, 200);
		assertTrue(about.isFinishing());
	}
}
