/*
 * Login help popup. The FAQ entry opens HelpActivity through the stored context, and every click
 * handled here ends by dismissing the window.
 */
package com.soltevel.ui.window;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.soltevel.R;
import com.soltevel.ui.setting.detail.HelpActivity;

/**
 * 登录帮助窗口：常见问题打开帮助页，点其他地方关闭
 */
public class LoginHelpWindow extends DimWindow implements View.OnClickListener {

	private Context context;

	public LoginHelpWindow(Context context) {
		super(context, R.layout.window_login_help);
		this.context = context;
		getContentView().setOnClickListener(this);
		getContentView().findViewById(R.id.login_help_faq).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The root view shares this listener, so any id other than the FAQ entry only closes the
		// window.
		if (v.getId() == R.id.login_help_faq) {
			context.startActivity(new Intent(context, HelpActivity.class));
		}
		dismiss();
	}
}
