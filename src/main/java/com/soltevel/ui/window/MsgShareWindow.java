/*
 * Small popup shown over a long-pressed chat message, offering forward and delete.
 * showAtLocation(View, ChatMsg) remembers the message and places the popup above the anchor.
 * onClick then either hands the message's getbUid() and getTime() to SwitchReceiverActivity or
 * passes the message to the caller's deleteListener.
 */
package com.soltevel.ui.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.soltevel.R;
import com.soltevel.bean.ChatMsg;
import com.soltevel.ui.send.chat.SwitchReceiverActivity;

/**
 * 长按聊天消息弹出的窗口：转发、删除
 */
public class MsgShareWindow extends PopupWindow implements View.OnClickListener {

	public interface deleteListener {
		void delete(ChatMsg msg);
	}

	private final Context context;
	private final deleteListener listener;
	private ChatMsg msg;

	public MsgShareWindow(Context context, deleteListener listener) {
		super(LayoutInflater.from(context).inflate(R.layout.window_msg_share_layout, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.context = context;
		this.listener = listener;
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		getContentView().findViewById(R.id.share_msg_text_id).setOnClickListener(this);
		getContentView().findViewById(R.id.delete_msg_text_id).setOnClickListener(this);
	}

	/**
	 * 在长按的消息上方居中显示
	 */
	public void showAtLocation(View anchor, ChatMsg msg) {
		this.msg = msg;
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// The content has not been laid out before its first show, so it is measured here to get a
		// real width and height for centering.
		getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// Example: an anchor at (100, 500) with width 300 and content of 120x80 gives x = 100 +
		// (300 - 120) / 2 = 190 and y = 500 - 80 = 420. Near the top of the screen y would go
		// negative, and it is clamped to 0.
		int x = location[0] + (anchor.getWidth() - getContentView().getMeasuredWidth()) / 2;
		int y = location[1] - getContentView().getMeasuredHeight();
		showAtLocation(anchor, Gravity.NO_GRAVITY, x, Math.max(y, 0));
	}

	@Override
	public void onClick(View v) {
		// Both buttons dismiss first. msg keeps its value until the next show, so it is null only
		// if showAtLocation(View, ChatMsg) was never called.
		dismiss();
		if (msg == null) {
			return;
		}
		switch (v.getId()) {
			case R.id.share_msg_text_id:
				SwitchReceiverActivity._startActivity(context, msg.getbUid(), msg.getTime());
				break;
			case R.id.delete_msg_text_id:
				if (listener != null) {
					listener.delete(msg);
				}
				break;
		}
	}
}
