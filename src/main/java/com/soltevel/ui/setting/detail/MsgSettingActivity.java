/*
 * Notification settings screen in which each switch is loaded from the shared Config and each
 * change is written straight back to it in OnChanged. Switches for features behind an auth code
 * are guarded in onTouch, which consumes the touch and shows a toast when the account lacks the
 * code. The master push switch passes its state down to those gated switches, again only where the
 * code is held. PushUtil2.setTags() is called once, when the screen is destroyed, not on each
 * change.
 */
package com.soltevel.ui.setting.detail;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.soltevel.R;
import com.soltevel.activity.BaseFragmentActivity;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.app.AppManager;
import com.soltevel.preference.Config;
import com.soltevel.push.PushUtil2;
import com.soltevel.ui.widget.SlidButton;

@HandleTitleBar(showBackBtn = true, showTitleText = R.string.text_msg_setting)
public class MsgSettingActivity extends BaseFragmentActivity implements SlidButton.OnChangedListener, View.OnTouchListener {

	private SlidButton mainSwitcher;
	private SlidButton busSwitcher;
	private SlidButton blogSwitcher;
	private SlidButton attSwitcher;
	private SlidButton imSwitcher;
	private SlidButton safebeltSwitcher;// 安全带
	private SlidButton hwSwitcher;// 作业
	private SlidButton noticeSwitcher;// 班级公告
	private SlidButton vibrateSwitcher;// 震动
	private SlidButton soundSwitcher;// 声音
	private SlidButton updateSwitcher;// 自动更新
	private SlidButton infoSwitcher;

	/**
	 * Taken from the AppManager singleton when the activity object is constructed, before initView
	 * runs.
	 */
	private Config config = AppManager.getInstance().getConfig();
	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.msg_setting_activity);
		mainSwitcher = (SlidButton) findViewById(R.id.slid_push_btn);
		busSwitcher = (SlidButton) findViewById(R.id.slid_btn_bus);
		blogSwitcher = (SlidButton) findViewById(R.id.slid_btn_blog);
		attSwitcher = (SlidButton) findViewById(R.id.slid_btn_attendance);
		imSwitcher = (SlidButton) findViewById(R.id.slid_btn_im);
		noticeSwitcher = (SlidButton) findViewById(R.id.slid_btn_receive_announcement);
		hwSwitcher = (SlidButton) findViewById(R.id.slid_btn_receive_homework);

		infoSwitcher = (SlidButton) findViewById(R.id.slid_btn_receive_info);
		
		soundSwitcher = (SlidButton) findViewById(R.id.slid_btn_sound);
		vibrateSwitcher = (SlidButton) findViewById(R.id.slid_btn_vibrate);
		updateSwitcher = (SlidButton) findViewById(R.id.slid_btn_auto_update);
		safebeltSwitcher = (SlidButton) findViewById(R.id.slid_btn_receive_safebelt);

		// The master, sound, vibrate and auto-update switches show their stored values with no
		// auth check.
		mainSwitcher.setSwitchState(config.receivePush());
		
		busSwitcher.setSwitchState(config.receiveBus());
		blogSwitcher.setSwitchState(config.receiveBlog());
		attSwitcher.setSwitchState(config.receiveAtte());
		imSwitcher.setSwitchState(config.receiveIM());
		noticeSwitcher.setSwitchState(config.receiveNotice());
		hwSwitcher.setSwitchState(config.receiveHomework());
		
		infoSwitcher.setSwitchState(config.receiveInfo());
		
		soundSwitcher.setSwitchState(config.isSound());
		vibrateSwitcher.setSwitchState(config.isVibrator());
		updateSwitcher.setSwitchState(config.receiveUpdate());
		safebeltSwitcher.setSwitchState(config.receiveWd());

		// 把 switch 设置成 OnChangedListener
		mainSwitcher.SetOnChangedListener(this);
		
		busSwitcher.SetOnChangedListener(this);
		blogSwitcher.SetOnChangedListener(this);
		attSwitcher.SetOnChangedListener(this);
		imSwitcher.SetOnChangedListener(this);
		hwSwitcher.SetOnChangedListener(this);
		noticeSwitcher.SetOnChangedListener(this);
		
		infoSwitcher.SetOnChangedListener(this);
		
		soundSwitcher.SetOnChangedListener(this);
		vibrateSwitcher.SetOnChangedListener(this);
		updateSwitcher.SetOnChangedListener(this);
		safebeltSwitcher.SetOnChangedListener(this);
		// Only the eight gated switches get a touch guard; the master, sound, vibrate and
		// auto-update switches can always be toggled.
		busSwitcher.setOnTouchListener(this);
		blogSwitcher.setOnTouchListener(this);
		attSwitcher.setOnTouchListener(this);
		imSwitcher.setOnTouchListener(this);
		hwSwitcher.setOnTouchListener(this);
		noticeSwitcher.setOnTouchListener(this);
		infoSwitcher.setOnTouchListener(this);
		safebeltSwitcher.setOnTouchListener(this);
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy(), once per visit, however many switches changed.
		PushUtil2.setTags();
	};

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// Only ACTION_DOWN is checked; returning true consumes that event before the switch's own
		// touch handling sees it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {
			case R.id.slid_btn_attendance:
				// Each code here matches the one OnChanged's master branch uses for the same
				// switch, so both paths agree on what unlocks it.
				if (!getApp().checkAuthCode(2010)) {
					displayToast(getString(R.string.text_no_auth));
					return true;
				}
				break;// 考勤
			case R.id.slid_btn_bus:
				if (!getApp().checkAuthCode(2011)) {
					displayToast(getString(R.string.text_no_auth));
					return true;
				}
				break;// 公交
			case R.id.slid_btn_im:
				if (!getApp().checkAuthCode(21)) {
					displayToast(getString(R.string.text_no_auth));
					return true;
				}
				break;// 即时消息
			case R.id.slid_btn_blog:
				if (!getApp().checkAuthCode(22)) {
					displayToast(getString(R.string.text_no_auth));
					return true;
				}
				break;// 班级空间
			case R.id.slid_btn_receive_announcement:
				if (!getApp().checkAuthCode(24)) {
					displayToast(getString(R.string.text_no_auth));
					return true;
				}
				break;// 班级公告
			case R.id.slid_btn_receive_homework:
				if (!getApp().checkAuthCode(23)) {
					displayToast(getString(R.string.text_no_auth));
					return true;
				}
				break;// 作业
			case R.id.slid_btn_receive_info:
				if (!getApp().checkAuthCode(26)) {
					displayToast(getString(R.string.text_no_auth));
					return true;
				}
				break;
			case R.id.slid_btn_receive_safebelt:
				if (!getApp().checkAuthCode(27)) {
					displayToast(getString(R.string.text_no_auth));
					return true;
				}
				break;// 安全带
			default:break;
			}
		}
		// False lets the switch handle the touch itself, for every allowed press and every
		// non-down event.
		return false;
	}

	/**
	 * 开关打开时第一个参数是true，关上时第一个参数是false
	 * */
	@Override
	public void OnChanged(boolean checkState, View v) {
		
		switch (v.getId()) {
		case R.id.slid_push_btn:
			config.receivePush(checkState);
			//主按钮打开，获取权限开启功能
			busSwitcher.setSwitchState(checkState && getApp().checkAuthCode(2011));
			blogSwitcher.setSwitchState(checkState && getApp().checkAuthCode(22));
			attSwitcher.setSwitchState(checkState && getApp().checkAuthCode(2010));
			imSwitcher.setSwitchState(checkState && getApp().checkAuthCode(21));
			noticeSwitcher.setSwitchState(checkState && getApp().checkAuthCode(24));
			hwSwitcher.setSwitchState(checkState && getApp().checkAuthCode(23));
			infoSwitcher.setSwitchState(checkState && getApp().checkAuthCode(26));
			safebeltSwitcher.setSwitchState(checkState && getApp().checkAuthCode(27));
			// Shown only when switching on, the one case where some switches may stay off.
			if(checkState) displayToast("注意：如果某些功能没有开通权限，将不会开启推送");
			break;
		case R.id.slid_btn_attendance:
			// A single switch changes only its own Config value and never touches the master
			// switch.
			config.receiveAtte(checkState);
			break;
		case R.id.slid_btn_bus:
			config.receiveBus(checkState);
			break;
		case R.id.slid_btn_im:
			config.receiveIM(checkState);
			break;
		case R.id.slid_btn_blog:
			config.receiveBlog(checkState);
			break;
		case R.id.slid_btn_receive_announcement:// 班级公告
			config.receiveNotice(checkState);
			break;
		case R.id.slid_btn_receive_homework:
			config.receiveHomework(checkState);
			break;
		case R.id.slid_btn_receive_info:
			config.receiveInfo(checkState);
			break;
		case R.id.slid_btn_receive_safebelt:
			config.receiveWd(checkState);
			break;
		case R.id.slid_btn_sound:
			config.setSound(checkState);
			break;
		case R.id.slid_btn_vibrate:
			config.setVibrator(checkState);
			break;
		case R.id.slid_btn_auto_update:
			config.receiveUpdate(checkState);
			break;
		default:
			break;
		}
	}

}
