package com.soltevel.ui.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soltevel.R;

/**
 * 通用确认窗口：提示文字加“是/否”两个按钮，按钮交给调用者的监听器处理
 */
public class CommonConfirmWindow extends PopupWindow {

	private TextView tips, yes, no;

	public CommonConfirmWindow(Context context, View.OnClickListener listener) {
		super(LayoutInflater.from(context).inflate(R.layout.window_common_confirm, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		setBackgroundDrawable(new ColorDrawable(0x80000000));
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
		tips.setTextSize(size);
	}

	public void setButtonYesText(String text) {
		yes.setText(text);
	}

	public void setButtonNoText(String text) {
		no.setText(text);
	}

	public void showAtTop(Activity activity) {
		showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
	}
}
