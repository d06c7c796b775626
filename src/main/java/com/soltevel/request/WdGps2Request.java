/*
 * Sends the current user's uid to api_parent_wd_gps2.do and builds a WdGps2 from the reply object.
 * The constructor starts the request itself. Through a covariant override, parseBody declares the
 * narrower WdGps2 return type, while the loader stays typed as Object.
 */
package com.soltevel.request;

import com.soltevel.app.AppManager;
import com.soltevel.bean.NameValueParams;
import com.soltevel.bean.WdGps2;
import com.soltevel.request.action.OnFailSessionObserver2;
import com.soltevel.request.action.OnLoadObserver2;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.request.base.MultiLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WdGps2Request extends MultiLoader<Object> {
    public static final int HASH_CODE = -994374790;

    public WdGps2Request(OnParseObserver2<? super Object> parser,
                         OnLoadObserver2 load, OnFailSessionObserver2 failsession) {
        super(failsession, load, parser);

        startRequest();
    }

    @Override
    protected WdGps2 parseBody(JSONObject body) throws JSONException {
        // A JSONException from the WdGps2 constructor propagates to the caller of parseBody.
        return new WdGps2(body);
    }

    @Override
    protected void setParams(List<NameValueParams> params) {
        // Requires a current user; only the uid is sent.
        NameValueParams param = new NameValueParams("uid",
                String.valueOf(AppManager.getInstance().getCurrentUser().getUid()));
        params.add(param);
    }

    @Override
    protected String getApi() {
        return "api_parent_wd_gps2.do";
    }
}
