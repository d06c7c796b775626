/*
 * Sends the current user's uid to api_parent_wd_status.do, starts the request from the
 * constructor, and parses the response body into a WdStatus object. It uses the three-argument
 * superclass constructor, like the record request, rather than the six-argument form the
 * registration requests use.
 */
package com.soltevel.request;

import com.soltevel.app.AppManager;
import com.soltevel.bean.NameValueParams;
import com.soltevel.bean.WdStatus;
import com.soltevel.request.action.OnFailSessionObserver2;
import com.soltevel.request.action.OnLoadObserver2;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.request.base.MultiLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取微动状态
 */
public class WdStatusRequest extends MultiLoader<Object> {
	public static final int HASH_CODE = -1022208944;
	public WdStatusRequest( OnParseObserver2<? super Object> parseObserver, OnLoadObserver2 loadObserver,
			OnFailSessionObserver2 failSessionObserver) {
		super(failSessionObserver, loadObserver, parseObserver);
		startRequest();
	}
	@Override
	protected WdStatus parseBody(JSONObject obj) throws JSONException {
		return new WdStatus(obj);
	}

	@Override
	protected String getApi() {
		return  "api_parent_wd_status.do"; 
	}
	@Override
	protected void setParams(List<NameValueParams> params) {
		// Requires a current user in AppManager; the uid is sent as a decimal string.
		params.add(new NameValueParams("uid",
				String.valueOf(AppManager.getInstance().getCurrentUser().getUid())));
	}

}
