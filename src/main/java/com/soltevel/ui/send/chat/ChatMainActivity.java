/*
 * Chat home with two tabs on one screen: a pull-to-refresh list of recent conversations driven by
 * IMReceiverAdapter2, and a contacts fragment added on first use. The list and the unread label on
 * the message tab both listen for the same local broadcast action, and onResume refreshes both as
 * well. The title bar's right text opens a search dialog.
 */
package com.soltevel.ui.send.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltevel.R;
import com.soltevel.activity.BaseFragmentActivity;
import com.soltevel.adapter.IMReceiverAdapter2;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.broadcast.UnreadReceiver;
import com.soltevel.request.ChatReceiverReq;

/**
 * 聊天首页：消息（最近聊天列表，带未读数）和通讯录两页；标题栏右侧搜索联系人。
 */
@HandleTitleBar(showBackBtn = true, showTitleText = R.string.title_chat_main, showRightText = R.string.text_chat_seek)
public class ChatMainActivity extends BaseFragmentActivity implements View.OnClickListener {

	/** 打开时显示哪一页：TAB_MESSAGE 或 TAB_CONTACTS */
	public static final String TAB_TAG = "chat_main_tab";
	public static final int TAB_MESSAGE = 0;
	public static final int TAB_CONTACTS = 1;

	private static final String CONTACTS_TAG = "chat_main_contacts";

	private IMReceiverAdapter2 adapter;
	private PullToRefreshListView listView;
	private View contactsContainer;
	private TextView messageTab, contactsTab;
	private String messageLabel;

	private UnreadReceiver unreadReceiver;

	/**
	 * Reloads the recent-chat list on each message broadcast; adapter is set in initView before
	 * registration, so it is already there.
	 */
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			adapter.updateData();
		}
	};

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.chat_main_layout);
		findViewById(R.id.right_text_id).setOnClickListener(this);
		messageTab = (TextView) findViewById(R.id.chat_main_tab_message_id);
		contactsTab = (TextView) findViewById(R.id.chat_main_tab_contacts_id);
		messageTab.setOnClickListener(this);
		contactsTab.setOnClickListener(this);
		messageLabel = getString(R.string.text_chat_tab_message);
		contactsContainer = findViewById(R.id.chat_main_contacts_container_id);

		listView = (PullToRefreshListView) findViewById(R.id.common_list_view_id);
		adapter = new IMReceiverAdapter2(this, new ChatReceiverReq(), listView);

		// One action feeds two receivers: one reloads the list, the other updates the message tab
		// label with the unread count. Both are unregistered in onDestroy.
		IntentFilter filter = new IntentFilter("message_call_back_parent");
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
		unreadReceiver = new UnreadReceiver(messageTab, messageLabel);
		LocalBroadcastManager.getInstance(this).registerReceiver(unreadReceiver, filter);

		// Any value other than TAB_CONTACTS, including a missing extra, opens the message tab.
		showTab(getIntent().getIntExtra(TAB_TAG, TAB_MESSAGE));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every return to the foreground, in addition to the broadcasts.
		adapter.updateData();
		UnreadReceiver.updateTextView(messageTab, messageLabel);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(unreadReceiver);
	}

	private void showTab(int tab) {
		boolean contacts = tab == TAB_CONTACTS;
		// Looked up by tag so repeated switches, or a fragment restored after recreation, never
		// add a second copy.
		if (contacts && getSupportFragmentManager().findFragmentByTag(CONTACTS_TAG) == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.chat_main_contacts_container_id, new ReceiverFragment(), CONTACTS_TAG).commit();
		}
		// Switching tabs only changes visibility; the contacts fragment stays added once created.
		contactsContainer.setVisibility(contacts ? View.VISIBLE : View.GONE);
		listView.setVisibility(contacts ? View.GONE : View.VISIBLE);
		messageTab.setSelected(!contacts);
		contactsTab.setSelected(contacts);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.right_text_id:
				new ImSeekerFragment().show(getSupportFragmentManager().beginTransaction(), "seek_chat_receiver");
				break;
			case R.id.chat_main_tab_message_id:
				showTab(TAB_MESSAGE);
				break;
			case R.id.chat_main_tab_contacts_id:
				showTab(TAB_CONTACTS);
				break;
		}
	}
}
