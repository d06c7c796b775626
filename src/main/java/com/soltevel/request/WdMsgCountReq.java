/*
 * Asks api_parent_wd_msg_count.do for a result for the current user's uid and one wd_ctype value,
 * then builds a WdMsgCount from the reply object. The constructor stores the value and starts the
 * request. parseBody returns the narrower WdMsgCount type through a covariant override.
 */
package com.soltevel.request;

import com.soltevel.app.AppManager;
import com.soltevel.bean.NameValueParams;
import com.soltevel.bean.WdMsgCount;
import com.soltevel.request.action.OnFailSessionObserver2;
import com.soltevel.request.action.OnLoadObserver2;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.request.base.MultiLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WdMsgCountReq extends MultiLoader<Object> {
    public static final int HASH_CODE = 719950467;
    private String wd_ctype;

    public WdMsgCountReq(String wd_ctype,OnParseObserver2<? super Object> parser,
                         OnLoadObserver2 load, OnFailSessionObserver2 failsession) {
        super(failsession, null, load, parser, false, false);
        // Stored before startRequest(), the constructor's last step.
        this.wd_ctype = wd_ctype;
        startRequest();
    }

    @Override
    protected WdMsgCount parseBody(JSONObject body) throws JSONException {
        return new WdMsgCount(body);
    }

    @Override
    protected void setParams(List<NameValueParams> params) {
        NameValueParams uid = new NameValueParams("uid",
                String.valueOf(AppManager.getInstance().getCurrentUser().getUid()));
        // wd_ctype is sent as the caller's string, unchecked; it follows uid in the list.
        NameValueParams wct = new NameValueParams("wd_ctype", wd_ctype);
        params.add(uid);
        params.add(wct);
    }

    @Override
    protected String getApi() {
        return "api_parent_wd_msg_count.do";
    }
}
