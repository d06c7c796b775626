/*
 * Device management screen: shows the saved wristband name, opens the settings editor and unbinds
 * the wristband after confirmation. It finishes itself whenever it leaves, whether to settings, to
 * the main screen after unbinding, or to the location screen on back, so it never stays on the
 * back stack. A successful unbind clears the per-user wristband preferences file that the other
 * device screens read.
 */
package com.soltevel.ui.device;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.activity.BaseNetworkActivity;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.request.WdChildRemoveReq;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.ui.location.LocationActivity;
import com.soltevel.ui.start.MainActivity;

/**
 * 设备管理：设备信息修改（DeviceSettingMessage）、解除绑定；返回定位界面
 */
@HandleTitleBar(showBackBtn = true, showTitleText = R.string.device_title_management)
public class ManagementCenterActivity extends BaseNetworkActivity implements
		View.OnClickListener, OnParseObserver2<Object> {

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// The name comes from the "wd_name" entry of the per-user wristband file and is empty when
		// nothing was saved.
		setContentView(R.layout.activity_management_center);
		((TextView) findViewById(R.id.management_device_name)).setText(getSharedPreferences(
				"babysafe_wd_info" + getApp().getAccount().getUser().getUid(),
				Context.MODE_PRIVATE).getString("wd_name", ""));
		findViewById(R.id.management_device_setting).setOnClickListener(this);
		findViewById(R.id.management_unbind).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.management_device_setting:
			startActivity(new Intent(this, DeviceSettingMessage.class));
			// DeviceSettingMessage 返回时重新打开本界面
			finish();
			break;
		case R.id.management_unbind:
			new AlertDialog.Builder(this).setMessage("确定解除腕带绑定吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The request reports to onParseSuccess; nothing changes locally until
							// it succeeds.
							new WdChildRemoveReq(ManagementCenterActivity.this,
									ManagementCenterActivity.this, ManagementCenterActivity.this);
						}
					}).setNegativeButton("取消", null).create().show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onParseSuccess(Object t, int id, Object callBackData) {
		switch (id) {
		case WdChildRemoveReq.HASH_CODE:
			displayToast("解除绑定成功");
			// 清除保存的腕带信息，主界面据此重新进入绑定
			getSharedPreferences("babysafe_wd_info" + getApp().getAccount().getUser().getUid(),
					Context.MODE_PRIVATE).edit().clear().commit();
			startActivity(new Intent(this, MainActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

	/** 定位界面打开本界面时已关闭，返回时重新打开 */
	@Override
	public void onBackPressed() {
		// Back always lands on LocationActivity, replacing the default return to the previous
		// screen.
		startActivity(new Intent(this, LocationActivity.class));
		finish();
	}
}
