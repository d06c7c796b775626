/*
 * Second registration step: shows the phone number passed in, lets the user resend the SMS code,
 * and sends WdRegCodeRequest once a code and a password have been entered and checked. Results
 * come back through onParseSuccess, keyed by each request's HASH_CODE. A resend success restarts
 * the 180-second TimeCount on the resend button, and a code success opens RegisterNameActivity
 * with the phone, code and password. Cancel and back both return to RegisterActivity and close
 * this screen.
 */
package com.soltevel.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.activity.BaseNetworkActivity;
import com.soltevel.request.WdRegCodeRequest;
import com.soltevel.request.WdSendCodeRequest;
import com.soltevel.request.action.OnParseObserver2;

public class RegisterVerificationActivity extends BaseNetworkActivity  implements android.view.View.OnClickListener, OnParseObserver2<Object>{
	
    private Button sendCode;
    private TextView commit;
    private EditText code;
    private EditText password;
    private String phoneNumber;
    /**
     * Read from the intent with -1 as the default; only the value 0 starts the countdown when the
     * screen opens.
     */
    private int activityFlag;
    private TimeCount timeCount;
    
	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_register_verification_code);
		code = (EditText)findViewById(R.id.register_code_edit_view_id);
		password = (EditText)findViewById(R.id.register_you_password);
		sendCode = (Button)findViewById(R.id.register_button_send_again);
		phoneNumber = getIntent().getStringExtra("phone");
		activityFlag = getIntent().getIntExtra("activityFlag", -1);
		TextView tv =(TextView)findViewById(R.id.register_phone_text_view_id);
		tv.setText("请输入"+phoneNumber+"收到的短信验证码");
		sendCode.setOnClickListener(this);
		commit = (TextView) findViewById(R.id.register_code_text_view_id);
	    commit.setOnClickListener(this);
		findViewById(R.id.cancel_btn).setOnClickListener(this);
		if(activityFlag == 0){
			// 3*60*1000 = 180000 ms, with a tick every 1000 ms; any other flag value, including a
			// missing extra, leaves the resend button usable at once.
			timeCount = new TimeCount(3*60*1000, 1000);
			timeCount.start();
			displayToast("验证码发送成功");
		}
	}
	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancel_btn:
			startActivity(new Intent(RegisterVerificationActivity.this,RegisterActivity.class));
			finish();
			break;
		case R.id.register_button_send_again:
			// Nothing else happens here; the countdown starts only when the send succeeds, in
			// onParseSuccess.
			new WdSendCodeRequest(phoneNumber, this, this, this);
			break;
		case R.id.register_code_text_view_id:
			String codeText = code.getText().toString();
		     if(!TextUtils.isEmpty(codeText)){
		        String passwordText = password.getText().toString();
		        if(!TextUtils.isEmpty(passwordText) ){
		        	// 6 to 18 ASCII letters or digits: "abc123" passes, while "abc12" (five
		        	// characters) and "abc_123" (underscore) fail.
		        	if(passwordText.matches("^[a-zA-Z0-9]{6,18}$")){
		        		 // The checked values are stored as tags so that toRegisterNameActivity
		        		 // gets what was sent, even if the fields are edited while the request
		        		 // runs.
		        		 code.setTag(codeText);
		        		 password.setTag(passwordText);
		        		 new WdRegCodeRequest(phoneNumber, codeText, this, this, this);
		        	}else {
		        		displayToast(getString(R.string.text_login_password_error_tip));
					}
		    		 
		         }else{
		         	displayToast("密码不能为空");
		         }
		     }else{
		        displayToast("验证码不能为空");
		     }
			break;
		default:
			break;
		}
		
	}
	
	
    /**
     * Code and password are the checked values kept when the request was sent, not the fields'
     * current text.
     */
    private  void toRegisterNameActivity(){
    	Intent intent =new Intent(this, RegisterNameActivity.class);
    	intent.putExtra("phone", phoneNumber);
		intent.putExtra("code", code.getTag().toString());
		intent.putExtra("password", password.getTag().toString());
		startActivity(intent);
		finish();
    }
	
	
	@Override
	public void onBackPressed() {
		startActivity(new Intent(this,RegisterActivity.class));
		finish();
	}

	@Override
	protected void onDestroy() {
		// Null when the flag was not 0 and no resend has succeeded; cancelling stops ticks from
		// touching the button of a finished activity.
		if (timeCount != null) {
			timeCount.cancel();
		}
		super.onDestroy();
	}


	@Override
	public void onParseSuccess(Object t, int flag, Object tag) {
		 switch (flag) {
		 case WdRegCodeRequest.HASH_CODE:
			 toRegisterNameActivity();
			break;
		 case WdSendCodeRequest.HASH_CODE:
			 displayToast("验证码发送成功");
			 // Reuses the timer created in initView when there is one; start() runs the full 180
			 // seconds again.
			 if (timeCount == null) {
				 timeCount = new TimeCount(3*60*1000, 1000);
			 }
			 timeCount.start();
			 break;
		default:
			break;
		 }
	}
	/**
	 * Non-static so its callbacks can update sendCode; the button stays unclickable while ticks
	 * arrive and is enabled again, labelled for resending, when the count ends.
	 */
	private class  TimeCount extends CountDownTimer{
		/**
		 * @param millisInFuture
		 *            The number of millis in the future from the call to
		 *            {@link #start()} until the countdown is done and
		 *            {@link #onFinish()} is called.
		 * @param countDownInterval
		 *            The interval along the way to receive
		 *            {@link #onTick(long)} callbacks.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			sendCode.setClickable(true);
			sendCode.setText("重新发送");
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			sendCode.setClickable(false);
			// Whole seconds left, rounded down: 179500 ms shows as 179秒.
			sendCode.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
