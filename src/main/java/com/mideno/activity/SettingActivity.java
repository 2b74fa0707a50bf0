/*
 * Builds the settings screen, where each checkbox row reads its first state from the stored
 * Setting and writes every change straight back through SettingModel. The upgrade row runs a
 * version check on a worker thread and reports back through the handler. The checkingUpgrade flag
 * is set on click and cleared only in the handler, so only one check runs at a time. A newer
 * version opens a dialog that either starts UpgradeService or postpones the splash screen's next
 * automatic prompt. onResume re-measures the WebView cache each time the screen returns.
 */
package com.mideno.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mideno.R;
import com.mideno.common.Config;
import com.mideno.common.Constants;
import com.mideno.entity.Index;
import com.mideno.entity.Setting;
import com.mideno.model.IndexModel;
import com.mideno.model.PushModel;
import com.mideno.model.SettingModel;
import com.mideno.service.UpgradeService;
import com.mideno.util.CacheUtil;
import com.mideno.util.DeviceUtil;
import com.mideno.util.DisplayUtil;
import com.mideno.util.ThreadUtil;
import com.mideno.util.ToastUtil;
import com.mideno.util.Util;
import com.mideno.view.CustomDialog;
import com.winupon.andframe.bigapple.utils.Validators;

/**
 * 设置Activity
 * 
 */
public class SettingActivity extends BaseActivity {
	private CheckBox wordModelCheckbox;
	private CheckBox pushMessageCheckbox;
	private CheckBox shareCommentCheckbox;
	private TextView cacheSizeTextView;
	private Button cacheClearBtn;
	private RelativeLayout upgradeLayout;
	private TextView upgradeText;
	private ImageView upgradeImage;
	/**
	 * True from the click that starts a check until the handler receives its result; taps on the
	 * upgrade row are ignored while it is set.
	 */
	private boolean checkingUpgrade;
	private Animation operatingAnim;
	private static final int MSG_WHAT_UPGRADE = 0;
	/**
	 * Created on the main thread when the activity is constructed, so handleMessage runs there and
	 * may touch views even though the result is sent from the worker thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MSG_WHAT_UPGRADE) {
				checkingUpgrade = false;
				upgradeImage.clearAnimation();
				upgradeImage.setVisibility(View.GONE);
				// msg.obj is whatever getUpgrateInfo returned, read through its string form: only
				// the text "true" (in any case) counts as success, and anything else shows the
				// failure toast.
				if (!Boolean.parseBoolean(msg.obj.toString())) {
					ToastUtil.displayTextShort(SettingActivity.this, "版本检测失败!");
				} else {
					// After a successful check the version is read from the locally stored index.
					// The dialog opens only when that version is non-empty and differs from the
					// installed one: a stored 2.1 against an installed 2.0 prompts, while an empty
					// value or 2.0 shows the up-to-date toast.
					final Index index = IndexModel.getIndexInfoFromLocal(SettingActivity.this);
					if (!Validators.isEmpty(index.getVersionNo()) && !index.getVersionNo().equals(Config.getVersionNo(SettingActivity.this))) {
						upgradeApplication(index);
					} else {
						ToastUtil.displayTextShort(SettingActivity.this, "当前是最新版本!");
					}
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		initTop(getString(R.string.menuSetting));

		initWordModel();

		initPushMessage();

		initShareComment();

		initClearCache();

		// This call assigns upgradeText and upgradeImage, which the handler and initModel both
		// use.
		initCheckUpgrade();

		initFeedback();
	}

	@Override
	protected void initModel(boolean currentNightMode) {
		// Only in night mode, and only when the lower-cased user-agent contains "mi", the upgrade
		// label gets a 24dp left margin. upgradeText must already have been found by
		// initCheckUpgrade.
		if (currentNightMode) {
			if (DeviceUtil.getInstance(this).getUA().toLowerCase().contains("mi")) {
				RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) upgradeText.getLayoutParams();
				rl.setMargins((int) DisplayUtil.getPxByDp(this, 24), 0, 0, 0);
				upgradeText.setLayoutParams(rl);
			}
		}
	}

	private void initCheckUpgrade() {
		upgradeLayout = (RelativeLayout) findViewById(R.id.settingUpgradeLayout);
		// The background is picked once from the night flag at setup and is not updated if the
		// mode changes later.
		boolean nightModel = SettingModel.getSetting(this).getNightModel();
		if (nightModel) {
			upgradeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.setting_line_bg_night));
		} else {
			upgradeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.setting_line_bg));
		}
		upgradeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!checkingUpgrade) {

					// With no network no thread is started and the flag stays false, so the user
					// can tap again.
					if (!Util.hasNetwork(SettingActivity.this)) {
						ToastUtil.displayTextShort(SettingActivity.this, "网络连接失败!");
					} else {
						checkingUpgrade = true;

						upgradeImage.startAnimation(operatingAnim);
						upgradeImage.setVisibility(View.VISIBLE);
						// The blocking check runs off the main thread and its result goes to
						// handler. The thread then calls ThreadUtil.quitLooperLater and enters
						// Looper.loop, so how long it lives after the send depends on that call.
						new Thread(new Runnable() {
							@Override
							public void run() {
								Looper.prepare();
								Message msg = new Message();
								msg.what = MSG_WHAT_UPGRADE;
								msg.obj = IndexModel.getUpgrateInfo(SettingActivity.this);
								handler.sendMessage(msg);
								ThreadUtil.quitLooperLater();
								Looper.loop();
							}
						}).start();
					}
				}
			}
		});
		// These views are looked up after the listener is attached; this works because the
		// listener reads them only on a later click.
		upgradeText = (TextView) findViewById(R.id.settingUpgradeText);
		upgradeImage = (ImageView) findViewById(R.id.settingUpgradeImg);
		operatingAnim = AnimationUtils.loadAnimation(this, R.anim.loading);
		// A linear interpolator keeps the spinner at a steady speed instead of easing at the start
		// and end of each turn.
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
	}

	/**
	 * Unlike the splash screen, this prompt ignores nextCheckUpgrate, so a manual check always
	 * asks. The description is passed raw, without HTML stripping.
	 */
	private void upgradeApplication(final Index index) {
		CustomDialog.Builder alert = new CustomDialog.Builder(SettingActivity.this);
		alert.setTitle(getString(R.string.upgrateDialogTitle)).setMessage(index.getVersionDesc())
				.setPositiveButton(getString(R.string.upgrateDialogPositive), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();

						Intent intent = new Intent(SettingActivity.this, UpgradeService.class);
						intent.putExtra("downloadUrl", index.getVersionUrl());
						// Both extras come from here: the download URL from the index, and a
						// target path that is the same every time, built from UPDATE_APK_PATH and
						// APK_NAME.
						intent.putExtra("apkFile", Constants.UPDATE_APK_PATH + Constants.APK_NAME);
						startService(intent);
					}
				}).setNegativeButton(getString(R.string.upgrateDialogNegative), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						Setting setting = SettingModel.getSetting(SettingActivity.this);
						// Declining at time T stores T + APP_UPGRATE_TIMEINTERVAL.
						// SplashActivity.upgradeApplication then skips its prompt on any start
						// before that moment.
						setting.setNextCheckUpgrate(System.currentTimeMillis() + Constants.APP_UPGRATE_TIMEINTERVAL);
						SettingModel.saveSetting(SettingActivity.this, setting);
						dialog.dismiss();
					}
				});
		alert.create().show();

	}

	@Override
	protected void onResume() {
		// Refreshes the size on every return to the screen; on first show this repeats the
		// measurement onCreate already made.
		if (cacheSizeTextView != null) {
			initClearCacheSize();
		}
		super.onResume();
	}

	private void initFeedback() {
		RelativeLayout feedbackLayout = (RelativeLayout) findViewById(R.id.settingFeedbackLayout);
		feedbackLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this, FeedbackActivity.class));
			}
		});
	}

	private void initClearCache() {
		cacheSizeTextView = (TextView) findViewById(R.id.cacheSize);
		cacheClearBtn = (Button) findViewById(R.id.clearCache);

		initClearCacheSize();

		// Clearing shows zero and disables the button without measuring again. It also blanks the
		// resource version and md5 in the stored index, so the saved index no longer records the
		// cleared resource set.
		cacheClearBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 清除WebView缓存
				CacheUtil.clearWebViewCache(SettingActivity.this);
				cacheSizeTextView.setText("（0.0MB）");
				boolean nightModel = SettingModel.getSetting(SettingActivity.this).getNightModel();
				// Uses the same disabled colour that initClearCacheSize picks for an empty cache.
				cacheClearBtn.setTextColor(getResources().getColor(nightModel ? R.drawable.button_text_color_disable_night : R.drawable.button_text_color_disable));
				cacheClearBtn.setClickable(false);

				final Index index = IndexModel.getIndexInfoFromLocal(SettingActivity.this);
				index.setResourceVersion("");
				index.setMd5("");
				IndexModel.saveIndexInfo(SettingActivity.this, index);
			}
		});

	}

	private void initClearCacheSize() {
		// The size is printed as CacheUtil returns it, with no rounding, so 1.5 shows as （1.5MB）.
		// Zero or less disables the button, and any positive size enables it, each with the colour
		// for the current mode.
		double cacheSize = CacheUtil.sizeWebViewCache(SettingActivity.this);
		cacheSizeTextView.setText("（" + cacheSize + "MB）");
		boolean nightModel = SettingModel.getSetting(SettingActivity.this).getNightModel();
		if (cacheSize <= 0) {
			cacheClearBtn.setTextColor(getResources().getColor(nightModel ? R.drawable.button_text_color_disable_night : R.drawable.button_text_color_disable));
			cacheClearBtn.setClickable(false);
		} else {
			cacheClearBtn.setTextColor(getResources().getColor(nightModel ? R.drawable.button_text_color_normal_night : R.drawable.button_text_color_normal));
			cacheClearBtn.setClickable(true);
		}
	}

	private void initPushMessage() {
		pushMessageCheckbox = (CheckBox) findViewById(R.id.pushMessage);
		// The stored state is applied before the listener is attached, so loading the screen
		// triggers no save and no PushModel call.
		pushMessageCheckbox.setChecked(SettingModel.getSetting(SettingActivity.this).getPushMessage());
		pushMessageCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each toggle reads the Setting again, changes one field and saves it, so other
				// stored fields keep their current values.
				Setting setting = SettingModel.getSetting(SettingActivity.this);
				setting.setPushMessage(isChecked);
				SettingModel.saveSetting(SettingActivity.this, setting);

				// The push service is started or stopped as soon as the box changes, not when the
				// screen closes.
				if (isChecked) {
					PushModel.start(SettingActivity.this);
				} else {
					PushModel.stop(SettingActivity.this);
				}
			}
		});
	}

	private void initShareComment() {
		shareCommentCheckbox = (CheckBox) findViewById(R.id.shareComment);
		// Same pattern as the push row, but saving is the only effect.
		shareCommentCheckbox.setChecked(SettingModel.getSetting(SettingActivity.this).getShareComment());
		shareCommentCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Setting setting = SettingModel.getSetting(SettingActivity.this);
				setting.setShareComment(isChecked);
				SettingModel.saveSetting(SettingActivity.this, setting);
			}
		});
	}

	private void initWordModel() {
		wordModelCheckbox = (CheckBox) findViewById(R.id.wordModel);
		// Same read-then-listen order, so restoring the stored state does not trigger a save.
		wordModelCheckbox.setChecked(SettingModel.getSetting(SettingActivity.this).getWordModel());
		wordModelCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Setting setting = SettingModel.getSetting(SettingActivity.this);
				setting.setWordModel(isChecked);
				SettingModel.saveSetting(SettingActivity.this, setting);
			}
		});
	}
}
