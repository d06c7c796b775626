/*
 * Sends the current uid and the stored safe-pickup update time to api_parent_attend_msgcount.do
 * and parses the reply into a MsgCount. There are two constructors, one taking an OnParseObserver
 * and one an OnParseObserver2. Each registers its observer and then starts the request.
 */
package com.soltevel.request;

import com.soltevel.app.AppManager;
import com.soltevel.bean.MsgCount;
import com.soltevel.bean.NameValueParams;
import com.soltevel.request.action.OnParseObserver;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.request.base.MultiLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *	<b>功能描述</b>：安全接送消息计数<br>
 *	
 *
 */
public class NewSafeReq extends MultiLoader<MsgCount> {

	public static final int HASH_CODE = 151253041;

	public NewSafeReq(OnParseObserver<MsgCount> parseObserver) {
		registerParserObserver(parseObserver);
		startRequest();
	}

    /**
     * Same flow as the OnParseObserver constructor; which of the two runs depends on the static
     * type of the argument.
     */
    public NewSafeReq(OnParseObserver2<? super MsgCount> parseObserver) {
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
		// ctime is the safe-pickup update time from AppManager's time preferences, read each time
		// the parameters are built.
		list.add(new NameValueParams("ctime", String.valueOf(AppManager
                .getInstance().getTimePref().getSafeUpdateTime())));
	}

	@Override
	protected String getApi() {
		return "api_parent_attend_msgcount.do";
	}

}
