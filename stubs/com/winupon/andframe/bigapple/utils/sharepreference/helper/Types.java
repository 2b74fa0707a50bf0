// Stand-in for the bigapple Android utility library: value types of stored preferences.
package com.winupon.andframe.bigapple.utils.sharepreference.helper;

public enum Types {
	BOOLEAN, STRING
}
