// Stand-in for the side-menu library's position type: own code, only the side the app uses.
package com.mideno.thirdparty.menudrawer;

/**
 * The side of the menu. END is the right side in left-to-right layouts and the left side otherwise.
 */
public enum Position {
    /**
     * MenuDrawer lays out its menu container with Gravity.END, which follows this side.
     */
    END
}
