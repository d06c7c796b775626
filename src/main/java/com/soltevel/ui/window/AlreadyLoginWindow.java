/*
 * Wires the yes and no views of its layout to one caller-supplied listener, which must tell the
 * two apart by view id.
 */
package com.soltevel.ui.window;

import android.content.Context;
import android.view.View;

import com.soltevel.R;

/**
 * 账号已在其他设备登录的提示窗口：“是”强制登录，“否”关闭，两者都交给调用者的监听器处理
 */
public class AlreadyLoginWindow extends DimWindow {

	public AlreadyLoginWindow(Context context, View.OnClickListener listener) {
		super(context, R.layout.window_already_login);
		getContentView().findViewById(R.id.text_already_login_yes_id).setOnClickListener(listener);
		getContentView().findViewById(R.id.text_already_login_no_id).setOnClickListener(listener);
	}
}
