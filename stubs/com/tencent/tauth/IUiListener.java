// Stand-in for the Tencent QQ SDK: receiver of login, look-up and share results.
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
