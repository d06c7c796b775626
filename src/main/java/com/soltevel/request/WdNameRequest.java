/*
 * Sends a name value, together with the current user's uid, to api_parent_wd_name.do, and the
 * constructor starts the request itself. parseBody returns null for every body, so nothing is
 * built from the reply.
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

public class WdNameRequest extends MultiLoader<Object> {
    public static final int HASH_CODE = -1091591081;
    private String wd_name;

    public WdNameRequest(String name,OnParseObserver2<? super Object> parser,
                         OnLoadObserver2 load, OnFailSessionObserver2 failsession) {
        super(failsession, null, load, parser, false, false);
        // Stored before startRequest(), the constructor's last step, so the field holds the
        // caller's name when the request begins.
        this.wd_name = name;
        startRequest();
    }

    @Override
    protected Object parseBody(JSONObject body) throws JSONException {
        return null;
    }

    @Override
    protected void setParams(List<NameValueParams> params) {
        NameValueParams param = new NameValueParams("uid",
                String.valueOf(AppManager.getInstance().getCurrentUser().getUid()));
        params.add(param);
        // wd_name follows uid and is sent unchanged; a null or empty name is not filtered out
        // here.
        NameValueParams name = new NameValueParams("wd_name", wd_name);
        params.add(name);
    }

    @Override
    protected String getApi() {
        return "api_parent_wd_name.do";
    }
}
