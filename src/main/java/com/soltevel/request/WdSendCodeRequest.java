/*
 * Asks api_parent_wd_sendcode.do to send a code for the given phone number and starts the request
 * in the constructor. The result type is Void and the parser always returns null, so there is no
 * result object; the outcome reaches callers only through the observers.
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
 * 注册_发送验证码(根据手机注册)
 */
public class WdSendCodeRequest extends MultiLoader<Void> {
	public static final int HASH_CODE = -1311313779;
	private String phone;
	public WdSendCodeRequest(String phone,OnParseObserver2<? super Void> parseObserver, OnLoadObserver2 loadObserver,
			OnFailSessionObserver2 failSessionObserver) {
		super(failSessionObserver, null, loadObserver, parseObserver,false,false);
		// Set before startRequest because setParams reads it.
		this.phone=phone;
		startRequest();
	}

	@Override
	protected Void parseBody(JSONObject obj) throws JSONException {
		return null;
	}

	@Override
	protected String getApi() {
		return "api_parent_wd_sendcode.do";
	}
	
	@Override
	protected void setParams(List<NameValueParams> params) {
		params.add(new NameValueParams("phone", phone));
	}
}
