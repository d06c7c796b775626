/*
 * Logs the user in with a new password for a phone number that _startActivity passes in under the
 * TAG extra key. A complete click checks the password, keeps it on the field's tag, and sends a
 * LoginRequest with the device id. A non-null User reply is saved to the app account together with
 * the phone and that password, and then MainActivity opens.
 */
package com.soltevel.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.soltevel.R;
import com.soltevel.activity.BaseNetworkActivity;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.bean.LocalUser;
import com.soltevel.bean.User;
import com.soltevel.request.LoginRequest;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.ui.start.MainActivity;
import com.soltevel.util.AppUtil;

@HandleTitleBar(showBackBtn = true, showTitleText = R.string.text_find_back_psw)
public class FindPswLoginActivity extends BaseNetworkActivity implements View.OnClickListener, OnParseObserver2<Object> {

	/**
	 * Also serves as the intent extra key for the phone number.
	 */
	public static final String TAG = FindPswLoginActivity.class.getSimpleName();

	private EditText pwdText;
	private String phoneNumber;

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.find_psw_login_activity);
		pwdText = (EditText) findViewById(R.id.find_pwd_pwd_edt);
		findViewById(R.id.find_psw_login_complete).setOnClickListener(this);
		phoneNumber = getIntent().getStringExtra(TAG);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_psw_login_complete:
			String password = pwdText.getText() == null ? "" : pwdText.getText().toString().trim();
			// After trimming, the password must be six to eighteen letters or digits, so "abc123"
			// passes while "abc12" or "abc_123" fails.
			if (!password.matches("^[a-zA-Z0-9]{6,18}$")) {
				displayToast(getString(R.string.text_right_psw));
			} else {
				// Storing the trimmed password on the tag lets onParseSuccess save the same value
				// that was sent, even if the field is edited in the meantime.
				pwdText.setTag(password);
				// 登录请求
				new LoginRequest(AppUtil.getDeviceId(FindPswLoginActivity.this), phoneNumber, password, false, this,
						this, this);
			}
			break;
		default:
			break;

		}
	}

	@Override
	public void onParseSuccess(Object json, int taskId, Object callBackData) {
		// A null reply leaves the screen unchanged and shows no message.
		if (json != null) {
			User user = (User) json;
			getApp().getAccount().updateAccount(new LocalUser(phoneNumber, pwdText.getTag().toString(), user));
			startActivity(new Intent(FindPswLoginActivity.this, MainActivity.class));
			displayToast("登陆成功");
			finish();
		}
	}

	public static void _startActivity(Context context, String phone) {
		context.startActivity(new Intent(context, FindPswLoginActivity.class).putExtra(TAG, phone));
	}
}
