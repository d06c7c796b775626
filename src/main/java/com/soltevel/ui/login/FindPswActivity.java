/*
 * First step of password recovery: it collects a phone number, checks it, asks the user to
 * confirm, then requests an SMS verification code. The field may be prefilled from the "phone"
 * extra that _startActivity writes. The next-step click validates the number and opens a confirm
 * window built with this activity as listener, so the window's yes and no buttons arrive in the
 * same onClick. Yes sends GetVerCodeReq, and on success the flow continues in
 * FindPswVerifyActivity.
 */
package com.soltevel.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.soltevel.R;
import com.soltevel.activity.BaseNetworkActivity;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.request.GetVerCodeReq;
import com.soltevel.request.action.OnFailSessionObserver;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.request.base.BaseRequest;
import com.soltevel.ui.window.CommonConfirmWindow;

@HandleTitleBar(showBackBtn = true, showTitleText = R.string.title_retrieve_psw)
public class FindPswActivity extends BaseNetworkActivity implements View.OnClickListener, OnParseObserver2<Void>,
		BaseRequest.LoadObserver, OnFailSessionObserver {

	/**
	 * Built on the first showConfirmWindow call and reused afterwards; only its tip text is
	 * refreshed each time it is shown.
	 */
	private CommonConfirmWindow cWindow;

	private EditText phoneText;

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.find_password_activity);
		phoneText = (EditText) findViewById(R.id.find_psw_phone_number);
		findViewById(R.id.find_psw_next_step).setOnClickListener(this);
		String phone = getIntent().getStringExtra(PHONE);
		phoneText.setText(phone == null ? "" : getIntent().getStringExtra(PHONE));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击下一步按钮
		case R.id.find_psw_next_step:
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// The keyboard is hidden before any toast or the confirm window appears.
			imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			String phone = phoneText.getText() == null ? "" : phoneText.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				displayToast(getString(R.string.text_enter_phone_number));
			} else if (!phone.matches("^1[0-9][0-9]{9}$")) {
				displayToast(getString(R.string.text_invalid_phone_num));
			} else {
				showConfirmWindow();
			}
			break;
		case R.id.common_confirm_window_yes:

			// The field is read again here rather than from a stored value, so the number sent is
			// whatever the field holds when yes is tapped.
			new GetVerCodeReq(phoneText.getText().toString(), this, this, this);

			if (cWindow != null) {
				cWindow.dismiss();
			}
			break;
		case R.id.common_confirm_window_no:
			if (cWindow != null) {
				cWindow.dismiss();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onParseSuccess(Void json, int taskId, Object callBackData) {
		displayToast("获取验证码成功，请查看短信");
		// callBackData is passed on as the phone argument of the next screen, with null turned
		// into an empty string.
		FindPswVerifyActivity._startActivity(this, callBackData == null ? "" : callBackData.toString());
		this.finish();
	}

	private void showConfirmWindow() {
		if (cWindow == null) {
			cWindow = new CommonConfirmWindow(this, this);
			cWindow.setButtonYesText(getResources().getString(R.string.text_confirm));
			cWindow.setButtonNoText(getResources().getString(R.string.text_cancel));
			cWindow.setTipsTextSize(20);

		}
		// With "12345678901" in the field, the second line of the tip reads "+86-12345678901".
		cWindow.setTopTipsText(String.format("%1$s\n+86-%2$s", "宝贝安将发送验证码短信至: ", phoneText.getText()));
		cWindow.showAtTop(this);
	}

	/**
	 * Extra key shared by _startActivity and initView.
	 */
	private static final String PHONE = "phone";

	public static void _startActivity(Context context, String phone) {
		context.startActivity(new Intent(context, FindPswActivity.class).putExtra(PHONE, phone));
	}

}
