/*
 * Sends the current user's uid to api_parent_wd_record2.do, and the constructor starts the request
 * itself. parseBody returns null for any body, so no result object is built from the reply.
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

public class WdRecord2Req extends MultiLoader<Object> {
    public static final int HASH_CODE = 1766111658;

    public WdRecord2Req(OnParseObserver2<? super Object> parser,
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
        // A current user must exist; its uid is the only pair appended to the given list.
        NameValueParams param = new NameValueParams("uid",
                String.valueOf(AppManager.getInstance().getCurrentUser().getUid()));
        params.add(param);
    }

    @Override
    protected String getApi() {
        return "api_parent_wd_record2.do";
    }
}
