/*
 * Logs the current parent out through api_parent_logout.do, sending their parent id, and parses
 * the reply into a CommonResult. The constructor uses the three-argument MultiLoader constructor,
 * which takes no callback data, and starts the request at once.
 */
package com.soltevel.request;

import com.soltevel.app.AppManager;
import com.soltevel.bean.CommonResult;
import com.soltevel.bean.NameValueParams;
import com.soltevel.request.action.OnFailSessionObserver2;
import com.soltevel.request.action.OnLoadObserver2;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.request.base.MultiLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *	<b>功能描述</b>：注销接口<br>
 *
 */
public class LogoutReq extends MultiLoader<CommonResult> {
	
	public static final int HASH_CODE = 463857300;

	public LogoutReq(OnParseObserver2<? super CommonResult> parseObserver,
                     OnLoadObserver2 loadObserver, OnFailSessionObserver2 failSessionObserver) {
		super(failSessionObserver, loadObserver, parseObserver);
		startRequest();
	}

	@Override
	protected CommonResult parseBody(JSONObject object) throws JSONException {
		return new CommonResult(object);
	}

	@Override
	protected void setParams(List<NameValueParams> list) {
		// pid is read from AppManager's current user when the parameters are built; if
		// getCurrentUser returns null at that moment, this line throws NullPointerException.
		list.add(new NameValueParams("pid", String.valueOf(
				AppManager.getInstance().getCurrentUser().getParentId())));
	}

	@Override
	protected String getApi() {
		return "api_parent_logout.do";
	}

}
