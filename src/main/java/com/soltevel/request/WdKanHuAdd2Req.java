/*
 * Sends an integer type and a phone number, together with the current user's uid, to
 * api_parent_wd_kanhu_add2.do. The constructor starts the request. parseBody returns null for any
 * body, so no object is built from the reply.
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

public class WdKanHuAdd2Req extends MultiLoader<Object> {
    public static final int HASH_CODE = -592747019;

    private int wd_type;
    private String wd_phone;

    public WdKanHuAdd2Req(int wd_type, String wd_phone,OnParseObserver2<? super Object> parser,
                            OnLoadObserver2 load, OnFailSessionObserver2 failsession) {
        super(failsession, null, load, parser, false, false);
        // Both fields are assigned before startRequest(), the constructor's last step.
        this.wd_type = wd_type;
        this.wd_phone = wd_phone;
        startRequest();
    }

    @Override
    protected Object parseBody(JSONObject body) throws JSONException {
        return null;
    }

    @Override
    protected void setParams(List<NameValueParams> params) {
        NameValueParams uid = new NameValueParams("uid",
                String.valueOf(AppManager.getInstance().getCurrentUser().getUid()));
        // wd_type is sent as its decimal text, so 2 becomes "2". wd_phone is passed through
        // unchanged, with no check for null or format.
        NameValueParams wt = new NameValueParams("wd_type", String.valueOf(wd_type));
        NameValueParams wp = new NameValueParams("wd_phone", wd_phone);
        // The list order is uid, then wd_type, then wd_phone.
        params.add(uid);
        params.add(wt);
        params.add(wp);
    }

    @Override
    protected String getApi() {
        return "api_parent_wd_kanhu_add2.do";
    }
}
