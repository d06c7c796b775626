/*
 * Sends the current user's uid and the stored bus update time to api_parent_bus_msgcount.do and
 * parses the reply into a MsgCount. The constructor registers the parse observer and starts the
 * request at once.
 */
package com.soltevel.request;

import com.soltevel.app.AppManager;
import com.soltevel.bean.MsgCount;
import com.soltevel.bean.NameValueParams;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.request.base.MultiLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *	<b>功能描述</b>：校车消息<br>
 *
 *
 */
public class NewBusReq extends MultiLoader<MsgCount> {

	public static final int HASH_CODE = 922496926;

	public NewBusReq(OnParseObserver2<? super MsgCount> parseObserver) {
		registerParserObserver(parseObserver);
		startRequest();
	}

	@Override
	protected MsgCount parseBody(JSONObject object) throws JSONException {
		return new MsgCount(object);
	}

	@Override
	protected void setParams(List<NameValueParams> list) {
		list.add(new NameValueParams("uid", String.valueOf(AppManager
                .getInstance().getCurrentUser().getUid())));
		// ctime is the bus update time from AppManager's time preferences, read when the
		// parameters are built rather than at construction.
		list.add(new NameValueParams("ctime", String.valueOf(AppManager
                .getInstance().getTimePref().getBusUpdateTime())));
	}

	@Override
	protected String getApi() {
		return "api_parent_bus_msgcount.do";
	}

}
