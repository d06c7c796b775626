/*
 * Requests message counts for the current user from api_parent_dynamic_msgcount.do and parses them
 * into a MsgCount. It is built on Loader: the constructor registers the parser and fail observers,
 * then starts the request. The one-argument constructor passes null as the fail observer.
 */
package com.soltevel.request;

import com.soltevel.app.AppManager;
import com.soltevel.bean.MsgCount;
import com.soltevel.bean.NameValueParams;
import com.soltevel.request.action.OnFailSessionObserver;
import com.soltevel.request.action.OnParseObserver;
import com.soltevel.request.base.Loader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *	<b>功能描述</b>：消息计数<br>
 */
public class MsgCountReq extends Loader<MsgCount> {

	public MsgCountReq(OnParseObserver<MsgCount> parser) {
		this(parser, null);
	}

	public MsgCountReq(OnParseObserver<MsgCount> parser, OnFailSessionObserver failSessionObserver) {
		registerParserObserver(parser);
		registerFailObserver(failSessionObserver);
		startRequest();
	}

	@Override
	protected MsgCount parseBody(JSONObject object) throws JSONException {
		return new MsgCount(object);
	}

	@Override
	protected void setParams(List<NameValueParams> list) {
		// uid is read from AppManager's current user when the parameters are built, not when the
		// object is constructed.
		list.add(new NameValueParams("uid", String.valueOf(AppManager
                .getInstance().getCurrentUser().getUid())));
	}
	
	@Override
	protected String getApi() {
		return "api_parent_dynamic_msgcount.do";
	}

}
