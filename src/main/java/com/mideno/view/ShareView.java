/*
 * Builds a full-screen mask with a bottom panel containing a title and a four-column grid of share
 * targets, taken from two parallel resource arrays. Tapping a target tags the current Share with a
 * platform number from 1 to 7 and passes it to the matching helper: Weibo on a worker thread, QQ,
 * Qzone, WeChat, Moments, SMS or clipboard. A caller must call setShare before any item responds,
 * and show() re-applies the night or day theme each time the panel opens. The Weibo share API is
 * kept in a field so that handleWeiboResponse can route the result intent back to onResponse.
 */
package com.mideno.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.mideno.R;
import com.mideno.entity.Share;
import com.mideno.entity.User;
import com.mideno.helper.SinaWeiboHelper;
import com.mideno.helper.TencentQQHelper;
import com.mideno.helper.WXHelper;
import com.mideno.model.SettingModel;
import com.mideno.model.UserModel;
import com.mideno.util.DisplayUtil;
import com.mideno.util.ThreadUtil;
import com.mideno.util.ToastUtil;
import com.mideno.util.Util;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.constant.WBConstants;
import com.winupon.andframe.bigapple.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareView extends RelativeLayout implements OnItemClickListener, IWeiboHandler.Response {
    
    public static final int SHARE_SUCCESS = 100000;
    
    private IWeiboShareAPI weiboShareAPI = null;

    public static String IMAGE_ITEM = "item_image";

    public static String TEXT_ITEM = "item_text";

    /**
     * Parallel to shareItemImages: text i labels image i. Seven entries in four columns lay out as
     * rows of 4 and 3.
     */
    private static int shareItemTexts[] = { R.string.shareSina, R.string.shareQq, R.string.shareQzone, R.string.shareWechat,
            R.string.shareWechatMoments, R.string.shareMessage, R.string.shareLink };

    private static int shareItemImages[] = { R.drawable.share_sina, R.drawable.share_qq, R.drawable.share_qzone,
            R.drawable.share_wechat, R.drawable.share_wechatmoments, R.drawable.share_message, R.drawable.share_link };

    private Activity activity;

    /**
     * Blocks a second item click while onItemClick is still dispatching; hide() and a mask click
     * also reset it.
     */
    private boolean sharing;

    private LinearLayout shareClickLayout;

    private GridView shareGridView;

    private TextView shareTitle;

    private Share share;

    public ShareView(Activity activity) {
        super(activity);
        this.activity = activity;
        this.setBackgroundColor(getResources().getColor(R.drawable.share_mask_background_color));
        // A click on the mask closes the panel and resets the sharing guard.
        this.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sharing = false;
                setVisibility(View.GONE);
            }
        });
        buildView();
    }

    public void buildView() {
        RelativeLayout.LayoutParams layoutParams;
        RelativeLayout.LayoutParams params;
        shareClickLayout = new LinearLayout(activity);
        shareClickLayout.setOrientation(LinearLayout.VERTICAL);
        layoutParams = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The panel is pinned to the bottom and wraps its content, so the rest of the mask stays
        // tappable above it.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(shareClickLayout, layoutParams);

        shareTitle = new TextView(activity);
        shareTitle.setGravity(Gravity.CENTER);
        shareTitle.setText(getResources().getString(R.string.share));
        shareTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        shareClickLayout.addView(shareTitle,
                new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)DisplayUtil.getPxByDp(activity, 57)));

        shareGridView = new GridView(activity);
        shareGridView.setNumColumns(4);
        shareGridView.setPadding(0, 0, 0, (int)DisplayUtil.getPxByDp(activity, 15));
        shareGridView.setGravity(Gravity.CENTER);
        params = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, (int)DisplayUtil.getPxByDp(activity, 15), 0, 0);
        shareClickLayout.addView(shareGridView, params);

        // SimpleAdapter binds each map's image key (a drawable id) and text key to the matching
        // views in the share_item layout.
        SimpleAdapter adapter = new SimpleAdapter(activity, getGridViewData(), R.layout.share_item, new String[] { IMAGE_ITEM, TEXT_ITEM },
                new int[] { R.id.shareItemImage, R.id.shareItemText });
        shareGridView.setAdapter(adapter);
        // A transparent selector removes the default highlight on pressed grid cells.
        shareGridView.setSelector(new ColorDrawable(0));
        shareGridView.setOnItemClickListener(this);
    }

    private List<HashMap<String, Object>> getGridViewData() {
        // Iterates by the length of the image array, so the text array must have at least as many
        // entries, or indexing it throws.
        List<HashMap<String, Object>> gridData = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < shareItemImages.length; i++) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put(IMAGE_ITEM, shareItemImages[i]);
            item.put(TEXT_ITEM, activity.getString(shareItemTexts[i]));
            gridData.add(item);
        }
        return gridData;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowid) {
        // Clicks do nothing until setShare has supplied content.
        if (share == null) {
            return;
        }
        if (sharing) {
            return;
        }
        setVisibility(View.GONE);
        sharing = true;
        HashMap<String, Object> item = (HashMap<String, Object>)parent.getItemAtPosition(position);
        // The stored Integer drawable id is converted back to an int. Dispatching on the id rather
        // than the position keeps each target tied to its icon if the arrays are reordered.
        int imageId = Integer.parseInt(item.get(IMAGE_ITEM).toString());
        switch (imageId) {
        case R.drawable.share_sina:
            share.setPlatform(1);
            // Weibo runs on its own thread, which prepares a Looper for the SDK calls and toasts
            // made there.
            new Thread(new ShareToWeiboThread()).start();
            break;
        case R.drawable.share_qq:
            share.setPlatform(2);
            new TencentQQHelper(activity, null).share(share);
            break;
        case R.drawable.share_qzone:
            share.setPlatform(3);
            new TencentQQHelper(activity, null).shareToQzone(share);
            break;
        case R.drawable.share_wechat:
            share.setPlatform(4);
            new WXHelper(activity).share(share, true);
            break;
        case R.drawable.share_wechatmoments:
            share.setPlatform(5);
            new WXHelper(activity).share(share, false);
            break;
        case R.drawable.share_message:
            share.setPlatform(6);
            shareToMessage();
            break;
        case R.drawable.share_link:
            share.setPlatform(7);
            shareToPasteboard();
            break;
        }
        // The guard is cleared as soon as dispatch returns, so it does not cover work still
        // running on the Weibo or SMS thread or in other apps.
        shareSuccess();
        sharing = false;
    }

    private void shareToMessage() {
        new Thread() {

            @SuppressWarnings("deprecation")
            @Override
            public void run() {
                // Prepares a Looper for this worker thread; quitLooperLater is scheduled before
                // Looper.loop, which blocks the thread until the looper quits.
                Looper.prepare();
                Intent it = new Intent();
                it.setAction(Intent.ACTION_SENDTO); 
                // The smsto: URI has no number, so the message app opens a draft with no
                // recipient.
                it.setData(Uri.parse("smsto:"));  
                // The message body is the title, an attribution naming the app, and the shortened
                // share URL.
                it.putExtra("sms_body", share.getTitle() + "（分享自@" + activity.getString(R.string.app_name) + " App）" + Util.getShortUrl(share.getUrl()));  
                activity.startActivity(it);
                ThreadUtil.quitLooperLater();
                Looper.loop();
            }
        }.start();
    }

    private void shareToPasteboard() {
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the URL is copied, under the clip label "mideno".
        ClipData clip = ClipData.newPlainText("mideno", share.getUrl());
        cmb.setPrimaryClip(clip);
        ToastUtil.displayTextShort(activity, "已复制");
    }

    private class ShareToWeiboThread implements Runnable {

        @Override
        public void run() {
            Looper.prepare();
            buildWeiboToken();

            // A new API instance is created for each Weibo share, and the field keeps the latest
            // one for handleWeiboResponse.
            weiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, SinaWeiboHelper.APP_KEY);
            weiboShareAPI.registerApp();

            // If the Weibo app lacks API support, only a toast is shown. A support level of 10351
            // or higher takes the multi-message path; a lower level sends a single message.
            if (!weiboShareAPI.isWeiboAppSupportAPI()) {
                ToastUtils.displayTextShort(activity, "不支持");
            } else if (weiboShareAPI.getWeiboAppSupportAPI() >= 10351) {
                SinaWeiboHelper.shareMultiMessage(weiboShareAPI, share);
            } else {
                SinaWeiboHelper.shareSingleMessage(weiboShareAPI, share);
            }
            ThreadUtil.quitLooperLater();
            Looper.loop();
        }

    };

    private Oauth2AccessToken buildWeiboToken() {
        Oauth2AccessToken token = new Oauth2AccessToken();
        User user = UserModel.getUser(activity);
        token.setUid(user.getBindingWeiboUid());
        token.setToken(user.getBindingWeiboToken());
        token.setExpiresTime(user.getBindingWeiboExpiresTime());
        return token;
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // Only the OK and FAIL codes produce a toast; all other codes are ignored silently.
        switch (baseResp.errCode) {
        case WBConstants.ErrorCode.ERR_OK:
            ToastUtils.displayTextShort(activity, "分享成功");
            break;
        case WBConstants.ErrorCode.ERR_FAIL:
            Toast.makeText(activity, "分享失败" + "Error Message: " + baseResp.errMsg, Toast.LENGTH_LONG).show();
            break;
        default:
            break;
        }

    }

    public void shareSuccess() {
        
    }

    public void hide() {
        sharing = false;
        this.setVisibility(View.GONE);
    }

    public void show() {
        // The night setting is read on every show, so a theme change takes effect the next time
        // the panel opens.
        boolean isNight = SettingModel.getSetting(activity).getNightModel();
        shareClickLayout.setBackgroundResource(isNight ? R.drawable.share_background_color_night : R.drawable.share_background_color);
        shareTitle.setTextColor(getResources().getColor(isNight ? R.drawable.share_title_color_night : R.drawable.share_title_color));
        shareTitle.setBackgroundResource(isNight ? R.drawable.share_title_bg_night : R.drawable.share_title_bg);
        this.setVisibility(View.VISIBLE);
    }

    public void handleWeiboResponse(Intent data) {
        // The field stays null until a Weibo share has run; before that, this method does nothing.
        if(weiboShareAPI != null){
            weiboShareAPI.handleWeiboResponse(data, this);
        }
    }

    public LinearLayout getShareClickLayout() {
        return shareClickLayout;
    }

    public void setShareClickLayout(LinearLayout shareClickLayout) {
        this.shareClickLayout = shareClickLayout;
    }

    public TextView getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(TextView shareTitle) {
        this.shareTitle = shareTitle;
    }

    public GridView getShareGridView() {
        return shareGridView;
    }

    public void setShareGridView(GridView shareGridView) {
        this.shareGridView = shareGridView;
    }

    public Share getShare() {
        return share;
    }

    public void setShare(Share share) {
        this.share = share;
    }

}
