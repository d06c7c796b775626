/*
 * Sends two values, wd_ctype and wd_run, together with the current user's uid to the
 * api_parent_wd_config.do endpoint. Both values are kept from the constructor and passed through
 * as given, with no check. No object is built from the reply.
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

public class WdConfigRequest extends MultiLoader<Object> {
    public static final int HASH_CODE = 373245696;
    private String wd_ctype;
    private String wd_run;

    public WdConfigRequest(String wd_ctype, String wd_run, OnParseObserver2<? super Object> parser,
                           OnLoadObserver2 load, OnFailSessionObserver2 failsession) {
        super(failsession, null, load, parser, false, false);
        // Both fields are assigned ahead of startRequest(), the constructor's last step, so they
        // hold the caller's values when the request begins.
        this.wd_ctype = wd_ctype;
        this.wd_run = wd_run;

        startRequest();
    }

    @Override
    protected Object parseBody(JSONObject body) throws JSONException {
        // Returns null whatever the body holds.
        return null;
    }

    @Override
    protected void setParams(List<NameValueParams> params) {
        NameValueParams param = new NameValueParams("uid",
                String.valueOf(AppManager.getInstance().getCurrentUser().getUid()));
        // The list gets the uid pair first, then wd_ctype and wd_run in that order.
        params.add(param);
        NameValueParams wct = new NameValueParams("wd_ctype", wd_ctype);
        NameValueParams wr = new NameValueParams("wd_run", wd_run);
        params.add(wct);
        params.add(wr);
    }

    @Override
    protected String getApi() {
        return "api_parent_wd_config.do";
    }
}
