/*
 * Lists class notices with pull-to-refresh through a NoticeListAdapter fed by a
 * ClassNoticeRequest. When a detail screen started with request code 100 returns RESULT_OK, the
 * list reloads. Entering the screen resets the notice counter and cancels the notice notification,
 * and leaving it resets the counter again.
 */
package com.soltevel.ui.send.notice;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.soltevel.R;
import com.soltevel.adapter.NoticeListAdapter;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.broadcast.MsgReceiver;
import com.soltevel.request.ClassNoticeRequest;
import com.soltevel.ui.send.BaseListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

@HandleTitleBar(showBackBtn = true, showTitleText = R.string.title_notice_id)
public class NoticeListActivity extends BaseListActivity {

	/**
	 * Set only in getAdapter; onActivityResult depends on that having run before any result
	 * arrives.
	 */
	private NoticeListAdapter adapter;
	private final int NEW_NOTICE_REQ_CODE = 100;

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		getApp().getNumConf().resetNoticeNum();
		((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).cancel(MsgReceiver.MODULE_NOTICE_CODE);
	}

	@Override
	public BaseAdapter getAdapter(PullToRefreshListView listView) {
		// The assignment keeps the adapter for later refreshes while also returning it.
		return adapter = new NoticeListAdapter(new ClassNoticeRequest(), listView, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resetting here as well as in initView leaves the counter cleared after the screen
		// closes.
		getApp().getNumConf().resetNoticeNum();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Matches the code used by NoticeDetActivity.startActivity_. A result other than
		// RESULT_OK, such as cancelling with back, leaves the list as it is.
		case NEW_NOTICE_REQ_CODE:
			if (resultCode == RESULT_OK) {
				adapter.refreshPage();
			}
			break;

			default:
				break;
		}
	}
}
