// Stand-in for the Sina Weibo SDK: share API that accepts requests locally and reports them done.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.constant.WBConstants;

public class WeiboShareSDK {

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			// The accepted request waiting for its response; set on a worker thread, answered on the main one.
			private volatile BaseRequest request;

			@Override
			public boolean registerApp() {
				return true;
			}

			@Override
			public boolean isWeiboAppSupportAPI() {
				return true;
			}

			@Override
			public int getWeiboAppSupportAPI() {
				return 10351;
			}

			@Override
			public boolean sendRequest(BaseRequest baseRequest) {
				request = baseRequest;
				return true;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
				// The intent is ignored and any pending request gets ERR_OK; the SDK reads the
				// Weibo app's result from the intent instead.
				if (request == null) {
					return false;
				}
				request = null;
				BaseResponse baseResponse = new BaseResponse();
				baseResponse.errCode = WBConstants.ErrorCode.ERR_OK;
				response.onResponse(baseResponse);
				return true;
			}
		};
	}
}
