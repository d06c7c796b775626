/*
 * Lets the user choose between phone number login and wristband code login; each button opens the
 * matching login screen.
 */
package com.soltevel.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.soltevel.R;
import com.soltevel.activity.BaseFragmentActivity;
import com.soltevel.annotation.HandleTitleBar;

/**
 * 选择登录方式：手机号登录或腕带号登录
 */
@HandleTitleBar(showTitleText = R.string.title_select_login_method)
public class SelectLoginMethodActivity extends BaseFragmentActivity implements View.OnClickListener {

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_select_login_method);
		findViewById(R.id.select_login_phone).setOnClickListener(this);
		findViewById(R.id.select_login_wdcode).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_login_phone:
			// Each choice finishes this screen, so Back from the login screen does not return
			// here.
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			break;
		case R.id.select_login_wdcode:
			startActivity(new Intent(this, WdCodeLoginActivity.class));
			finish();
			break;
		}
	}
}
