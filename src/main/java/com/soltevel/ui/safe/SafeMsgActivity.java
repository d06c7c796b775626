/*
 * Shows a pull-to-refresh message list built by RecMsgAdapter. On creation it passes the current
 * time in whole seconds to setSafeUpdateTime and resets the attendance message count; neither step
 * is repeated on resume.
 */
package com.soltevel.ui.safe;

import android.os.Bundle;

import com.soltevel.R;
import com.soltevel.activity.BaseFragmentActivity;
import com.soltevel.adapter.RecMsgAdapter;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.app.AppManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 考勤消息activity
 * 
 * 
 */
@HandleTitleBar(showTitleText = R.string.title_baby_record_msg, showBackBtn = true)
public class SafeMsgActivity extends BaseFragmentActivity {

	@Override
	public void initView(final Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.common_list_view_layout2);
		new RecMsgAdapter((PullToRefreshListView) findViewById(R.id.common_list_view_id),
				this);
		getApp().getTimePref().setSafeUpdateTime((int)(System.currentTimeMillis()/1000));
		//清空消息接送记录数目
		AppManager.getInstance().getNumConf().resetAttNum();
	}

}
