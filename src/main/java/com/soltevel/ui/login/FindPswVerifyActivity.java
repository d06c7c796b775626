/*
 * Second recovery step: it checks the SMS code sent to the phone passed under the TAG extra. A
 * countdown keeps the resend label disabled for WAIT_TIME_SECOND seconds. Once it reaches zero,
 * the label can be tapped to restart the count and request another code. The next-step click sends
 * CompVerCodeReq with the phone and the entered code, and success opens ModPswActivity with the
 * phone and the callback data.
 */
package com.soltevel.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.activity.BaseNetworkActivity;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.bean.CommonResult;
import com.soltevel.request.CompVerCodeReq;
import com.soltevel.request.GetVerCodeReq;
import com.soltevel.request.action.OnFailSessionObserver;
import com.soltevel.request.action.OnParseObserver2;

@HandleTitleBar(showBackBtn = true, showTitleText = R.string.text_find_back_psw)
public class FindPswVerifyActivity extends BaseNetworkActivity implements View.OnClickListener,
		OnParseObserver2<CommonResult>, OnFailSessionObserver {

	/**
	 * TAG is the intent extra key that _startActivity writes and initView reads.
	 */
	public static final String TAG = FindPswVerifyActivity.class.getSimpleName();

	public static final int WAIT_TIME_SECOND = 180;

	/**
	 * Counts down from WAIT_TIME_SECOND, and runnable decrements it once per tick.
	 */
	private int seconds = WAIT_TIME_SECOND;

	private String phone;

	private EditText verifyCode;

	private TextView timeText;

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.find_psw_verify_activity);
		timeText = (TextView) findViewById(R.id.find_psw_resend_verify_code);
		timeText.setOnClickListener(this);
		verifyCode = (EditText) findViewById(R.id.find_pwd_verify_code);
		phone = getIntent().getStringExtra(TAG);
		TextView verifyTips = (TextView) findViewById(R.id.verify_code_tips);
		verifyTips.setText(new StringBuilder(getString(R.string.text_verify_code_send_to)).append(phone).toString());

		findViewById(R.id.find_psw_verify_next_step).setOnClickListener(this);
		timeText.post(runnable);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_psw_resend_verify_code:
			// The label is enabled only after the previous countdown has stopped, so resetting and
			// posting here starts a single new chain.
			seconds = WAIT_TIME_SECOND;
			v.post(runnable);
			new GetVerCodeReq(phone, this, this);
			displayToast("验证码短信可能延时,请耐心等候..");

			break;
		case R.id.find_psw_verify_next_step:
			String verCode = verifyCode.getText() == null ? "" : verifyCode.getText().toString().trim();
			if (TextUtils.isEmpty(verCode)) {
				displayToast("请输入验证码");
			} else {
				// Empty input is caught before any request, and the code is trimmed so surrounding
				// spaces are not sent.
				new CompVerCodeReq(phone, verCode, this, this, this);
			}
			break;
		default:
			break;

		}
	}

	@Override
	public void onParseSuccess(CommonResult res, int taskId, Object callBackData) {
		displayToast("验证码正确");
		// Null callback data becomes an empty string as the third argument.
		ModPswActivity._startActivity(this, phone, callBackData == null ? "" : callBackData.toString());
		this.finish();
	}

	// Countdown for the resend button; ticks once per second until it becomes clickable again
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {

			// Starting from 180, the label shows the wait text with 180, then 179, down to 1; at 0
			// it shows the resend text and becomes enabled.
			timeText.setText(seconds <= 0 ? "重新获取验证码" : String.format("请耐心等待%d", seconds));
			timeText.setEnabled(seconds <= 0);
			seconds--;
			// After the tick at zero, seconds becomes -1, so no further post is made and the chain
			// ends.
			if (seconds >= 0) {
				timeText.postDelayed(this, 1000);
			}
		}
	};

	public static void _startActivity(Context context, String phone) {
		context.startActivity(new Intent(context, FindPswVerifyActivity.class).putExtra(TAG, phone));
	}

}
