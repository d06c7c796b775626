package com.soltevel.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.soltevel.db.DataBaseFactory;

/**
 * 聊天未读数：把所有联系人的未读数之和显示在文字后面，例如 "返回(3)"，为 0 时只显示文字。
 * 作为接收器注册到新消息广播（message_call_back_parent）上时，收到就刷新绑定的 TextView。
 */
public class UnreadReceiver extends BroadcastReceiver {

	private final TextView textView;
	private final String label;

	public UnreadReceiver(TextView textView, String label) {
		this.textView = textView;
		this.label = label;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		updateTextView(textView, label);
	}

	public static int getUnreadCount() {
		return DataBaseFactory.getInstance().getChatDbHelper().getReceiverTbHandler().queryUnreadCount();
	}

	public static void updateTextView(TextView textView, String label) {
		if (textView == null) {
			return;
		}
		int count = getUnreadCount();
		textView.setText(count > 0 ? String.format("%1$s(%2$d)", label, count) : label);
	}
}
