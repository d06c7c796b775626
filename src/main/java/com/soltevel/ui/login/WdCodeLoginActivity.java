/*
 * Login by a code typed into one field: a non-empty code is sent as WdChildRequest. When
 * onParseSuccess reports that request's HASH_CODE, a success toast is shown and LocationActivity
 * replaces this screen. Cancel and back both return to SelectLoginMethodActivity and finish this
 * one.
 */
package com.soltevel.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.soltevel.R;
import com.soltevel.activity.BaseNetworkActivity;
import com.soltevel.request.WdChildRequest;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.ui.location.LocationActivity;

/**
 * 腕带号登录页面
 * 
 */
public class WdCodeLoginActivity extends BaseNetworkActivity implements
		android.view.View.OnClickListener, OnParseObserver2<Object> {

	private EditText wd_code;

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_wdcode_login);
		findViewById(R.id.cancel_btn).setOnClickListener(this);
		findViewById(R.id.wdcode_login).setOnClickListener(this);
		wd_code = (EditText) findViewById(R.id.wdcode_login_edit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			startActivity(new Intent(this, SelectLoginMethodActivity.class));
			finish();
			break;
		case R.id.wdcode_login:
			String code = wd_code.getText().toString();
			if (!TextUtils.isEmpty(code)) {
				// Only the request is started here; navigation waits for its success callback.
				new WdChildRequest(code, this, this, this);
			} else {
				displayToast("请输入腕带号");
			}
			break;
		default:
			break;
		}
	}

	private void toMainActivity() {
		// finish() removes this screen so that back from the next one does not return to it.
		startActivity(new Intent(this, LocationActivity.class));
		finish();
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, SelectLoginMethodActivity.class));
		finish();
	}

	@Override
	public void onParseSuccess(Object t, int flag, Object tag) {
		// Flags of other requests fall through with no effect.
		switch (flag) {
		case WdChildRequest.HASH_CODE:
			displayToast("腕带绑定成功");
			toMainActivity();
			break;
		}
	}
}
