/*
 * Submits a caller-supplied code to the api_parent_wd_child.do endpoint, together with an optional
 * session id and a fixed lfrom value. The request starts from the constructor. Unlike the
 * uid-based requests beside it, it sends no uid, and it builds no object from the reply.
 */
package com.soltevel.request;

import android.text.TextUtils;

import com.soltevel.app.AppManager;
import com.soltevel.bean.NameValueParams;
import com.soltevel.request.action.OnFailSessionObserver2;
import com.soltevel.request.action.OnLoadObserver2;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.request.base.MultiLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WdChildRequest extends MultiLoader<Object> {
    public static final int HASH_CODE = 1701855584;
	private String wd_code;

    public WdChildRequest(String code,OnParseObserver2<? super Object> parser,
                          OnLoadObserver2 load, OnFailSessionObserver2 failsession) {
        super(failsession, null, load, parser, false, false);
        // Assigned before startRequest(), which is the constructor's last step, so the field
        // already holds the caller's code when the request begins.
        this.wd_code = code;

        startRequest();
    }

    @Override
    protected Object parseBody(JSONObject body) throws JSONException {
        return null;
    }

    @Override
    protected void setParams(List<NameValueParams> params) {
        // The session id comes from the account user, not from AppManager.getCurrentUser() as in the
        // other requests.
        String sessionId = AppManager.getInstance().getAccount().getUser().getSessionId();
        // TextUtils.isEmpty is true for both null and "", so in either case the sessionId pair is
        // left out rather than sent blank.
        if (!TextUtils.isEmpty(sessionId)) {
            params.add(new NameValueParams("sessionId", sessionId));
        }
        // lfrom is always "1", whatever the caller does; the list ends with the optional
        // sessionId, then lfrom, then wd_code.
        NameValueParams pLfrom = new NameValueParams("lfrom", "1");
        NameValueParams wcc = new NameValueParams("wd_code", wd_code);
        params.add(pLfrom);
        params.add(wcc);
    }

    @Override
    protected String getApi() {
        return "api_parent_wd_child.do";
    }
}
