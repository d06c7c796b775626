/*
 * Static screen that only sets the layout explaining how to recover the account password; it has
 * no logic of its own.
 */
package com.soltevel.ui.tianyi;

import android.os.Bundle;

import com.soltevel.R;
import com.soltevel.activity.BaseFragmentActivity;
import com.soltevel.annotation.HandleTitleBar;

/**
 * 天翼账号忘记密码：说明如何找回
 */
@HandleTitleBar(showBackBtn = true, showTitleText = R.string.text_login_find_psw)
public class TianYiPasswordActivity extends BaseFragmentActivity {

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_tianyi_password);
	}
}
