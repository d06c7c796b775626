/*
 * Re-login prompt whose only wired control is the re-login text. The caller's listener handles
 * that tap, including closing the window, since nothing here calls dismiss.
 */
package com.soltevel.ui.window;

import android.content.Context;
import android.view.View;

import com.soltevel.R;

/**
 * 登录失效后的重新登录窗口，“重新登录”交给调用者的监听器处理
 */
public class ReLoginWindow extends DimWindow {

	public ReLoginWindow(Context context, View.OnClickListener listener) {
		super(context, R.layout.window_re_login);
		getContentView().findViewById(R.id.text_re_login_id).setOnClickListener(listener);
	}
}
