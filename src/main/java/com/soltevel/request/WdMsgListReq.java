/*
 * Loads one page for the current user's uid and a wd_ctype value from api_parent_wd_msg_list.do.
 * It turns the reply into a WdMsgList whether the reply arrives as a JSON array or as a single
 * object. The type and the page are strings kept from the constructor and sent as given.
 */
package com.soltevel.request;

import com.soltevel.app.AppManager;
import com.soltevel.bean.NameValueParams;
import com.soltevel.bean.WdMsgList;
import com.soltevel.request.action.OnFailSessionObserver2;
import com.soltevel.request.action.OnLoadObserver2;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.request.base.MultiLoader;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WdMsgListReq extends MultiLoader<Object> {
    public static final int HASH_CODE = 355726124;
    private String wd_ctype;
    private String page;

    public WdMsgListReq(String wd_ctype, String page, OnParseObserver2<? super Object> parser,
                        OnLoadObserver2 load, OnFailSessionObserver2 failsession) {
        super(failsession, null, load, parser, false, false);
        this.wd_ctype = wd_ctype;
        // Both fields are set before startRequest(), the constructor's last step.
        this.page = page;
        startRequest();
    }

    @Override
    protected Object parseBody(JSONObject body) throws JSONException {
        // An empty object gives null. Any other object becomes the only element of a new array, so
        // WdMsgList sees the same shape as in the array overload: {"id":5} becomes [{"id":5}], a
        // list of one.
        return body.length() == 0 ? null : new WdMsgList(new JSONArray().put(body));
    }

    @Override
    protected WdMsgList parseBody(JSONArray body) throws JSONException {
        return new WdMsgList(body);
    }

    @Override
    protected void setParams(List<NameValueParams> params) {
        NameValueParams uid = new NameValueParams("uid",
                String.valueOf(AppManager.getInstance().getCurrentUser().getUid()));
        NameValueParams wct = new NameValueParams("wd_ctype", wd_ctype);
        // page is the caller's string, sent without conversion or a range check; the list order is
        // uid, wd_ctype, page.
        NameValueParams pa = new NameValueParams("page", page);
        params.add(uid);
        params.add(wct);
        params.add(pa);
    }

    @Override
    protected String getApi() {
        return "api_parent_wd_msg_list.do";
    }
}
