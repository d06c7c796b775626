/*
 * Lists homework records with pull-to-refresh through a HomeworkAdapter that is driven by a
 * HomeworkListRequest. When a detail screen started with request code 200 reports RESULT_OK, the
 * list reloads. Opening the screen resets the homework counter and cancels the homework
 * notification, and destroying it resets the counter again.
 */
package com.soltevel.ui.send.homework;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.soltevel.R;
import com.soltevel.adapter.HomeworkAdapter;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.broadcast.MsgReceiver;
import com.soltevel.request.HomeworkListRequest;
import com.soltevel.ui.send.BaseListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

@HandleTitleBar(showBackBtn = true, showTitleText = R.string.title_homework_record_id)
public class HWListActivity extends BaseListActivity {

	/**
	 * Assigned only in getAdapter; onActivityResult relies on that having run first.
	 */
	private HomeworkAdapter adapter;
	private final int NEW_HW_REQ_CODE = 200;
	
	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		getApp().getNumConf().resetHwNum();
		((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).cancel(MsgReceiver.MODULE_HW_CODE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resetting on both entry and exit leaves the counter at its reset value once the screen
		// closes.
		getApp().getNumConf().resetHwNum();
	}

	@Override
	public BaseAdapter getAdapter(PullToRefreshListView listView) {
		// Both stores the adapter in the field used by onActivityResult and returns it.
		return adapter = new HomeworkAdapter(
				new HomeworkListRequest(), listView, this);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Matches the code that HWDetActivity.startActivity_ uses. Any other result, such as
		// RESULT_CANCELED from a plain back press, leaves the list unchanged.
		case NEW_HW_REQ_CODE:
			if (resultCode == RESULT_OK) {
				adapter.refreshPage();
			}
			break;

			default:
				break;
		}
	}
}
