/*
 * Sets a new password through one of two server calls, depending on how the screen was opened. The
 * first _startActivity overload is used right after a first login and carries the old password.
 * The second carries a phone number and verification code for a reset. initView reads these extras
 * into fields, onClick validates the two entries and sends the matching request, and
 * onParseSuccess navigates on success.
 */
package com.soltevel.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.soltevel.R;
import com.soltevel.activity.BaseNetworkActivity;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.bean.CommonResult;
import com.soltevel.request.ModifyPwdReq;
import com.soltevel.request.ModifyPwdReq2;
import com.soltevel.request.action.OnFailSessionObserver;
import com.soltevel.request.action.OnParseObserver;
import com.soltevel.ui.start.MainActivity;

@HandleTitleBar(showBackBtn = true, showTitleText = R.string.text_modify_psw)
public class ModPswActivity extends BaseNetworkActivity implements View.OnClickListener,
	OnParseObserver<CommonResult>, OnFailSessionObserver {

    /**
     * These keys are shared by both _startActivity overloads and initView; each launch fills only
     * the extras for its own path.
     */
    public static final String PHONE_NUMBER_TAG = "phone_number";
    public static final String VERIFY_CODE_TAG = "verify_code";
    public static final String FIRST_TIME_LOGIN = "first_time_login";
    public static final String FIRST_LOGIN_PWD = "first_time_login_pwd";

    private EditText newPwd, confirmNewPwd;
    private String phoneNumber;// 传过来的手机号码
    /**
     * Comes from getBooleanExtra with a false default, so it is never null, and a reset launch
     * reads as false.
     */
    private Boolean firstLogin;// 是否是由登录页面跳转来修改密码
    private String verifyCode;// 传过来的验证码

    /**
     * Used after a first login; the old password is required later by ModifyPwdReq2.
     */
    public static void _startActivity(Context context, boolean firstLogin, String oldPsw) {
	context.startActivity(new Intent(context, ModPswActivity.class).putExtra(FIRST_TIME_LOGIN, firstLogin)
		.putExtra(FIRST_LOGIN_PWD, oldPsw));
    }

    /**
     * Used by the reset flow; phone and code are sent with ModifyPwdReq.
     */
    public static void _startActivity(Context context, String phone, String verCode) {
	context.startActivity(new Intent(context, ModPswActivity.class).putExtra(PHONE_NUMBER_TAG, phone)
		.putExtra(VERIFY_CODE_TAG, verCode));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
	super.initView(savedInstanceState);
	setContentView(R.layout.modify_psw_activity);
	findViewById(R.id.text_confirm_modify_id).setOnClickListener(this);
	findViewById(R.id.common_cancel_id).setOnClickListener(this);
	newPwd = (EditText) findViewById(R.id.modify_pwd_new_pwd);
	confirmNewPwd = (EditText) findViewById(R.id.modify_pwd_confirm_new_pwd);
	phoneNumber = this.getIntent().getStringExtra(PHONE_NUMBER_TAG);
	firstLogin = this.getIntent().getBooleanExtra(FIRST_TIME_LOGIN, false);
	verifyCode = this.getIntent().getStringExtra(VERIFY_CODE_TAG);
	// The cancel button appears only on the first-login path.
	findViewById(R.id.common_cancel_id).setVisibility(firstLogin ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
	Intent intent = null;
	switch (v.getId()) {
	case R.id.common_cancel_id:
	    // Cancel opens the main screen without finishing this one.
	    intent = new Intent(this, MainActivity.class);
	    this.startActivity(intent);
	    break;
	case R.id.text_confirm_modify_id:
	    // The old password is read from the intent on every confirm tap; it is null on the reset
	    // path.
	    String oldPwd = this.getIntent().getStringExtra(FIRST_LOGIN_PWD);
	    String newPsw = newPwd.getText() == null ? "" : newPwd.getText().toString().trim();
	    String confirmPsw = confirmNewPwd.getText() == null ? "" : confirmNewPwd.getText().toString().trim();
	    // Each entry must be 6 to 18 ASCII letters or digits after trimming: "abc123" passes,
	    // while "abc12" or "abc 123" fails.
	    if (!newPsw.matches("^[a-zA-Z0-9]{6,18}$") || !confirmPsw.matches("^[a-zA-Z0-9]{6,18}$")) {
		this.displayToast(getString(R.string.text_right_psw));
		return;
	    }
	    if (!TextUtils.equals(newPsw, confirmPsw)) {
		displayToast("确认密码与新密码不一致");
		return;
	    }
	    // 首次登录与找回密码调用不同的修改密码接口
	    if (!firstLogin) {
		// The reset path is chosen whenever firstLogin is false, whatever the extras hold.
		new ModifyPwdReq(phoneNumber, verifyCode, newPsw, this, this, this);
	    } else if (oldPwd != null) {
		new ModifyPwdReq2(oldPwd, newPsw, this, this, this);
	    } else {
		displayToast("原密码为空");
	    }
	    break;
	}
    }

    @Override
    public void onParseSuccess(CommonResult t) {
	displayToast("修改密码成功");
	if (firstLogin) {
	    // the next login pre-fills the new password, and the first-login state ends
	    getApp().getAccount().setPsw(newPwd.getText().toString().trim());
	    getApp().getAccount().setAlreadyLogin();
	}
	Intent intent = null;
	// A first-login change continues to the main screen, and a reset returns to login so the user
	// signs in with the new password.
	intent = new Intent(this, firstLogin ? MainActivity.class : LoginActivity.class);
	this.startActivity(intent);
	this.finish();
    }
}
