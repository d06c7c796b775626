/*
 * Fetches data for the current user's uid from api_parent_wd_kanhu.do and builds a WdKanHu from
 * the reply object. The constructor starts the request itself. parseBody uses a covariant WdKanHu
 * return type over the Object-typed method.
 */
package com.soltevel.request;

import com.soltevel.app.AppManager;
import com.soltevel.bean.NameValueParams;
import com.soltevel.bean.WdKanHu;
import com.soltevel.request.action.OnFailSessionObserver2;
import com.soltevel.request.action.OnLoadObserver2;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.request.base.MultiLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WdKanHuRequest extends MultiLoader<Object> {
    public static final int HASH_CODE = 1652563287;

    public WdKanHuRequest(OnParseObserver2<? super Object> parser,
                          OnLoadObserver2 load, OnFailSessionObserver2 failsession) {
        super(failsession, load, parser);

        startRequest();
    }

    @Override
    protected WdKanHu parseBody(JSONObject body) throws JSONException {
        // Any JSONException from the WdKanHu constructor propagates out of parseBody unhandled.
        return new WdKanHu(body);
    }

    @Override
    protected void setParams(List<NameValueParams> params) {
        // Needs a current user; the uid is the only parameter added.
        NameValueParams param = new NameValueParams("uid",
                String.valueOf(AppManager.getInstance().getCurrentUser().getUid()));
        params.add(param);
    }

    @Override
    protected String getApi() {
        return "api_parent_wd_kanhu.do";
    }
}
