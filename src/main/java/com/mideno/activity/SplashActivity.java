/*
 * Runs the launch screen. It records screen metrics and unpacks the bundled static resources when
 * the installed version changes. IndexThread then loads the index, stores a visitor id if none
 * exists and downloads the welcome image. If that image is on disk, the thread sets finished and
 * asks the main thread to show it, and a task scheduled there waits for finished before deciding
 * what comes next. Otherwise the thread decides at once: it offers an upgrade when the index
 * version differs from the installed one and any postponement has passed, or else opens
 * MainActivity, adding a home-screen shortcut on first open and starting push.
 */
package com.mideno.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.mideno.R;
import com.mideno.common.Config;
import com.mideno.common.Constants;
import com.mideno.common.PreferencesConstants;
import com.mideno.entity.Index;
import com.mideno.entity.Setting;
import com.mideno.entity.User;
import com.mideno.model.IndexModel;
import com.mideno.model.PreferenceModel;
import com.mideno.model.PushModel;
import com.mideno.model.SettingModel;
import com.mideno.model.UserModel;
import com.mideno.service.UpgradeService;
import com.mideno.util.FileUtil;
import com.mideno.util.LocalPxUtil;
import com.mideno.util.LogUtil;
import com.mideno.util.StringUtil;
import com.mideno.util.ThreadUtil;
import com.mideno.view.CustomDialog;
import com.winupon.andframe.bigapple.utils.Validators;
import com.winupon.andframe.bigapple.utils.sharepreference.helper.Types;

import java.io.File;
import java.net.URL;

import org.apache.commons.io.FileUtils;

/**
 * 欢迎界面主界面Activity
 * 
 */
public class SplashActivity extends Activity {
	private static final int MSG_WHAT_WELCOMEIMAGE_SHOW = 0;
	private ViewFlipper imageFlipper;
	private ImageView welcomeImage;
	/**
	 * Set by IndexThread only once the welcome image file exists; the task scheduled in
	 * showWelcomeImage loops until it is true.
	 */
	private boolean finished;
	/**
	 * Lets showWelcomeImage act only once, even though both the cached-image timer and IndexThread
	 * can send the show message; both messages are handled on the main thread.
	 */
	private boolean welcoming;
	/**
	 * Private preferences file that records whether the shortcut broadcast has already been sent.
	 */
	private SharedPreferences spShortcut;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MSG_WHAT_WELCOMEIMAGE_SHOW) {
				showWelcomeImage((String) msg.obj);
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		spShortcut = getSharedPreferences("first_open_key", MODE_PRIVATE);

		imageFlipper = (ViewFlipper) findViewById(R.id.imageFlipper);
		welcomeImage = (ImageView) findViewById(R.id.welcomeImage);

		// Stores the display size and density in LocalPxUtil's static fields before anything else
		// runs.
		initData();

		initIndexInfo();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private void initIndexInfo() {
		// A welcome image cached by an earlier run is shown after 2000 ms, without waiting for the
		// fetch. The file is named by the URL's last path segment, so x/y/a.png is looked up as
		// LOGIN_IMAGE_PATH + "a.png".
		final Index index = IndexModel.getIndexInfoFromLocal(this);
		String welcomeImage = index.getLoginImage();
		if (!Validators.isEmpty(welcomeImage)) {
			final String welcomeImagePath = Constants.LOGIN_IMAGE_PATH + welcomeImage.substring(welcomeImage.lastIndexOf("/") + 1);
			File welcomeImageFile = new File(welcomeImagePath);
			if (welcomeImageFile.exists()) {
				ThreadUtil.schedule(new Runnable() {
					@Override
					public void run() {
						Message msg = new Message();
						msg.obj = welcomeImagePath;
						msg.what = MSG_WHAT_WELCOMEIMAGE_SHOW;
						handler.sendMessage(msg);
						ThreadUtil.quitLooperLater();
					}
				}, 2000);
			}
		}

		// Unpacking runs on the main thread and completes before IndexThread starts.
		unzipResource();

		new Thread(new IndexThread()).start();
	}

	private void unzipResource() {
		Setting setting = SettingModel.getSetting(this);
		String versionNo = Config.getVersionNo(this);
		// 版本没变，不重新解压静态资源
		if (StringUtil.isEmpty(setting.getCurrentVersion()) || (!setting.getCurrentVersion().equals(versionNo))) {
			AssetManager assetManager = getAssets();
			// Up to three attempts, each reopening the asset stream. Failures are logged, and the
			// loop stops at the first success.
			for (int i = 0; i < 3; i++) {
				try {
					FileUtil.unzipFile(assetManager.open("resource.zip"), Constants.RESOURCE_PATH);
					// The version is kept only once unpacked, so a failed unpack is tried again at the next start.
					setting.setCurrentVersion(versionNo);
					SettingModel.saveSetting(this, setting);
					break;
				} catch (Exception e) {
					LogUtil.error(e);
				}
			}
		}
	}

	private void showWelcomeImage(String welcomeImagePath) {
		if (!welcoming) {
			welcoming = true;

			welcomeImage.setImageDrawable(Drawable.createFromPath(welcomeImagePath));
			imageFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_in));
			imageFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_out));

			// Flips to the welcome image, using the fade in and fade out animations set just
			// above.
			imageFlipper.showNext();

			// After 3000 ms this task waits until finished is true, then makes the same
			// upgrade-or-continue choice IndexThread makes when there is no image. If IndexThread
			// sent the show message, finished is already set; if the cached-image timer sent it,
			// this waits for IndexThread's own download check.
			ThreadUtil.schedule(new Runnable() {
				@Override
				public void run() {
					while (true) {
						if (finished) {
							break;
						}
					}

					final Index index = IndexModel.getIndexInfoFromLocal(SplashActivity.this);
					if (!Validators.isEmpty(index.getVersionNo()) && !index.getVersionNo().equals(Config.getVersionNo(SplashActivity.this))) {
						upgradeApplication(index);
					} else {
						goNextActivity();
					}
				}
			}, 3000);
		}
	}

	/**
	 * Prompts only when nextCheckUpgrate is 0 (never postponed) or already in the past; a stored
	 * time one hour ahead skips straight to MainActivity. Both buttons also move on to
	 * MainActivity, so the splash is always left after the choice.
	 */
	private void upgradeApplication(final Index index) {
		final Setting setting = SettingModel.getSetting(SplashActivity.this);
		if (setting.getNextCheckUpgrate() == 0 || setting.getNextCheckUpgrate() < System.currentTimeMillis()) {
			CustomDialog.Builder alert = new CustomDialog.Builder(SplashActivity.this);
			// The version description is treated as HTML and reduced to plain text before display.
			alert.setTitle(getString(R.string.upgrateDialogTitle)).setMessage(Html.fromHtml(index.getVersionDesc()).toString())
					.setPositiveButton(getString(R.string.upgrateDialogPositive), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							Intent intent = new Intent(SplashActivity.this, UpgradeService.class);
							intent.putExtra("downloadUrl", index.getVersionUrl());
							intent.putExtra("apkFile", Constants.UPDATE_APK_PATH + Constants.APK_NAME);
							startService(intent);
							goNextActivity();
							dialog.dismiss();
						}
					}).setNegativeButton(getString(R.string.upgrateDialogNegative), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							// Postpones the next prompt by APP_UPGRATE_TIMEINTERVAL from now; the
							// same field is written when declining on the settings screen.
							setting.setNextCheckUpgrate(System.currentTimeMillis() + Constants.APP_UPGRATE_TIMEINTERVAL);
							SettingModel.saveSetting(SplashActivity.this, setting);
							goNextActivity();
							dialog.dismiss();
						}
					});
			alert.create().show();
		} else {
			goNextActivity();
		}
	}

	/**
	 * Runs the index load, visitor-id setup and image download off the main thread. It prepares a
	 * Looper first and enters it only after the next step has been decided.
	 */
	private class IndexThread implements Runnable {
		@Override
		public void run() {
			Looper.prepare();

			Index index = IndexModel.getIndexInfo(SplashActivity.this);

			User user = UserModel.getUser(SplashActivity.this);
			// A visitor id is adopted from the index only when none is stored, so an existing id
			// is never replaced.
			if (Validators.isEmpty(user.getVisitorId())) {
				user.setVisitorId(index.getUserId());
				UserModel.save(SplashActivity.this, user);
			}

			String welcomeImage = index.getLoginImage();
			File welcomeImageFile = null;
			String welcomeImagePath = "";
			if (!Validators.isEmpty(welcomeImage)) {
				String loginImageName = welcomeImage.substring(welcomeImage.lastIndexOf("/") + 1);
				welcomeImagePath = Constants.LOGIN_IMAGE_PATH + loginImageName;
				welcomeImageFile = new File(welcomeImagePath);
				// The image is downloaded only if it is not already cached. A failed download is
				// logged, leaves the file missing, and sends the thread to the direct decision
				// below.
				if (!welcomeImageFile.exists()) {
					try {
						FileUtils.copyURLToFile(new URL(welcomeImage), new File(welcomeImagePath));
					} catch (Exception e) {
						LogUtil.error(e);
					}
				}
			}

			// 欢迎界面加载完成，准备进入主界面
			if (welcomeImageFile != null && welcomeImageFile.exists()) {
				// Set before the message is sent, so the waiting task scheduled by
				// showWelcomeImage can move on.
				finished = true;

				Message msg = new Message();
				msg.obj = welcomeImagePath;
				msg.what = MSG_WHAT_WELCOMEIMAGE_SHOW;
				handler.sendMessage(msg);
			} else {
				// Same version comparison used in the handler path: a non-empty index version
				// different from the installed one.
				if (!Validators.isEmpty(index.getVersionNo()) && !index.getVersionNo().equals(Config.getVersionNo(SplashActivity.this))) {
					upgradeApplication(index);
				} else {
					goNextActivity();
				}
			}

			Looper.loop();
		}
	}

	/**
	 * Forwards only the "message" extra of the launching intent, so a message that came with the
	 * launch reaches the next screen. SINGLE_TOP reuses the target if it is already at the top of
	 * the task.
	 */
	private void gotoActivity(Class<?> clz) {
		Intent intent = new Intent();
		intent.setClass(this, clz);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			com.mideno.entity.Message message = (com.mideno.entity.Message) bundle.get("message");
			if (message != null) {
				intent.putExtra("message", message);
			}
		}
		startActivity(intent);
	}

	/**
	 * 跳转到下一个Activity
	 */
	private void goNextActivity() {
		// 实现首次打开后，在桌面创建快捷方式
		boolean firstOpen = (Boolean) PreferenceModel.instance(SplashActivity.this).getSystemProperties(PreferencesConstants.FIRST_OPEN_KEY, true, Types.BOOLEAN);
		if (firstOpen) {
			// The shortcut targets this splash screen by class name, so launching it repeats this
			// whole start-up flow.
			ComponentName comp = new ComponentName(getPackageName(), "com.mideno.activity.SplashActivity");
			if (!spShortcut.getBoolean("shortcut", false)) {
				createShortcut(R.string.app_name, R.drawable.logo, new Intent(Intent.ACTION_MAIN).setComponent(comp));
			}
		}

		gotoActivity(MainActivity.class);

		// 启动推送
		PushModel.start(this);
	}

	private void initData() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		LocalPxUtil.width = dm.widthPixels;
		LocalPxUtil.height = dm.heightPixels;
		LocalPxUtil.density = dm.density;
		LocalPxUtil.densityDpi = dm.densityDpi;
	}

	/**
	 * Sends the launcher's install-shortcut broadcast with the app name, the icon and a launcher
	 * intent. The flag is committed right after sending, whether or not a launcher acted on it.
	 */
	private void createShortcut(int nameRes, int iconRes, Intent startIntent) {
		Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// 快捷方式的标题
		String shortcutName = getResources().getString(nameRes);
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
		startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// 不允许重复创建（不一定有效）
		addShortcutIntent.putExtra("duplicate", false);
		// 启动内容
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, startIntent);
		// 快捷图标
		Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(this, iconRes);
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		sendBroadcast(addShortcutIntent);

		spShortcut.edit().putBoolean("shortcut", true).commit();
	}
}
