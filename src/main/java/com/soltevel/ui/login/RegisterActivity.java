/*
 * Collects a phone number, asks the server to send it a verification code, and then hands over to
 * RegisterVerificationActivity. onClick checks the number's format and sends the request, and
 * onParseSuccess opens the verification screen with activityFlag 0 and closes this one.
 */
package com.soltevel.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.soltevel.R;
import com.soltevel.activity.BaseNetworkActivity;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.request.WdSendCodeRequest;
import com.soltevel.request.action.OnParseObserver2;

/**
 * 注册手机号码
 */

@HandleTitleBar(showBackBtn = true, showTitleText = R.string.title_faster_register)
public class RegisterActivity extends BaseNetworkActivity implements
		View.OnClickListener, OnParseObserver2<Object> {
	private EditText phone;

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_register);
		phone = (EditText) findViewById(R.id.register_account_edt_id);
		findViewById(R.id.register_text_view_id).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.register_user_del).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			// Cancel opens a new login screen explicitly and closes this one.
			startActivity(new Intent(RegisterActivity.this,LoginActivity.class));
			finish();
			break;
		case R.id.register_user_del:
			phone.setText("");
			break;
		case R.id.register_text_view_id:
			// The text is not trimmed, so a number with a leading or trailing space fails the
			// pattern.
			String number = phone.getText().toString();
			if (TextUtils.isEmpty(number)) {
				displayToast("手机号码不能为空");
			} else if (!number.matches("^1[0-9][0-9]{9}$")) {
				displayToast("手机号码格式错误");
			} else {
				// The tag records the number at the moment of the tap, and onParseSuccess reads
				// it.
				phone.setTag(number);
				new WdSendCodeRequest(number, this, this, this);
			}
			break;
		}
	}

	@Override
	public void onParseSuccess(Object t, int id, Object callBackData) {
		switch (id) {
		case WdSendCodeRequest.HASH_CODE:
			Intent intent = new Intent(RegisterActivity.this,RegisterVerificationActivity.class);
			// The number the code was sent to, kept at the tap; an edit made while the request was
			// pending is not passed on.
			intent.putExtra("phone", phone.getTag().toString());
			// A flag of 0 marks this entry into the verification screen, while
			// RegisterNameActivity passes 1.
			intent.putExtra("activityFlag", 0);
			startActivity(intent);
			finish();
			break;
		}
	}
}
