/*
 * Wraps a confirm layout. The tip and both buttons are looked up once in the constructor, and the
 * setters change their text. Both buttons share the caller's listener, which tells them apart by
 * view id.
 */
package com.soltevel.ui.window;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.soltevel.R;

/**
 * 通用确认窗口：提示文字加“是/否”两个按钮，按钮交给调用者的监听器处理
 */
public class CommonConfirmWindow extends DimWindow {

	private TextView tips, yes, no;

	public CommonConfirmWindow(Context context, View.OnClickListener listener) {
		super(context, R.layout.window_common_confirm);
		tips = (TextView) getContentView().findViewById(R.id.common_confirm_window_tips);
		yes = (TextView) getContentView().findViewById(R.id.common_confirm_window_yes);
		no = (TextView) getContentView().findViewById(R.id.common_confirm_window_no);
		yes.setOnClickListener(listener);
		no.setOnClickListener(listener);
	}

	public void setTopTipsText(String text) {
		tips.setText(text);
	}

	public void setTipsTextSize(float size) {
		// TextView.setTextSize(float) takes the size in sp.
		tips.setTextSize(size);
	}

	public void setButtonYesText(String text) {
		yes.setText(text);
	}

	public void setButtonNoText(String text) {
		no.setText(text);
	}
}
