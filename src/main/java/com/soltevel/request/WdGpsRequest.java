/*
 * Sends the current user's uid to api_parent_wd_gps.do, and the constructor starts the request
 * itself. Unlike WdGps2Request, its parseBody returns null for every body, so no result object is
 * built.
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

public class WdGpsRequest extends MultiLoader<Object> {
    public static final int HASH_CODE = -1280136878;

    public WdGpsRequest(OnParseObserver2<? super Object> parser,
                        OnLoadObserver2 load, OnFailSessionObserver2 failsession) {
        super(failsession, load, parser);

        startRequest();
    }

    @Override
    protected Object parseBody(JSONObject body) throws JSONException {
        return null;
    }

    @Override
    protected void setParams(List<NameValueParams> params) {
        // Appends the single uid pair; there must be a current user to read it from.
        NameValueParams param = new NameValueParams("uid",
                String.valueOf(AppManager.getInstance().getCurrentUser().getUid()));
        params.add(param);
    }

    @Override
    protected String getApi() {
        return "api_parent_wd_gps.do";
    }
}
