/*
 * Requests one page of api_parent_wd_record_list.do for the current user's uid. A WdRecordList is
 * built only when the reply is a JSON array; a reply that is a single object gives null. The page
 * is a caller-supplied string sent as is.
 */
package com.soltevel.request;

import com.soltevel.app.AppManager;
import com.soltevel.bean.NameValueParams;
import com.soltevel.bean.WdRecordList;
import com.soltevel.request.action.OnFailSessionObserver2;
import com.soltevel.request.action.OnLoadObserver2;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.request.base.MultiLoader;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WdRecordListReq extends MultiLoader<Object> {
    public static final int HASH_CODE = -1140109406;
    private String page;

    public WdRecordListReq(String page,OnParseObserver2<? super Object> parser,
                         OnLoadObserver2 load, OnFailSessionObserver2 failsession) {
        super(failsession, null, load, parser, false, false);

        // Set before startRequest(), the constructor's last step.
        this.page = page;
        startRequest();
    }

    @Override
    protected Object parseBody(JSONObject body) throws JSONException {
        // Only the array overload below builds a result, so an object reply yields null.
        return null;
    }

    @Override
    protected WdRecordList parseBody(JSONArray body) throws JSONException {
        return new WdRecordList(body);
    }

    @Override
    protected void setParams(List<NameValueParams> params) {
        NameValueParams uid = new NameValueParams("uid",
                String.valueOf(AppManager.getInstance().getCurrentUser().getUid()));
        // page is passed through unconverted and unchecked, after the uid pair.
        NameValueParams pa = new NameValueParams("page", page);
        params.add(uid);
        params.add(pa);
    }

    @Override
    protected String getApi() {
        return "api_parent_wd_record_list.do";
    }
}
