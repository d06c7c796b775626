/*
 * Sends the registration details (phone, cname, pname, pwd and code) to api_parent_wd_reguser.do
 * and starts the request from the constructor. The response body is parsed into a User built
 * directly from the JSON object.
 */
package com.soltevel.request;

import com.soltevel.bean.NameValueParams;
import com.soltevel.bean.User;
import com.soltevel.request.action.OnFailSessionObserver2;
import com.soltevel.request.action.OnLoadObserver2;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.request.base.MultiLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册_上传用户信息 （根据验证码注册）
 */
public class WdRegUserRequest extends MultiLoader<Object> {

	public static final int HASH_CODE = -533195939;
	private String phone,cname,pname,pwd,code;
	public WdRegUserRequest(String phone,String cname,String pname,String pwd,String code,OnParseObserver2<? super Object> parseObserver, OnLoadObserver2 loadObserver,
			OnFailSessionObserver2 failSessionObserver) {
		super(failSessionObserver, null, loadObserver, parseObserver,false,false);
		// All five fields must be assigned before startRequest, since setParams reads each of
		// them.
		this.phone=phone;
		this.cname=cname;
		this.pname=pname;
		this.pwd=pwd;
		this.code=code;
		startRequest();
	}

	@Override
	protected User parseBody(JSONObject obj) throws JSONException {
		// The return type narrows the declared Object result to User, and the JSONObject goes
		// straight to the User constructor.
		return new User(obj);
	}

	@Override
	protected String getApi() {
		return "api_parent_wd_reguser.do"; 
	}
	
	@Override
	protected void setParams(List<NameValueParams> params) {
		params.add(new NameValueParams("phone", phone));
		params.add(new NameValueParams("cname", cname));
		params.add(new NameValueParams("pname", pname));
		params.add(new NameValueParams("pwd", pwd));
		params.add(new NameValueParams("code", code)); 
	}

}
