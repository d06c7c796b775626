/*
 * Sends a phone number and a code to api_parent_wd_regcode.do and starts the request inside the
 * constructor. It uses the six-argument superclass constructor, passing null and two false flags.
 * Its parser returns null, so callers learn the outcome only from the observers.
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
 * 注册_确认手机验证码(根据验证码注册)
 */
public class WdRegCodeRequest extends MultiLoader<Object> {
	public static final int HASH_CODE = -1135999237;
	private String phone,code;
	public WdRegCodeRequest(String phone,String code,OnParseObserver2<? super Object> parseObserver, OnLoadObserver2 loadObserver,
			OnFailSessionObserver2 failSessionObserver) {
		super(failSessionObserver, null, loadObserver, parseObserver,false,false);
		// Both fields are set before startRequest because setParams reads them.
		this.phone=phone;
		this.code=code;
		startRequest();
	}

	@Override
	protected Object parseBody(JSONObject obj) throws JSONException {
		return null;
	}

	@Override
	protected String getApi() {
		return "api_parent_wd_regcode.do"; 
	}


	@Override
	protected void setParams(List<NameValueParams> params) {
		params.add(new NameValueParams("phone", phone));
		params.add(new NameValueParams("code", code)); 
	}
}
