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

/**
 * 登录失效后的重新登录窗口，“重新登录”交给调用者的监听器处理
 */
public class ReLoginWindow extends PopupWindow {

	public ReLoginWindow(Context context, View.OnClickListener listener) {
		super(LayoutInflater.from(context).inflate(R.layout.window_re_login, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		setBackgroundDrawable(new ColorDrawable(0x80000000));
		getContentView().findViewById(R.id.text_re_login_id).setOnClickListener(listener);
	}

	public void showAtTop(Activity activity) {
		showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
	}
}
