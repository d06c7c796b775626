/*
 * Fetches configuration for the current user's uid from api_parent_wd_config2.do and builds a
 * WdConfig from the reply object. The constructor starts the request itself. parseBody narrows its
 * return type to WdConfig, which Java allows when overriding the Object-typed method, while the
 * loader's type parameter stays Object.
 */
package com.soltevel.request;

import com.soltevel.app.AppManager;
import com.soltevel.bean.NameValueParams;
import com.soltevel.bean.WdConfig;
import com.soltevel.request.action.OnFailSessionObserver2;
import com.soltevel.request.action.OnLoadObserver2;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.request.base.MultiLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WdConfig2Request extends MultiLoader<Object> {
    public static final int HASH_CODE = -1279122548;

    public WdConfig2Request(OnParseObserver2<? super Object> parser,
                            OnLoadObserver2 load, OnFailSessionObserver2 failsession) {
        super(failsession, load, parser);

        startRequest();
    }

    @Override
    protected WdConfig parseBody(JSONObject body) throws JSONException {
        return new WdConfig(body);
    }

    @Override
    protected void setParams(List<NameValueParams> params) {
        NameValueParams param = new NameValueParams("uid",
                String.valueOf(AppManager.getInstance().getCurrentUser().getUid()));
        params.add(param);
    }

    @Override
    protected String getApi() {
        return "api_parent_wd_config2.do";
    }
}
