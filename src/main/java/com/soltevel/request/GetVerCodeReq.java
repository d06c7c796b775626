/*
 * Asks api_parent_pwd_send.do to send a verification code to a phone number; the reply carries no
 * parsed value, and both constructors start the request immediately.
 */
package com.soltevel.request;

import com.soltevel.bean.NameValueParams;
import com.soltevel.request.action.OnFailSessionObserver2;
import com.soltevel.request.action.OnLoadObserver2;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.request.base.MultiLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求获取手机验证码
 * 
 * @ClassName: GetVerCodeReq
 * 
 */
public class GetVerCodeReq extends MultiLoader<Void> {

	private String phone;

	public GetVerCodeReq(String phone, OnLoadObserver2 loadObserver,
			OnFailSessionObserver2 failSessionObserver) {
		// The short form passes a null parse observer.
		this(phone, loadObserver, null, failSessionObserver);
	}

	public GetVerCodeReq(String phone, OnLoadObserver2 loadObserver,
			OnParseObserver2<? super Void> parser,
			OnFailSessionObserver2 failSessionObserver) {
		// Passes false for both base flags and the phone number as the second base argument,
		// matching CompVerCodeReq's use of the code there.
		super(failSessionObserver, phone, loadObserver, parser, false, false);
		this.phone = phone;
		startRequest();
	}

	@Override
	protected Void parseBody(JSONObject obj) throws JSONException {
		return null;
	}

	@Override
	protected void setParams(List<NameValueParams> list) {
		list.add(new NameValueParams("phone", phone));
	}

	@Override
	protected String getApi() {
		return "api_parent_pwd_send.do";
	}

}
