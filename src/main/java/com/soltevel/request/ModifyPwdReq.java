/*
 * Resets a password through api_parent_pwd_edit.do by sending a phone number, a verification code
 * and a new password, and parses the reply into a CommonResult. The class extends Loader rather
 * than MultiLoader. Its constructor registers the load, parser and fail observers one at a time,
 * then starts the request.
 */
package com.soltevel.request;

import com.soltevel.bean.CommonResult;
import com.soltevel.bean.NameValueParams;
import com.soltevel.request.action.OnFailSessionObserver;
import com.soltevel.request.action.OnParseObserver;
import com.soltevel.request.base.BaseRequest;
import com.soltevel.request.base.Loader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPwdReq extends Loader<CommonResult> {

	private String phoneNum;
	private String verifyCode;
	private String newPwd;

	public ModifyPwdReq(String phone, String code, String pwd,
                        BaseRequest.LoadObserver observer, OnParseObserver<CommonResult> parser,
                        OnFailSessionObserver failSessionObserver) {
		// The fields are assigned before startRequest, so setParams sends the values given to the
		// constructor.
		phoneNum = phone;
		verifyCode = code;
		newPwd = pwd;

		registerLoadObserver(observer);
		registerParserObserver(parser);
		registerFailObserver(failSessionObserver);

		// Called after all three observers are registered, so every one of them is in place before
		// the request starts.
		startRequest();
	}

	@Override
	protected CommonResult parseBody(JSONObject object) throws JSONException {
		return new CommonResult(object);
	}

	@Override
	protected void setParams(List<NameValueParams> list) {
		list.add(new NameValueParams("phone", phoneNum));
		list.add(new NameValueParams("code", verifyCode));
		list.add(new NameValueParams("newpwd", newPwd));
	}

	@Override
	protected String getApi() {
		return "api_parent_pwd_edit.do";
	}

}
