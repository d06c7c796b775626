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
 * 账号已在其他设备登录的提示窗口：“是”强制登录，“否”关闭，两者都交给调用者的监听器处理
 */
public class AlreadyLoginWindow extends PopupWindow {

	public AlreadyLoginWindow(Context context, View.OnClickListener listener) {
		super(LayoutInflater.from(context).inflate(R.layout.window_already_login, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		setBackgroundDrawable(new ColorDrawable(0x80000000));
		getContentView().findViewById(R.id.text_already_login_yes_id).setOnClickListener(listener);
		getContentView().findViewById(R.id.text_already_login_no_id).setOnClickListener(listener);
	}

	public void showAtTop(Activity activity) {
		showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
	}
}
