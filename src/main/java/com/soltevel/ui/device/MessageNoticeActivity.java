/*
 * Shows the wristband's unread message count and opens the full message list. The wristband config
 * and message flag are taken from the intent; when no config arrives, one is built from the
 * per-user preferences file. Both values are handed on to AllMessageActivity unchanged, and this
 * screen finishes itself when it opens the list.
 */
package com.soltevel.ui.device;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.activity.BaseNetworkActivity;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.bean.WdConfig;
import com.soltevel.bean.WdMsgCount;
import com.soltevel.bean.WdMsgList;
import com.soltevel.request.WdMsgCountReq;
import com.soltevel.request.action.OnParseObserver2;

import java.io.Serializable;

/**
 * 消息中心：显示腕带未读消息数，点击进入全部消息（AllMessageActivity）
 */
@HandleTitleBar(showBackBtn = true, showTitleText = R.string.device_title_message)
public class MessageNoticeActivity extends BaseNetworkActivity implements
		View.OnClickListener, OnParseObserver2<Object> {

	private TextView allCount;
	/** 腕带设置，原样交给 AllMessageActivity 并由其带回 */
	private Serializable wdconfig;
	/** 消息分类标识，原样交给 AllMessageActivity 并由其带回 */
	private int msgFlag;

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_message_notice);
		allCount = (TextView) findViewById(R.id.message_notice_all_count);
		findViewById(R.id.message_notice_all_layout).setOnClickListener(this);

		// -1 when the intent carried no flag; it is passed on as is.
		msgFlag = getIntent().getIntExtra("msgFlag", -1);
		wdconfig = getIntent().getSerializableExtra("wdconfig");
		if (wdconfig == null) {
			// 定位界面保存的腕带设置
			SharedPreferences preferences = getSharedPreferences("babysafe_wd_info"
					+ getApp().getAccount().getUser().getUid(), Context.MODE_PRIVATE);
			// Each of the three run values defaults to -1 when the preferences hold nothing.
			wdconfig = new WdConfig(preferences.getInt("wd_run1", -1),
					preferences.getInt("wd_run2", -1), preferences.getInt("wd_run3", -1));
		}
		// 全部类型的未读消息数
		new WdMsgCountReq(String.valueOf(0), this, this, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_notice_all_layout:
			Intent intent = new Intent(this, AllMessageActivity.class);
			// 空的消息列表：进入后自行加载第一页
			intent.putExtra("msglist", new WdMsgList());
			intent.putExtra("wdconfig", wdconfig);
			intent.putExtra("msgFlag", msgFlag);
			startActivity(intent);
			// AllMessageActivity 返回时重新打开本界面
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onParseSuccess(Object t, int id, Object callBackData) {
		switch (id) {
		case WdMsgCountReq.HASH_CODE:
			if (t != null) {
				// The badge is hidden at zero and shown with the number otherwise; a null result
				// keeps the previous state.
				int count = ((WdMsgCount) t).getCount();
				allCount.setText(String.valueOf(count));
				allCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
			}
			break;
		default:
			break;
		}
	}
}
