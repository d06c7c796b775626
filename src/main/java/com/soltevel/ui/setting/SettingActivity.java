/*
 * Settings screen that sends each row tap to a detail screen, a confirmation dialog or an update
 * check, and then handles the results. The activity is itself the listener for row clicks, for the
 * buttons of both dialogs and for the network callbacks, so a button constant or request code is
 * what tells the sources apart. Logging out runs as a request, and its completion in
 * onLoadFinishObserver tears down local account state before opening the login screen. The About
 * screen is started for a result so that an OK reply also closes this screen.
 */
package com.soltevel.ui.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.soltevel.R;
import com.soltevel.activity.BaseNetworkActivity;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.app.Constant;
import com.soltevel.db.DataBaseFactory;
import com.soltevel.push.PushUtil2;
import com.soltevel.request.LogoutReq;
import com.soltevel.request.Update;
import com.soltevel.request.UpdateReq;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.ui.login.LoginActivity;
import com.soltevel.ui.setting.detail.AboutBbaActivity;
import com.soltevel.ui.setting.detail.FeedbackActivity;
import com.soltevel.ui.setting.detail.MsgSettingActivity;
import com.soltevel.ui.setting.detail.WebHelpActivity;
import com.soltevel.ui.user.ModUserActivity;
import com.soltevel.ui.widget.UpdateDialog;
import com.soltevel.util.Agent21CnUtil;
import com.soltevel.util.FileUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

@SuppressLint("WorldWriteableFiles")
@HandleTitleBar(showBackBtn = true, showTitleText = R.string.text_setting)
public class SettingActivity extends BaseNetworkActivity implements View.OnClickListener, OnParseObserver2<Object>,
		android.content.DialogInterface.OnClickListener {

	/**
	 * onActivityResult finishes this activity only when a result arrives under this code with
	 * RESULT_OK.
	 */
	public static final int REQUEST_CODE = 1004;
	/**
	 * Both dialogs are built on the first tap and reused afterwards, so repeated taps show the
	 * same instance.
	 */
	private AlertDialog delDialog;
	private AlertDialog alertDialog;

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.setting_activity);
		findViewById(R.id.account_setting).setOnClickListener(this);
		findViewById(R.id.msg_setting).setOnClickListener(this);
		findViewById(R.id.clear_the_cache).setOnClickListener(this);
		findViewById(R.id.new_version_detection).setOnClickListener(this);
		findViewById(R.id.using_help).setOnClickListener(this);
		findViewById(R.id.feedback).setOnClickListener(this);
		findViewById(R.id.bba_rate_to_encourage).setOnClickListener(this);
		findViewById(R.id.about_bba).setOnClickListener(this);
		findViewById(R.id.exit_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_setting:
			startActivity(new Intent(this, ModUserActivity.class));
			break;
		case R.id.msg_setting:
			startActivity(new Intent(this, MsgSettingActivity.class));
			break;
		// Nothing is deleted here; only the confirm button, which arrives in the dialog onClick as
		// BUTTON_POSITIVE, clears anything.
		case R.id.clear_the_cache:
			if (delDialog == null) {
				delDialog = new AlertDialog.Builder(this).setMessage("确认清除缓存？").setPositiveButton("清除", this)
						.setNegativeButton("取消", this).create();
			}
			delDialog.show();
			break;
		case R.id.new_version_detection:
			// The activity fills every callback role, so the result comes back in onParseSuccess
			// under UpdateReq.HASH_CODE.
			new UpdateReq(this, this, this, this);
			break;
		case R.id.using_help:
			startActivity(new Intent(this, WebHelpActivity.class));
			break;
		case R.id.feedback:
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		case R.id.about_bba:
			startActivityForResult(new Intent(this, AboutBbaActivity.class), REQUEST_CODE);
			break;
		case R.id.exit_login:
			// Confirm is a neutral button here but a positive one in the cache dialog; the shared
			// dialog onClick relies on that difference.
			if (alertDialog == null) {
				alertDialog = new AlertDialog.Builder(this).setMessage("确认要退出登录？")
						.setNeutralButton("确认", this).setNegativeButton("取消", this).create();
			}
			alertDialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// BUTTON_POSITIVE can only come from the cache dialog and BUTTON_NEUTRAL only from the
		// logout dialog, while either cancel button falls to default and just dismisses.
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			ImageLoader.getInstance().getDiskCache().clear();
			// Drops the last character of SD_BUFF_PATH, so a path stored with a trailing separator
			// such as "/x/buff/" names the directory "/x/buff", whose files deleteAllFile then
			// removes.
			File file = new File(Constant.SD_BUFF_PATH.substring(0, Constant.SD_BUFF_PATH.length()- 1));
			displayToast("已清理至最佳");
			FileUtil.deleteAllFile(file);
			break;
		case DialogInterface.BUTTON_NEUTRAL: //退出登录
			new LogoutReq(null, this, null);
			break;
		default:
			break;
		}
		dialog.dismiss();
	}

	@Override
	public void onPreLoadObserver() {
		super.onPreLoadObserver();
		// The loading dialog can't be cancelled while a request runs; onLoadFinishObserver makes
		// it cancellable again first.
		dialog.setCancelable(false);
	}

	@Override
	public void onLoadFinishObserver(int id, Object callbackData) {
		dialog.setCancelable(true);
		super.onLoadFinishObserver(id, callbackData);
		switch (id) {
		// Clears the session and notifications, stops push, closes the local database, clears the
		// account and resets config to defaults, then opens the login screen.
		case LogoutReq.HASH_CODE: // 退出登录请求
			NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			getApp().getAccount().clearSession();
			Agent21CnUtil.close();
			nm.cancelAll();
			PushUtil2.stop();//停止推送
			DataBaseFactory.getInstance().closeDB();
			getApp().getAccount().clear();
			getApp().getConfig().setDefaultSetting();
			startActivity(new Intent(this, LoginActivity.class));
			break;
		default:break;
		}
	}
	
	@Override
	public void onParseSuccess(Object t, int reqCode, Object callBackData) {
		switch (reqCode) {
		case UpdateReq.HASH_CODE: // 检查更新请求
			Update update = (Update) t;
			// A null result is treated like "no update needed" and gets the up-to-date toast.
			if (update != null && update.needUpdate()) {
				new UpdateDialog(this).set(update.getTitle(), update.getDesc(), update.getUrl()).show();
			} else {
				displayToast("已经是最新版本");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_CODE && resultCode == RESULT_OK){
			finish();
		}
	}
	
	
}
