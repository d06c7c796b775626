/*
 * Confirmation popup for resending an undelivered message. showAtTop stores the message and covers
 * the screen. The resend button, the cancel button and the backdrop all close it, and only the
 * resend button forwards the stored message to the ResendListener.
 */
package com.soltevel.ui.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.soltevel.R;
import com.soltevel.action.ResendListener;
import com.soltevel.bean.ChatMsg;

/**
 * 未送达消息的重发确认窗口
 */
public class ResendWindow extends PopupWindow implements View.OnClickListener {

	private final ResendListener listener;
	private ChatMsg msg;

	public ResendWindow(Context context, ResendListener listener) {
		super(LayoutInflater.from(context).inflate(R.layout.window_resend_layout, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		this.listener = listener;
		setBackgroundDrawable(new ColorDrawable(0x66000000));
		getContentView().findViewById(R.id.resend_text_id).setOnClickListener(this);
		getContentView().findViewById(R.id.resend_cancel_text_id).setOnClickListener(this);
		getContentView().setOnClickListener(this);
	}

	public void showAtTop(Activity activity, ChatMsg msg) {
		this.msg = msg;
		showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// Cancel and backdrop clicks end here after dismissal. A null listener, or a message never
		// set by showAtTop, also skips the callback.
		if (v.getId() == R.id.resend_text_id && listener != null && msg != null) {
			listener.resend(msg);
		}
	}
}
