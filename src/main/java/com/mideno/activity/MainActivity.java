/*
 * Runs the app's main screen: a local index.html in a pull-to-refresh web view, with a slide-out
 * menu and a share panel laid over it. Worker threads handle index refresh, the head image
 * download, share lookups and message checks. They report back through one handler, keyed by the
 * MSG_WHAT codes, which updates views on the UI thread. initModel restyles every view for day or
 * night mode, so it needs initLeft and initMenu to have run first. Between onResume and onPause a
 * new-message check repeats, with each result scheduling the next check.
 */
package com.mideno.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mideno.R;
import com.mideno.asynctask.OfflineDownloadTask;
import com.mideno.common.Constants;
import com.mideno.entity.Index;
import com.mideno.entity.Setting;
import com.mideno.entity.Share;
import com.mideno.entity.User;
import com.mideno.enums.MessageType;
import com.mideno.helper.SinaWeiboHelper;
import com.mideno.helper.TencentQQHelper;
import com.mideno.helper.WXHelper;
import com.mideno.model.IndexModel;
import com.mideno.model.SettingModel;
import com.mideno.model.UserModel;
import com.mideno.thirdparty.menudrawer.MenuDrawer;
import com.mideno.thirdparty.menudrawer.Position;
import com.mideno.thirdparty.pulltorefresh.PullToRefreshBase;
import com.mideno.thirdparty.pulltorefresh.PullToRefreshWebView;
import com.mideno.util.ColorUtil;
import com.mideno.util.FileUtil;
import com.mideno.util.JsonUtil;
import com.mideno.util.LogUtil;
import com.mideno.util.StringUtil;
import com.mideno.util.ThreadUtil;
import com.mideno.util.ToastUtil;
import com.mideno.util.Util;
import com.mideno.view.CustomJavascriptInterface;
import com.mideno.view.CustomWebView;
import com.mideno.view.RoundProgressBar;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.constant.WBConstants;
import com.winupon.andframe.bigapple.utils.Validators;

import java.io.File;
import java.net.URL;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

/**
 * 主界面Activity
 */
public class MainActivity extends Activity implements PullToRefreshBase.OnRefreshListener<WebView>, IWeiboHandler.Response {
	/** 菜单显示标志 */
	private static final int MENU_OVERFLOW = 1;
	
	/**
	 * Handler code carrying a head image file path in obj, to be shown as the account head
	 * background.
	 */
	public static final int MSG_WHAT_UPDATE_HEAD = 2;
	/** 设置首页滑动事件 */
	public static final int MSG_WHAT_PULL_REFRESH = 3;
	/** 首页刷新结果消息 */
	public static final int MSG_WHAT_REFRESH_RESULT = 4;
	/** 显示分享布局 */
	public static final int MSG_WHAT_SHOW_RECOMMEND = 5;
	/** 消息提醒 消息 */
	public static final int MSG_WHAT_UPDATE_MESSAGE = 6;
	
	/**
	 * Handler code carrying the offline download progress as an Integer in obj.
	 */
	public static final int MSG_WHAT_UPDATE_DOWNLOAD = 7;
	/**
	 * Handler code carrying the download's Boolean result; it also resets the download button.
	 */
	public static final int MSG_WHAT_DOWNLOAD_RESULT = 8;
	
	/**
	 * Wraps the main layout and the menu layout; the menu button, menu key, back key and recommend
	 * flow open or close it.
	 */
	private MenuDrawer menuDrawer;
	
	/**
	 * Set while a share is being dispatched, so shareTo drops a second tap; tapping the panel
	 * backdrop clears it.
	 */
	private boolean sharing;
	/**
	 * Share content fetched by the recommend item; shareTo does nothing while it is null.
	 */
	private Share share;
	/**
	 * Set by the first back press; a second press while it is set goes to the home screen.
	 */
	private boolean goHome = false;
	/**
	 * True when a refresh was started by a tap or by the page rather than by pulling, so the
	 * handler skips onRefreshComplete.
	 */
	private boolean clickRefresh = false;
	
	/**
	 * Created by the Weibo share thread and kept so onNewIntent can pass Weibo's reply to
	 * onResponse.
	 */
	private IWeiboShareAPI weiboShareAPI = null;
	
	/**
	 * Makes onResume run its first message check at once instead of after the usual 5000 ms.
	 */
	private boolean firstLoad = true;
	
	/** Set while the screen is resumed, when the new-message check repeats. */
	private boolean messageChecking;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before any content is added, so this comes before the
		// drawer sets the content view.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Puts the menu behind the content at the end edge, opened by dragging the content.
		menuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND, Position.END, MenuDrawer.MENU_DRAG_CONTENT);
        menuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_FULLSCREEN);
        // The main layout becomes the drawer's content and the menu layout its menu, so the
        // findViewById calls below can reach views in both.
        menuDrawer.setContentView(R.layout.main);
        menuDrawer.setMenuView(R.layout.menu);
		
		// Order matters: initLeft and initMenu assign every view field, and initModel dereferences
		// them all.
		initLeft();
		initMenu();
		
		initModel(SettingModel.getSetting(this).getNightModel());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Applies the theme again on each resume, so a night mode setting saved elsewhere shows up
		// here.
		initModel(SettingModel.getSetting(this).getNightModel());
		
		// The first check runs at once if firstLoad is set, otherwise after 5000 ms. After that,
		// each check's result schedules the next 5 s later until onPause.
		messageChecking = true;
		handler.postDelayed(messageCheckRunnable, firstLoad ? 0 : 1000 * 5);
		
		// A message passed in the launch intent, such as from a notification, opens its screen
		// once; removing the extra stops a later resume from reopening it.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			com.mideno.entity.Message message = (com.mideno.entity.Message) extras.get("message");
			
			if (message != null) {
				getIntent().removeExtra("message");
				
				// Push or share content opens in DetailActivity and comment messages in
				// MessageActivity; returning skips the head and label updates below for this
				// resume.
				if (message.getMessageType() == MessageType.PUSH_CONTENT || message.getMessageType() == MessageType.SHARE_CONTENT) {
					startActivity(new Intent(this, DetailActivity.class).putExtra("message", message));
					return;
				} else if (message.getMessageType() == MessageType.COMMENT) {
					startActivity(new Intent(this, MessageActivity.class));
					return ;
				}
			}
		}
		
		// Reloads the account head, since login or logout may have happened on another screen.
		initLogin();
		
		Index index = IndexModel.getIndexInfoFromLocal(this);
		// Refreshes the pull header's last-updated text from the time stored with the local index.
		mainWebView.setLastUpdatedLabel(StringUtil.buildLatestRefresh(index.getLatestRefresh()));
	}
	
	@Override
	protected void onPause() {
		// Cleared before removing the callback, so a check already in flight does not schedule
		// another when its result arrives.
		messageChecking = false;
		handler.removeCallbacks(messageCheckRunnable);
		
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// Drops any pending check so the handler does not run it after the activity is gone.
		handler.removeCallbacks(messageCheckRunnable);
		
		super.onDestroy();
	}

	private RelativeLayout mainLayout;
	private RelativeLayout mainTopLayout;
	private TextView titleText;
	private ImageView menuImage;
	private ImageView menuNewImage;
	private CustomWebView mainWebView;
	
	private RelativeLayout shareLayout;
	private TextView shareTitle;
	private LinearLayout shareClickLayout;
	private LinearLayout shareQqLayout;
	private LinearLayout shareQzoneLayout;
	private LinearLayout shareSinaLayout;
	private LinearLayout shareWechatLayout;
	private LinearLayout shareWechatMomentsLayout;
	private LinearLayout shareMessageLayout;
	private LinearLayout shareLinkLayout;
	
	/**
	 * Sets up the main content: top bar, title, menu button, web view and share panel.
	 */
	private void initLeft() {
		mainLayout = (RelativeLayout) this.findViewById(R.id.mainLayout);
		
		mainTopLayout = (RelativeLayout) this.findViewById(R.id.mainTopLayout);
		// Tapping the top bar scrolls the page back to the top.
		mainTopLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainWebView.scrollToTop();
			}
		});
		
		titleText = (TextView) this.findViewById(R.id.titleText);
		Index index = IndexModel.getIndexInfoFromLocal(this);
		// Uses the stored index name as the title only when there is one; otherwise the layout's
		// own text stays.
		if (!Validators.isEmpty(index.getName())) {
			titleText.setText(index.getName());
		}
		
		menuImage = (ImageView) this.findViewById(R.id.menuImage);
		menuImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				menuDrawer.toggleMenu();
			}
		});
		
		menuNewImage = (ImageView) this.findViewById(R.id.menuNewImage);
		
		// Runs before initMenu, so the web view and share views exist when initModel is first
		// called.
		initWebView();
		initShare();
	}
	
	@SuppressWarnings("deprecation")
	private void initShare() {
		shareLayout = (RelativeLayout) findViewById(R.id.shareLayout);
		// The panel starts hidden; the handler shows it once the recommend share info has loaded.
		shareLayout.setVisibility(View.GONE);
		// Tapping the backdrop closes the panel and clears sharing.
		shareLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sharing = false;
				shareLayout.setVisibility(View.GONE);
			}
		});
		
		shareTitle = (TextView) findViewById(R.id.shareTitle);
		shareTitle.setText(getString(R.string.menuRecommend));
		
		shareClickLayout = (LinearLayout) findViewById(R.id.shareClickLayout);
		
		shareSinaLayout = (LinearLayout) findViewById(R.id.shareSinaLayout);
		shareSinaLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type codes: 0 Sina Weibo, 1 QQ, 2 Qzone, 3 WeChat, 4 WeChat Moments, 5 SMS, 6
				// copy link.
				shareTo(0);
			}
		});
		shareQqLayout = (LinearLayout) findViewById(R.id.shareQqLayout);
		shareQqLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareTo(1);
			}
		});
		shareQzoneLayout = (LinearLayout) findViewById(R.id.shareQzoneLayout);
		shareQzoneLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareTo(2);
			}
		});
		shareWechatLayout = (LinearLayout) findViewById(R.id.shareWechatLayout);
		shareWechatLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareTo(3);
			}
		});
		shareWechatMomentsLayout = (LinearLayout) findViewById(R.id.shareWechatMomentsLayout);
		shareWechatMomentsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareTo(4);
			}
		});
		shareMessageLayout = (LinearLayout) findViewById(R.id.shareMessageLayout);
		shareMessageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareTo(5);
			}
		});
		shareLinkLayout = (LinearLayout) findViewById(R.id.shareLinkLayout);
		shareLinkLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareTo(6);
			}
		});
	}
	
	/**
	 * Sends the loaded share to the target given by type. For example, type 3 calls
	 * WXHelper.share(share, true) and type 4 calls it with false. Codes outside 0 to 6 just close
	 * the panel.
	 */
	private void shareTo(int type) {
		if (share == null || sharing) {
			return ;
		}
		
		// The panel hides before dispatch, so a failed share still leaves it closed.
		shareLayout.setVisibility(View.GONE);
		sharing = true;
		
		switch (type) {
			case 0:
				// Weibo setup and sending run on their own thread with a looper; see
				// ShareToWeiboThread.
				new Thread(new ShareToWeiboThread()).start();
				break;
			case 1:
				new TencentQQHelper(this, null).share(share);
				break;
			case 2:
				new TencentQQHelper(this, null).shareToQzone(share);
				break;
			case 3:
				new WXHelper(MainActivity.this).share(share, true);
				break;
			case 4:
				new WXHelper(MainActivity.this).share(share, false);
				break;
			case 5:
				shareToMessage();
				break;
			case 6:
				shareToPasteboard();
				break;
		}
		
		sharing = false;
	}
	
	/**
	 * Opens the SMS app with a prefilled body from a worker thread that has its own looper.
	 */
	private void shareToMessage() {
		new Thread() {
			public void run() {
				Looper.prepare();
				
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SENDTO);
				intent.setData(Uri.parse("smsto:"));
				// The body is the share title, then a note naming the app, then the shortened
				// share URL. getShortUrl is called on this worker thread, not the UI thread.
				intent.putExtra("sms_body", share.getTitle() + "（分享自@" + getString(R.string.app_name) + " App）" + Util.getShortUrl(share.getUrl()));
				startActivity(intent);
				
				ThreadUtil.quitLooperLater();
				Looper.loop();
			};
		}.start();
	}
	
	@SuppressLint("NewApi")
	private void shareToPasteboard() {
		// Only the share URL is copied, under the clip label "mideno", and a short toast confirms
		// it.
		ClipboardManager cmb = (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("mideno", share.getUrl());
		cmb.setPrimaryClip(clip);
		
		ToastUtil.displayTextShort(this, "已复制");
	}
	
	/**
	 * Builds a Weibo OAuth token from the uid, token and expiry stored on the user's Weibo
	 * binding.
	 */
	private Oauth2AccessToken buildWeiboToken() {
		Oauth2AccessToken token = new Oauth2AccessToken();
		
		User user = UserModel.getUser(this);
		token.setUid(user.getBindingWeiboUid());
		token.setToken(user.getBindingWeiboToken());
		token.setExpiresTime(user.getBindingWeiboExpiresTime());
		
		return token;
	}

	private ScrollView rightLayout;
	private LinearLayout menuFootLayout;
	private ImageView accountHead;
	private TextView accountName;
	private LinearLayout messageLayout;
	private ImageView messageImage;
	private TextView messageText;
	private ImageView messageNewImage;
	private LinearLayout contributeLayout;
	private ImageView contributeImage;
	private TextView contributeText;
	private LinearLayout settingLayout;
	private ImageView settingImage;
	private TextView settingText;
	private LinearLayout aboutLayout;
	private ImageView aboutImage;
	private TextView aboutText;
	private LinearLayout recommendLayout;
	private ImageView recommendImage;
	private TextView recommendText;
	private LinearLayout downloadLayout;
	private RoundProgressBar downloadProgress;
	private ImageView downloadImage;
	private TextView downloadText;
	private LinearLayout modelLayout;
	private ImageView modelImage;
	private TextView modelText;
	
	/**
	 * The offline download task now running, or null; the download button and the download result
	 * message clear it.
	 */
	private OfflineDownloadTask downloadTask;
	
	/**
	 * Loads the saved user and shows their head image if one can be found.
	 */
	private void initLogin() {
		User user = UserModel.getUser(this);
		updateUserHead(user);
	}
	
	/**
	 * Shows the user's head from a cached file at USER_HEAD_PATH/<userId>.jpg, or downloads it
	 * there first. Either way the image reaches the view through MSG_WHAT_UPDATE_HEAD on the
	 * handler.
	 */
	private void updateUserHead(final User user) {
		// Does nothing before initMenu has found the head view, or when no user is logged in.
		if (accountHead == null) {
			return ;
		}
		
		if (Validators.isEmpty(user.getUserId())) {
			return ;
		}
		
		// For example, user id 42 gives USER_HEAD_PATH + "/42.jpg".
		final String headPath = Constants.USER_HEAD_PATH + "/" + user.getUserId() + ".jpg";
		
		// A cached file is shown at once, with no download.
		if (new File(headPath).exists()) {
			Message msg = new Message();
			msg.obj = headPath;
			msg.what = MSG_WHAT_UPDATE_HEAD;
			
			handler.sendMessage(msg);
		} else {
			new Thread() {
				public void run() {
					// The thread gets a looper before downloading; Looper.loop at the end blocks
					// until that looper is quit.
					Looper.prepare();
					
					// Each download goes to a file of this thread's own, renamed to headPath only
					// once whole, so a concurrent or broken download leaves no partial head there.
					File download = new File(headPath + "." + getId());
					try {
						FileUtils.copyURLToFile(new URL(user.getHeadUrl()), download);
						download.renameTo(new File(headPath));
					} catch (Exception e) {
						LogUtil.error(e);
					}
					// Removes the temporary file whether the copy or rename failed; after a good
					// rename it no longer exists.
					download.delete();
					
					// Posts only when the final file exists, so a failed download changes nothing
					// on screen.
					if (new File(headPath).exists()) {
						Message msg = new Message();
						msg.what = MSG_WHAT_UPDATE_HEAD;
						msg.obj = headPath;
						
						handler.sendMessage(msg);
					}
					
					ThreadUtil.quitLooperLater();
					Looper.loop();
				}
			}.start();
		}
	}
	
	private void initWebView() {
		mainWebView = (CustomWebView) findViewById(R.id.mainWebView);
		// Tapping the refresh area refreshes without the pull header, so clickRefresh is set and
		// the handler will not try to close the header.
		mainWebView.getRefreshLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickRefresh = true;
				new Thread(new IndexRefreshThread()).start();
			}
		});
		
		PullToRefreshWebView pullRefreshWebView = mainWebView.getPullRefreshWebView();
		pullRefreshWebView.setOnRefreshListener(this);
		// Only pulling down from the top refreshes, and overscroll does not start a pull.
		pullRefreshWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullRefreshWebView.setPullToRefreshOverScrollEnabled(false);
		
		Index index = IndexModel.getIndexInfoFromLocal(this);
		mainWebView.setLastUpdatedLabel(StringUtil.buildLatestRefresh(index.getLatestRefresh()));
		
		WebView webView = mainWebView.getWebView();
		// Exposes the page callbacks to JavaScript as the object "Android".
		webView.addJavascriptInterface(new WebJavascriptInterface(this, webView), "Android");
		// The page is read from the local HTML folder, which a successful refresh rewrites.
		mainWebView.loadUrl("file://" + Constants.HTML_PATH + "index.html");
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<WebView> refreshView) {
		// A pull-started refresh needs the header closed when it ends, so clickRefresh is cleared.
		clickRefresh = false;
		new Thread(new IndexRefreshThread()).start();
	}
	
	/**
	 * Unpacks the bundled resource.zip asset into RESOURCE_PATH when its template folder is
	 * missing.
	 */
	private void unzipResource() {
		File resourcePath = new File(Constants.RESOURCE_PATH + "template/");
		if (!resourcePath.exists()) {
			AssetManager assetManager = getAssets();
			
			// Up to three tries, reopening the asset each time and stopping at the first success;
			// if all three fail, the errors are only logged.
			for (int i = 0; i < 3; i++) {
				try {
					FileUtil.unzipFile(assetManager.open("resource.zip"), Constants.RESOURCE_PATH);
					break;
				} catch (Exception e) {
					LogUtil.error(e);
				}
			}
		}
	}
	
	/**
	 * Sets up the slide-out menu: account area, menu items, download and day/night buttons.
	 */
	private void initMenu() {
		rightLayout = (ScrollView) this.findViewById(R.id.rightLayout);
		
		accountHead = (ImageView) findViewById(R.id.accountHead);
		accountName = (TextView) findViewById(R.id.accountName);
		
		User user = UserModel.getUser(this);
		if (!Validators.isEmpty(user.getUserId())) {
			updateUserHead(user);
		}
		
		// One listener for the head and the name: it opens login when no user id is saved,
		// otherwise the account screen.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				User user = UserModel.getUser(MainActivity.this);
				if (Validators.isEmpty(user.getUserId())) {
					startActivity(new Intent(MainActivity.this, LoginActivity.class));
				} else {
					startActivity(new Intent(MainActivity.this, AccountActivity.class));
				}
			}
		};
		accountHead.setOnClickListener(onClickListener);
		accountName.setOnClickListener(onClickListener);
		
		messageLayout = (LinearLayout) findViewById(R.id.menuMessage);
		messageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Messages need a login, so a logged-out user is sent to the login screen.
				if (UserModel.hasLogin(MainActivity.this)) {
					startActivity(new Intent(MainActivity.this, MessageActivity.class));
				} else {
					startActivity(new Intent(MainActivity.this, LoginActivity.class));
				}
			}
		});
		messageImage = (ImageView) findViewById(R.id.menuMessageImg);
		messageText = (TextView) findViewById(R.id.menuMessageText);
		messageNewImage = (ImageView) findViewById(R.id.menuMessageNewImg);
		
		contributeLayout = (LinearLayout) findViewById(R.id.menuContribute);
		contributeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, ContributeActivity.class));
			}
		});
		contributeImage = (ImageView) findViewById(R.id.menuContributeImg);
		contributeText = (TextView) findViewById(R.id.menuContributeText);
		
		settingLayout = (LinearLayout) findViewById(R.id.menuSetting);
		settingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, SettingActivity.class));
			}
		});
		settingImage = (ImageView) findViewById(R.id.menuSettingImg);
		settingText = (TextView) findViewById(R.id.menuSettingText);
		
		recommendLayout = (LinearLayout) findViewById(R.id.menuRecommend);
		recommendLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a network the share info is not requested at all.
				if (!Util.hasNetwork(MainActivity.this)) {
					ToastUtil.displayTextShort(MainActivity.this, "无可用网络连接");
					return ;
				}
				
				new Thread() {
					public void run() {
						Looper.prepare();
						
						// The share field is set here on the worker thread and read later by
						// shareTo on the UI thread. The handler message is sent only when the info
						// loaded.
						share = IndexModel.getShareInfo(MainActivity.this);
						
						if (share == null) {
							ToastUtil.displayTextShort(MainActivity.this, "获取应用推荐信息失败");
						} else {
							Message message = new Message();
							message.what = MSG_WHAT_SHOW_RECOMMEND;
							handler.sendMessage(message);
						}
						
						ThreadUtil.quitLooperLater();
						Looper.loop();
					}
				}.start();
			}
		});
		recommendImage = (ImageView) findViewById(R.id.menuRecommendImg);
		recommendText = (TextView) findViewById(R.id.menuRecommendText);
		aboutLayout = (LinearLayout) findViewById(R.id.menuAbout);
		aboutLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, AboutActivity.class));
			}
		});
		aboutImage = (ImageView) findViewById(R.id.menuAboutImg);
		aboutText = (TextView) findViewById(R.id.menuAboutText);
		
		menuFootLayout = (LinearLayout) findViewById(R.id.menuFootLayout);
		
		downloadLayout = (LinearLayout) findViewById(R.id.menuDownloadLayout);
		downloadImage = (ImageView) findViewById(R.id.menuDownloadImg);
		downloadText = (TextView) findViewById(R.id.menuDownloadText);
		// The progress ring being visible means a download is running. A tap then cancels it and
		// shows the icon; otherwise it swaps in the ring and starts a download.
		downloadLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (downloadProgress.getVisibility() == View.VISIBLE) {
					downloadImage.setVisibility(View.VISIBLE);
					downloadProgress.setVisibility(View.GONE);
					
					if (downloadTask != null) {
						downloadTask.cancel(true);
						downloadTask = null;
					}
				} else {
					downloadImage.setVisibility(View.GONE);
					downloadProgress.setVisibility(View.VISIBLE);
					
					// A new task is made only when none is held, and both cancel and the result
					// message clear it.
					if (downloadTask == null) {
						downloadTask = new OfflineDownloadTask(MainActivity.this, handler);
					}
					downloadTask.execute();
				}
			}
		});
		// Found after the listener is set; the listener reads it only when clicked, after this
		// line has run.
		downloadProgress = (RoundProgressBar) findViewById(R.id.menuDownloadProgress);
		
		modelLayout = (LinearLayout) findViewById(R.id.menuModelLayout);
		modelImage =  (ImageView) findViewById(R.id.menuModelImg);
		modelText = (TextView) findViewById(R.id.menuModelText);
		modelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag written by initModel records the current mode ("night" or "day"); the
				// tap switches to the other mode.
				boolean nightModel = modelLayout.getTag().equals("night");
				nightModel = !nightModel;
				
				Setting setting = SettingModel.getSetting(MainActivity.this);
				setting.setNightModel(nightModel);
				// The new mode is saved before restyling, so onResume's initModel call keeps it.
				SettingModel.saveSetting(MainActivity.this, setting);
				
				initModel(nightModel);
				
				// Tells the page to restyle itself: changeModel(1) for night, changeModel(0) for
				// day.
				mainWebView.loadUrl("javascript:changeModel(" + (nightModel ? 1 : 0) + ")");
			}
		});
		
		initLogin();
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void initModel(boolean nightModel) {
		User user = UserModel.getUser(this);
		
		mainLayout.setBackgroundColor(getResources().getColor(nightModel ? R.drawable.background_color_night : R.drawable.background_color));
		mainTopLayout.setBackgroundResource(nightModel ? R.drawable.top_bg_night : R.drawable.top_bg);
		titleText.setTextColor(getResources().getColor(nightModel ? R.drawable.title_text_color_night : R.drawable.title_text_color));
		menuImage.setImageDrawable(getResources().getDrawable(nightModel ? R.drawable.menu_icon_night : R.drawable.menu_icon));
		menuNewImage.setImageDrawable(getResources().getDrawable(nightModel ? R.drawable.menu_new_night : R.drawable.menu_new));
		menuNewImage.setVisibility(user.getHasNewMessage() ? View.VISIBLE : View.GONE);
		mainWebView.setModel(nightModel);
		
		shareClickLayout.setBackgroundResource(nightModel ? R.drawable.share_background_color_night : R.drawable.share_background_color);
		shareTitle.setTextColor(getResources().getColor(nightModel ? R.drawable.share_title_color_night : R.drawable.share_title_color));
		shareTitle.setBackgroundResource(nightModel ? R.drawable.share_title_bg_night : R.drawable.share_title_bg);
		
		int shareTextColor = getResources().getColor(nightModel ? R.drawable.share_text_color_night : R.drawable.share_text_color);
		// QQ 好友
		((ImageView) shareQqLayout.getChildAt(0)).setAlpha(nightModel ? 0.5f : 1f);
		((TextView) shareQqLayout.getChildAt(1)).setTextColor(shareTextColor);
		// QQ 空间
		((TextView) shareQzoneLayout.getChildAt(1)).setTextColor(shareTextColor);
		((ImageView) shareQzoneLayout.getChildAt(0)).setAlpha(nightModel ? 0.5f : 1f);
		// 新浪 微博
		((TextView) shareSinaLayout.getChildAt(1)).setTextColor(shareTextColor);
		((ImageView) shareSinaLayout.getChildAt(0)).setAlpha(nightModel ? 0.5f : 1f);
		// 微信 朋友
		((TextView) shareWechatLayout.getChildAt(1)).setTextColor(shareTextColor);
		((ImageView) shareWechatLayout.getChildAt(0)).setAlpha(nightModel ? 0.5f : 1f);
		// 朋友圈
		((TextView) shareWechatMomentsLayout.getChildAt(1)).setTextColor(shareTextColor);
		((ImageView) shareWechatMomentsLayout.getChildAt(0)).setAlpha(nightModel ? 0.5f : 1f);
		// 短信 
		((TextView) shareMessageLayout.getChildAt(1)).setTextColor(shareTextColor);
		((ImageView) shareMessageLayout.getChildAt(0)).setAlpha(nightModel ? 0.5f : 1f);
		// 复制链接
		((TextView) shareLinkLayout.getChildAt(1)).setTextColor(shareTextColor);
		((ImageView) shareLinkLayout.getChildAt(0)).setAlpha(nightModel ? 0.5f : 1f);
		
		// The following calls cover the menu drawer.
		rightLayout.setBackgroundResource(nightModel ? R.drawable.menu_bg_night : R.drawable.menu_bg);
		
		accountHead.setImageDrawable(getResources().getDrawable(nightModel ? R.drawable.menu_head_mask_night : R.drawable.menu_head_mask));
		// The default head background is set only when logged out, so a downloaded head set by the
		// handler is not replaced.
		if (StringUtil.isEmpty(user.getUserId())) {
			accountHead.setBackgroundDrawable(getResources().getDrawable(nightModel ? R.drawable.menu_head_night : R.drawable.menu_head));
		}
		
		// ImageView.setAlpha(float) was added in API 11, so older devices keep full opacity.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			accountHead.setAlpha(nightModel ? 0.5f : 1f);
		}
		
		// Falls back to the default account label when the user has no nickname.
		accountName.setText(StringUtil.isEmpty(user.getNickName()) ? getString(R.string.menuAccountName) : user.getNickName());
		
		int menuLineBg = nightModel ? R.drawable.menu_line_night : R.drawable.menu_line;
		int menuTextColor = ColorUtil.getMenuTextColor(this, nightModel);
		
		accountName.setTextColor(menuTextColor);
		
		messageLayout.setBackgroundResource(menuLineBg);
		messageText.setTextColor(menuTextColor);
		messageImage.setImageDrawable(getResources().getDrawable(nightModel ? R.drawable.menu_message_night : R.drawable.menu_message));
		messageNewImage.setImageDrawable(getResources().getDrawable(nightModel ? R.drawable.menu_message_new_night : R.drawable.menu_message_new));
		messageNewImage.setVisibility(user.getHasNewMessage() ? View.VISIBLE : View.GONE);
		
		contributeLayout.setBackgroundResource(menuLineBg);
		contributeText.setTextColor(menuTextColor);
		contributeImage.setImageDrawable(getResources().getDrawable(nightModel ? R.drawable.menu_contribute_night : R.drawable.menu_contribute));
		
		settingLayout.setBackgroundResource(menuLineBg);
		settingText.setTextColor(menuTextColor);
		settingImage.setImageDrawable(getResources().getDrawable(nightModel ? R.drawable.menu_setting_night : R.drawable.menu_setting));
		
		aboutLayout.setBackgroundResource(menuLineBg);
		aboutText.setTextColor(menuTextColor);
		aboutImage.setImageDrawable(getResources().getDrawable(nightModel ? R.drawable.menu_about_night : R.drawable.menu_about));
		
		recommendLayout.setBackgroundResource(menuLineBg);
		recommendText.setTextColor(menuTextColor);
		recommendImage.setImageDrawable(getResources().getDrawable(nightModel ? R.drawable.menu_recommend_night : R.drawable.menu_recommend));
		
		// Read by the day/night button to decide which mode to switch to.
		modelLayout.setTag(nightModel ? "night" : "day");
		modelImage.setImageDrawable(getResources().getDrawable(nightModel ? R.drawable.menu_model_night : R.drawable.menu_model));
		// The label names the mode a tap switches to: in night mode it shows the day text.
		modelText.setText(getString(nightModel ? R.string.menuModelDay : R.string.menuModelNight));
		modelText.setTextColor(menuTextColor);
		
		downloadImage.setImageDrawable(getResources().getDrawable(nightModel ? R.drawable.menu_download_night : R.drawable.menu_download));
		downloadText.setTextColor(menuTextColor);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The overflow item toggles the drawer like the menu button does.
		case MENU_OVERFLOW:
			menuDrawer.toggleMenu();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back closes an open or opening drawer first, then a visible share panel. Only then does
		// it take the double-press path.
		int drawerState = menuDrawer.getDrawerState();
		if (drawerState == MenuDrawer.STATE_OPEN || drawerState == MenuDrawer.STATE_OPENING) {
			menuDrawer.closeMenu(true);
		} else if (shareLayout.getVisibility() == View.VISIBLE) {
			shareLayout.setVisibility(View.GONE);
		} else {
			// The first press warns with a toast, and a runnable scheduled for 5000 ms clears
			// goHome. A second press before then goes to the home screen.
			if (!goHome) {
				goHome = true;
				
				ToastUtil.displayTextShort(this, "再按一次返回桌面");
				
				ThreadUtil.schedule(new Runnable() {
					@Override
					public void run() {
						goHome = false;
						ThreadUtil.quitLooperLater();
					}
				}, 1000 * 5);
			} else {
				goHome = false;
				
				// Launching the home screen sends the app to the background without finishing this
				// activity.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware menu key toggles the drawer; the key is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			int drawerState = menuDrawer.getDrawerState();
			if (drawerState == MenuDrawer.STATE_OPEN || drawerState == MenuDrawer.STATE_OPENING) {
				menuDrawer.closeMenu(true);
			} else {
				menuDrawer.openMenu(true);
			}
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent, so onResume reads the message extra of the newest intent.
		setIntent(intent);
		
		// Weibo's share reply comes back as a new intent, and it is handled only after a Weibo
		// share has created the API.
		if (weiboShareAPI != null) {
			weiboShareAPI.handleWeiboResponse(intent, this);
		}
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// Success and cancel are ignored; only a failure is logged, with Weibo's message.
		switch (baseResp.errCode) {
			case WBConstants.ErrorCode.ERR_OK:
				break;
			case WBConstants.ErrorCode.ERR_CANCEL:
				break;
			case WBConstants.ErrorCode.ERR_FAIL:
				LogUtil.error("推荐失败" + "Error Message: " + baseResp.errMsg);
				break;
		}
	}
	
	/**
	 * Posted on the handler, so it runs on the UI thread and moves the check itself onto a new
	 * thread.
	 */
	private Runnable messageCheckRunnable = new Runnable() {
		@Override
		public void run() {
			new Thread() {
				public void run() {
					boolean hasNew = UserModel.checkMessage(MainActivity.this);
					
					// The handler schedules the next check when it takes the result, so checks run
					// 5 s after each one finishes, not on a fixed clock.
					Message message = new Message();
					message.what = MSG_WHAT_UPDATE_MESSAGE;
					message.obj = hasNew;
					
					handler.sendMessage(message);
				}
			}.start();
		}
	};
	
	@SuppressLint("NewApi")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MSG_WHAT_UPDATE_HEAD) {
				// The downloaded head becomes the background behind the mask drawable set by
				// initModel.
				accountHead.setBackgroundDrawable(Drawable.createFromPath((String) msg.obj));
			} else if (msg.what == MSG_WHAT_PULL_REFRESH) {
				// While a refresh is in progress the mode is left alone, so an active pull is not
				// disabled.
				if (!mainWebView.isRefreshing()) {
					// The page asks for pulling to be off while, for example, it handles its own
					// touch gestures; parsing toString accepts the Boolean that disableSliding
					// sends.
					boolean disabled = Boolean.parseBoolean(msg.obj.toString());
					if (disabled) {
						mainWebView.setMode(PullToRefreshBase.Mode.DISABLED);
					} else {
						mainWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}
			} else if (msg.what == MSG_WHAT_REFRESH_RESULT) {
				// The label changes only when the refresh succeeded.
				if (Boolean.parseBoolean(msg.obj.toString())) {
					mainWebView.setLastUpdatedLabel("刚刚更新");
				}
				// Refreshes started by a tap or by the page never opened the pull header, so there
				// is nothing to complete.
				if (!clickRefresh) {
					mainWebView.onRefreshComplete();
				}
			} else if (msg.what == MSG_WHAT_SHOW_RECOMMEND) {
				// The drawer closes so the share panel is visible once shown.
				menuDrawer.closeMenu();
				shareLayout.setVisibility(View.VISIBLE);
			} else if (msg.what == MSG_WHAT_UPDATE_MESSAGE) {
				boolean hasNew = (Boolean) msg.obj;
				
				menuNewImage.setVisibility(hasNew ? View.VISIBLE : View.GONE);
				messageNewImage.setVisibility(hasNew ? View.VISIBLE : View.GONE);
				
				// On the UI thread, after onPause has stopped the checks, none is scheduled; one
				// scheduled by onResume meanwhile is replaced, so only one check waits at a time.
				handler.removeCallbacks(messageCheckRunnable);
				if (messageChecking) {
					handler.postDelayed(messageCheckRunnable, 1000 * 5);
				}
			} else if (msg.what == MSG_WHAT_UPDATE_DOWNLOAD) {
				// The progress value is an Integer in obj.
				downloadProgress.setProgress((Integer) msg.obj);
			} else if (msg.what == MSG_WHAT_DOWNLOAD_RESULT) {
				// Clearing the task lets the next tap create a new one.
				downloadTask = null;
				
				boolean result = (Boolean) msg.obj;
				if (!result) {
					ToastUtil.displayTextShort(MainActivity.this, "下载失败");
				}
				
				downloadImage.setVisibility(View.VISIBLE);
				downloadProgress.setVisibility(View.GONE);
			}
		};
	};
	
	/**
	 * Fetches the index data and reports the outcome through MSG_WHAT_REFRESH_RESULT. Status 0
	 * means failure; 1 or any other value reloads the page. For example, a status of 2 gives the
	 * "no update yet" toast but still counts as a success.
	 */
	private class IndexRefreshThread implements Runnable {
		@Override
		public void run() {
			// The looper lets the toasts below be shown from this thread; Looper.loop at the end
			// blocks until it is quit.
			Looper.prepare();
			
			boolean result = false;

			if (!Util.hasNetwork(MainActivity.this)) {
				ToastUtil.displayTextShort(MainActivity.this, "刷新失败，请检查网络连接!");
			} else {
				int status = IndexModel.getIndexPageData(MainActivity.this);
				if (status == 0) {
					ToastUtil.displayTextShort(MainActivity.this, "刷新失败!");
				} else {
					result = true;
					// Makes sure the template resources exist before the refreshed page loads.
					unzipResource();
					// The web view is only called on the UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mainWebView.loadUrl("file://" + Constants.HTML_PATH + "index.html");
						}
					});
					
					ToastUtil.displayTextShort(MainActivity.this, status == 1 ? "刷新成功!" : "暂无更新，等会再刷吧!");
				}
			}
			
			// The result is sent on every path, failures and no network included, so the pull
			// header is always closed.
			Message message = new Message();
			message.obj = result;
			message.what = MSG_WHAT_REFRESH_RESULT;
			handler.sendMessage(message);
			
			ThreadUtil.quitLooperLater();
			Looper.loop();
		}
	}
	
	/**
	 * Handles page calls made through the "Android" object.
	 */
	private class WebJavascriptInterface extends CustomJavascriptInterface {
		public WebJavascriptInterface(Activity activity, WebView webView) {
			super(activity, webView);
		}
		
		@Override
		protected void refresh() {
			// A refresh from the page has no open pull header, so it is marked like a tap refresh.
			clickRefresh = true;
			new Thread(new IndexRefreshThread()).start();
		}
		
		@Override
		protected void disableSliding(JSONObject jsonObject) {
			// Missing "disabled" counts as false, which turns pulling and drawer swipes back on.
			boolean disabled = JsonUtil.getBoolean(jsonObject, "disabled", false);
			
			// The pull mode change goes through the handler, which skips it during a refresh.
			Message msg = new Message();
			msg.obj = disabled;
			msg.what = MSG_WHAT_PULL_REFRESH;
			handler.sendMessage(msg);
			
			// Drawer swipes are turned off with pulling, so page gestures do not open the menu.
			if (disabled) {
				menuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
			} else {
				menuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_FULLSCREEN);
			}
		}
	}
	
	/**
	 * Registers with the Weibo SDK on a looper thread and sends the share, choosing multi-message
	 * or single-message by the API level the installed Weibo reports.
	 */
	private class ShareToWeiboThread implements Runnable {
		@Override
		public void run() {
			Looper.prepare();
			
			buildWeiboToken();
			// Stored in the field, so the reply that comes back through onNewIntent can be
			// handled.
			weiboShareAPI = WeiboShareSDK.createWeiboAPI(MainActivity.this, SinaWeiboHelper.APP_KEY);
			weiboShareAPI.registerApp();

	        // 当 Weibo 版本支持分享多消息时使用 shareMultiMessage 接口; 否则使用 shareSingleMessage 接口
	        if (!weiboShareAPI.isWeiboAppSupportAPI()) {
	        	ToastUtil.displayTextShort(MainActivity.this, "不支持");
	        } else {
		        int supportApiLevel = weiboShareAPI.getWeiboAppSupportAPI();
		        // Levels of 10351 or above use shareMultiMessage; lower levels use
		        // shareSingleMessage.
		        if (supportApiLevel >= 10351) {
					SinaWeiboHelper.shareMultiMessage(weiboShareAPI, share);
		        } else {
					SinaWeiboHelper.shareSingleMessage(weiboShareAPI, share);
		        }
	        }
			
			ThreadUtil.quitLooperLater();
			Looper.loop();
		}
	}
	
}
