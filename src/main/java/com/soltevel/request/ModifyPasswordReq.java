/*
 * Sends a phone number and a user password to api_users_21cn_edit.do. The four-argument
 * constructor reads the phone from AppManager's account and keeps the password it is given. The
 * three-argument constructor only hands the observers to MultiLoader; it sets neither field and
 * starts no request. parseBody always returns null, so a successful reply carries no data to the
 * parse observer.
 */
package com.soltevel.request;

import com.soltevel.app.AppManager;
import com.soltevel.bean.NameValueParams;
import com.soltevel.request.action.OnFailSessionObserver2;
import com.soltevel.request.action.OnLoadObserver2;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.request.base.MultiLoader;
import com.soltevel.util.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *	<b>功能描述</b>：修改密码<br>
 *
 *
 */
public class ModifyPasswordReq extends MultiLoader<Void> {

	public static final int HASH_CODE = 826626761;

	private String mPhone;
	private String mUserpwd;

	public ModifyPasswordReq(String userpwd, OnLoadObserver2 loadObserver,
                             OnParseObserver2<? super Void> parseObserver, OnFailSessionObserver2 failSessionObserver) {
		this(loadObserver, parseObserver, failSessionObserver);
		// The phone is read once, during construction; later changes to the account do not reach
		// this request.
		mPhone = AppManager.getInstance().getAccount().getAccount();
		mUserpwd = userpwd;
		if (StringUtil.isEmpty(mPhone) && StringUtil.isEmpty(mUserpwd)) {
			startRequest();
		}
	}

	public ModifyPasswordReq(OnLoadObserver2 loadObserver, OnParseObserver2<? super Void> parseObserver, OnFailSessionObserver2 failSessionObserver) {
		super(failSessionObserver, loadObserver, parseObserver);
	}

	@Override
	protected Void parseBody(JSONObject object) throws JSONException {
		// The response body is ignored and null is returned for the Void result.
		return null;
	}

	@Override
	protected void setParams(List<NameValueParams> list) {
		// Both fields are sent exactly as stored, so a null value stays null.
		list.add(new NameValueParams("phone", mPhone));
		list.add(new NameValueParams("userpwd", mUserpwd));
	}

	@Override
	protected String getApi() {
		return "api_users_21cn_edit.do";
	}


}
