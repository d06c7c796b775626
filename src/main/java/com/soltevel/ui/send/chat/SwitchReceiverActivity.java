/*
 * Lets the user choose a new receiver for an existing chat message. The starter loads the message
 * from the local chat table by old receiver id and timestamp and passes it as a serializable extra
 * under TAG. initView reads it back and finishes when it is absent. Tapping a receiver in the
 * pull-to-refresh list, or a result in the search fragment opened from the search view, opens
 * ChatActivity for that contact with the message and FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.soltevel.ui.send.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.soltevel.R;
import com.soltevel.activity.BaseFragmentActivity;
import com.soltevel.adapter.SwitchRecvAdapter;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.bean.ChatMsg;
import com.soltevel.bean.ChatReceiver;
import com.soltevel.db.DataBaseFactory;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

@HandleTitleBar(showBackBtn = true)
public class SwitchReceiverActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Used both as the log-style name and as the extra key for the message.
	 */
	public static String TAG = SwitchReceiverActivity.class.getSimpleName();
	private SwitchRecvAdapter adapter;
	private ChatMsg chatMsg;
	private SeekerFragment fragment;

	public static void _startActivity(Context context, int oldReceiverId, long time) {
		ChatMsg chatMsg = DataBaseFactory.getInstance().getChatDbHelper().getChatTbHandler()
				.queryOneByTime(oldReceiverId, time);
		context.startActivity(new Intent(context, SwitchReceiverActivity.class).putExtra(TAG, chatMsg));
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.receiver_piker_layout);
		findViewById(R.id.seek_text_id).setOnClickListener(this);
		PullToRefreshListView lv = (PullToRefreshListView) findViewById(R.id.common_list_view_id);
		adapter = new SwitchRecvAdapter(this, lv);
		lv.setOnItemClickListener(this);
		chatMsg = (ChatMsg) getIntent().getSerializableExtra(TAG);
		if (chatMsg == null) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracts one because the pull-to-refresh list counts its header row as position 0, so
		// the first receiver arrives at position 1.
		ChatReceiver receiver = adapter.getItem(position - 1);
		ChatActivity._startActivity(this, receiver.getContactId(), chatMsg, Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	@Override
	public void onClick(View v) {
		// Created once and reused for later taps on the search view.
		if (fragment == null) {
			fragment = new SwSeekFragment();
		}
		fragment.show(getSupportFragmentManager().beginTransaction(), "switch");
	}

	/**
	 * SwSeekFragment reads this in onAttach, so it depends on initView having set chatMsg first.
	 */
	public ChatMsg getChatMsg() {
		return chatMsg;
	}

}
