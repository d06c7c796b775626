/*
 * Sends four string values, wd_dad, wd_mom, wd_sos and wd_phone, together with the current user's
 * uid, to api_parent_wd_kanhu_add.do. All four come from the constructor and are added without
 * checks or changes. No object is built from the reply. Compared with WdKanHuAdd2Req, it takes
 * four strings in place of an integer type and a single phone.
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

public class WdKanHuAddReq extends MultiLoader<Object> {
    public static final int HASH_CODE = -850373515;
    private String wd_dad;
    private String wd_mom;
    private String wd_sos;
    private String wd_phone;

    public WdKanHuAddReq(String wd_dad, String wd_mom, String wd_sos,
                         String wd_phone, OnParseObserver2<? super Object> parser,
                         OnLoadObserver2 load, OnFailSessionObserver2 failsession) {
        super(failsession, null, load, parser, false, false);
        // All four fields are assigned before startRequest(), the constructor's last step, so the
        // request begins with the caller's values in place.
        this.wd_dad = wd_dad;
        this.wd_mom = wd_mom;
        this.wd_sos = wd_sos;
        this.wd_phone = wd_phone;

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
        // The four values follow uid in the constructor's argument order. None is checked for null
        // or emptiness, so each goes out exactly as the caller gave it.
        NameValueParams wd = new NameValueParams("wd_dad", wd_dad);
        NameValueParams wm = new NameValueParams("wd_mom", wd_mom);
        NameValueParams ws = new NameValueParams("wd_sos", wd_sos);
        NameValueParams wp = new NameValueParams("wd_phone", wd_phone);
        params.add(wd);
        params.add(wm);
        params.add(ws);
        params.add(wp);
    }

    @Override
    protected String getApi() {
        return "api_parent_wd_kanhu_add.do";
    }
}
