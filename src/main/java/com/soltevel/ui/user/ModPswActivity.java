/*
 * Validates a password change typed into three fields and sends it with ModifyPwdReq2 when the
 * title-bar confirm text is tapped. This activity is passed in as the parse, load and failure
 * observer, so the reply comes back here. onParseSuccess stores the new password and closes the
 * screen. onFailSession maps code -2 to a wrong-old-password message and leaves every other code
 * to the base class.
 */
package com.soltevel.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.soltevel.R;
import com.soltevel.activity.BaseNetworkActivity;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.bean.CommonResult;
import com.soltevel.request.ModifyPwdReq2;
import com.soltevel.request.action.OnFailSessionObserver;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.request.base.BaseRequest;
import com.soltevel.util.EncryptTool;

@HandleTitleBar(showBackBtn = true, showTitleText = R.string.text_psw_modify, showRightText = R.string.text_confirm)
public class ModPswActivity extends BaseNetworkActivity implements View.OnClickListener, OnParseObserver2<CommonResult>,BaseRequest.LoadObserver, OnFailSessionObserver {

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.modify_psw_layout);
		// Only the confirm text gets this listener, so every onClick call is a confirm.
		findViewById(R.id.right_text_id).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		EditText oldPwd = (EditText)findViewById(R.id.old_psw_edit_id);
		EditText newPwd = (EditText)findViewById(R.id.new_psw_edit_id);
		EditText confirmNewPwd = (EditText)findViewById(R.id.confirm_new_psw_edit_id);
		// Values are trimmed first, so a field holding only spaces counts as empty and leading or
		// trailing spaces are never sent.
		String oldPswCode = oldPwd.getText() != null ? oldPwd.getText().toString().trim() : "";
		String newPswCode = newPwd.getText() != null ? newPwd.getText().toString().trim() : "";
		String confirmNewPswCode = confirmNewPwd.getText() != null ? confirmNewPwd.getText().toString().trim() : "";
		
		if(TextUtils.isEmpty(oldPswCode)){
			displayToast(getString(R.string.text_input_old_psw1));
			return;
		}
		if(TextUtils.isEmpty(newPswCode)){
			displayToast(getString(R.string.text_input_new_psw1));
			return;
		}
		if(TextUtils.isEmpty(confirmNewPswCode)){
			displayToast(getString(R.string.text_input_new_psw_again1));
			return;
		}
		// Each field must be 6 to 18 ASCII letters or digits: abc12 fails on length 5, and abc_123
		// fails on the underscore.
		if(!oldPswCode.matches("^[a-zA-Z0-9]{6,18}$")){
			displayToast(getString(R.string.text_right_psw_old));
			return;
		}
		if(!newPswCode.matches("^[a-zA-Z0-9]{6,18}$")){
			displayToast(getString(R.string.text_right_psw_new));
			return;
		}
		if(!confirmNewPswCode.matches("^[a-zA-Z0-9]{6,18}$")){
			displayToast(getString(R.string.text_right_psw_new));
			return;
		}
		// Checks stop at the first failure, in this order: empty fields, format, old equal to new,
		// then new not matching the confirmation.
		if(TextUtils.equals(oldPswCode, newPswCode)){
			displayToast(getString(R.string.text_same_old_new_psw));
			return;
		}
		if(!TextUtils.equals(newPswCode, confirmNewPswCode)){
			displayToast(getString(R.string.text_same_new_new_psw));
			return;
		}
		// The request object is not kept; replies reach this activity through the three observer
		// arguments.
		new ModifyPwdReq2(oldPswCode,newPswCode,this,this,this);
	}

	@Override
	public void onParseSuccess(CommonResult t, int id, Object callBackData) {
		displayToast("修改密码成功");
		// callBackData is the new password; setPsw stores it AES-encrypted. A null callBackData
		// throws here.
		getApp().getAccount().setPsw(callBackData.toString());
		finish();
	}

	@Override
	public void onFailSession(String errorInfo, int failCode, int id, Object callBackData) {
		if(failCode == -2){
			displayToast("你输入的旧密码有误，请重新输入");
		}else{
			super.onFailSession(errorInfo, failCode, id, callBackData);
		}
	}
}
