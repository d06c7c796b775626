/*
 * Sends the current user's uid to api_parent_wd_record.do and starts the request as soon as it is
 * built. The body parser returns null for any response, so callers see the outcome only through
 * the observers handed to the constructor.
 */
package com.soltevel.request;

import com.soltevel.app.AppManager;
import com.soltevel.bean.NameValueParams;
import com.soltevel.request.action.OnFailSessionObserver2;
import com.soltevel.request.action.OnLoadObserver2;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.request.base.MultiLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取微动记录
 */
public class WdRecordReq extends MultiLoader<Object> {
	public static final int HASH_CODE = -1189923296;
	public WdRecordReq( OnParseObserver2<? super Object> parseObserver, OnLoadObserver2 loadObserver,
			OnFailSessionObserver2 failSessionObserver) {
		super(failSessionObserver, loadObserver, parseObserver);
		startRequest();
	}
	@Override
	protected Object parseBody(JSONObject obj) throws JSONException {
		return null;
	}

	@Override
	protected String getApi() {
		return "api_parent_wd_record.do"; 
	}
	@Override
	protected void setParams(List<NameValueParams> params) {
		// Needs AppManager to hold a current user; the uid goes out as a decimal string.
		params.add(new NameValueParams("uid",
				String.valueOf(AppManager.getInstance().getCurrentUser().getUid())));
	}

}
