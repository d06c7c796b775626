/*
 * Completes sign-up by sending the phone, code and password received from the previous screen,
 * together with a parent name and a child name, and then logs the new user in. onClick sends
 * WdRegUserRequest either with the typed names or, on skip, with fixed default names. On success,
 * onParseSuccess saves the account and intentMain picks the next screen. Both back and cancel
 * return to RegisterVerificationActivity with activityFlag 1.
 */
package com.soltevel.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.soltevel.R;
import com.soltevel.activity.BaseNetworkActivity;
import com.soltevel.bean.LocalUser;
import com.soltevel.bean.User;
import com.soltevel.request.WdRegUserRequest;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.ui.start.MainActivity;

public class RegisterNameActivity extends BaseNetworkActivity implements
		View.OnClickListener, OnParseObserver2<Object> {
	private EditText myName, babyName;
	/**
	 * These values come from the intent extras; they are not checked here and are passed through
	 * to the request and the stored account.
	 */
	private String phone, code, password;

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_register_name);
		myName = (EditText) findViewById(R.id.register_you_name);
		babyName = (EditText) findViewById(R.id.register_baby_name);
		phone = getIntent().getStringExtra("phone");
		code = getIntent().getStringExtra("code");
		password = getIntent().getStringExtra("password");
		findViewById(R.id.login_text_view_id).setOnClickListener(this);
		findViewById(R.id.cancel_btn).setOnClickListener(this);
		findViewById(R.id.register_you_name_del).setOnClickListener(this);
		findViewById(R.id.register_baby_name_del).setOnClickListener(this);
		findViewById(R.id.register_skip).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			toRegisterVerificationIntent();
			break;
		case R.id.register_you_name_del:
			myName.setText("");
			break;
		case R.id.register_baby_name_del:
			babyName.setText("");
			break;
		case R.id.register_skip:
			// Skip registers with fixed default baby and parent names.
			new WdRegUserRequest(phone, "宝宝", "爸爸", password, code, this, this,
					this);
			break;
		case R.id.login_text_view_id:
			String myNameText = myName.getText().toString();
			String babyNameText = babyName.getText().toString();
			// Both names are required, and whitespace-only text counts as filled because nothing
			// is trimmed.
			if (TextUtils.isEmpty(myNameText) || TextUtils.isEmpty(babyNameText)) {
				displayToast("请输入家长和孩子的姓名");
			} else {
				new WdRegUserRequest(phone, babyNameText, myNameText, password, code,
						this, this, this);
			}
			break;
		}
	}

	/**
	 * Starts a new verification screen with the phone number and flag 1 rather than returning to
	 * an earlier instance, then finishes this one.
	 */
	public void toRegisterVerificationIntent() {
		Intent intent = new Intent(RegisterNameActivity.this,
				RegisterVerificationActivity.class);
		intent.putExtra("phone", phone);
		intent.putExtra("activityFlag", 1);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		toRegisterVerificationIntent();
	}

	@Override
	public void onParseSuccess(Object t, int id, Object callBackData) {
		switch (id) {
		case WdRegUserRequest.HASH_CODE:
			displayToast("注册成功!");
			User user = (User) t;
			// The stored account takes the phone and password from the intent, plus the user
			// returned by the server.
			getApp().getAccount().updateAccount(
					new LocalUser(phone, password, user));
			intentMain();
			break;
		}
	}

	/**
	 * 启动主页
	 */
	private void intentMain() {
		// Follows the same rule as LoginActivity.intentMain: a returning user goes to the main
		// screen, and a first-time user goes to the password change with the registration
		// password.
		if (!this.getCurrentUser().isFirstLogin()) {
			getApp().getConfig().setDefaultSetting();
			startActivity(new Intent(this, MainActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			displayToast("登录成功");
		} else {
			// An empty password returns before finish(), leaving this screen open.
			if (TextUtils.isEmpty(password))
				return;
			ModPswActivity._startActivity(this, true, password);
		}
		finish();
	}
}
