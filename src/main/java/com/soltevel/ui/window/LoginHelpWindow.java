package com.soltevel.ui.window;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.soltevel.R;
import com.soltevel.ui.setting.detail.HelpActivity;

/**
 * 登录帮助窗口：常见问题打开帮助页，点其他地方关闭
 */
public class LoginHelpWindow extends PopupWindow implements View.OnClickListener {

	private Context context;

	public LoginHelpWindow(Context context) {
		super(LayoutInflater.from(context).inflate(R.layout.window_login_help, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		this.context = context;
		setBackgroundDrawable(new ColorDrawable(0x80000000));
		getContentView().setOnClickListener(this);
		getContentView().findViewById(R.id.login_help_faq).setOnClickListener(this);
	}

	public void showAtTop(Activity activity) {
		showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.login_help_faq) {
			context.startActivity(new Intent(context, HelpActivity.class));
		}
		dismiss();
	}
}
