/*
 * Logs a user in through api_parent_login.do by sending the login name, the encrypted password and
 * the device id, and parses the reply into a User. Each convenience constructor funnels into the
 * seven-argument one. That constructor turns a null name into "", encrypts the password and calls
 * startRequest last. It uses MultiLoader's six-argument constructor with null callback data and
 * two false flags.
 */
package com.soltevel.request;

import com.soltevel.bean.NameValueParams;
import com.soltevel.bean.User;
import com.soltevel.request.action.OnFailSessionObserver2;
import com.soltevel.request.action.OnLoadObserver2;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.request.base.MultiLoader;
import com.soltevel.util.EncryptTool;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *	<b>功能描述</b>：登录<br>
 *
 *
 */
public class LoginRequest extends MultiLoader<Object> {

	public static final int HASH_CODE = 952989446;

	private String deviceId;
	/** 用户名 */
	private String loginName;
	/** 登录密码（RSA加密后Base64编码） */
	private String passWord;
	/** 强制登录 */
	private Boolean forceLogin = false;


	public LoginRequest(String deviceId, String loginName, String passWord,
                        boolean forceLogin, OnParseObserver2<? super Object> parseObserver,
                        OnLoadObserver2 loadObserver, OnFailSessionObserver2 failSessionObserver) {
		super(failSessionObserver, null, loadObserver, parseObserver, false, false);
		this.deviceId = deviceId;
		// A null login name becomes "", so loginuser is always sent as a string.
		this.loginName = loginName == null ? "" : loginName;
		// The plain password is encrypted once, here; from then on passWord holds only the
		// RSA-encrypted Base64 form that setParams sends as loginpwd.
		this.passWord = EncryptTool.RSAEncrypt2Base64(passWord);
		this.forceLogin = forceLogin;
		startRequest();
	}

	/**
	 * Same as the full constructor with forceLogin set to false.
	 */
	public LoginRequest(String deviceId, String loginName, String passWord,
                        OnParseObserver2<? super Object> parserObserver, OnLoadObserver2 loadObserver,
                        OnFailSessionObserver2 failSessionObserver) {
		this(deviceId, loginName, passWord, false, parserObserver, loadObserver, failSessionObserver);
	}

	public LoginRequest(String deviceId, String loginName, String passWord,
                        boolean forceLogin, OnParseObserver2<? super Object> parseObserver) {
		this(deviceId, loginName, passWord, forceLogin, parseObserver, null, null);
	}

	public LoginRequest(String deviceId, String loginName, String passWord,
                        boolean forceLogin, OnParseObserver2<? super Object> parseObserver,
                        OnFailSessionObserver2 failSessionObserver) {
		this(deviceId, loginName, passWord, forceLogin, parseObserver, null, failSessionObserver);
	}

	public LoginRequest(String deviceId, String loginName, String passWord,
                        boolean forceLogin, OnParseObserver2<? super Object> parseObserver,
                        OnLoadObserver2 loadObserver) {
		this(deviceId, loginName, passWord, forceLogin, parseObserver, loadObserver, null);
	}

	/**
	 * The return type is narrowed from Object to User, so the parse observer receives a User
	 * instance.
	 */
	@Override
	protected User parseBody(JSONObject object) throws JSONException {
		return new User(object);
	}

	@Override
	protected String getApi() {
		return "api_parent_login.do";
	}

	@Override
	protected void setParams(List<NameValueParams> list) {
		// The list is cleared before any field is added, so entries already in it are dropped and
		// only the login fields below are sent.
		list.clear();
		list.add(new NameValueParams("loginuser", loginName));
		list.add(new NameValueParams("loginpwd", passWord));
		list.add(new NameValueParams("deviceid", deviceId));
		// login=1 is added only when forceLogin is true; when it is false the field is left out
		// rather than sent with another value.
		if(forceLogin)
			list.add(new NameValueParams("login", "1"));
	}


}
