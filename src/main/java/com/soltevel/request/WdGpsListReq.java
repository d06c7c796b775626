/*
 * Asks api_parent_wd_gps_list.do for entries between two integer times for the current user's uid.
 * A WdGpsList is built only when the reply is a JSON array, because the JSONObject overload of
 * parseBody returns null. The page is fixed at 1, so only the first page is ever requested.
 */
package com.soltevel.request;

import com.soltevel.app.AppManager;
import com.soltevel.bean.NameValueParams;
import com.soltevel.bean.WdGpsList;
import com.soltevel.request.action.OnFailSessionObserver2;
import com.soltevel.request.action.OnLoadObserver2;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.request.base.MultiLoader;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WdGpsListReq extends MultiLoader<Object> {
    public static final int HASH_CODE = 2101090787;
    private int start_time;
    private int end_time;

    public WdGpsListReq(int start_time, int end_time,OnParseObserver2<? super Object> parser,
                        OnLoadObserver2 load, OnFailSessionObserver2 failsession) {
        super(failsession, null, load, parser, false, false);
        // Both times are stored before startRequest(), the constructor's last step.
        this.start_time = start_time;
        this.end_time = end_time;
        startRequest();
    }

    @Override
    protected Object parseBody(JSONObject body) throws JSONException {
        // A reply that arrives as a single object yields no result; only the array overload below
        // builds one.
        return null;
    }

    @Override
    protected WdGpsList parseBody(JSONArray body) throws JSONException {
        return new WdGpsList(body);
    }

    @Override
    protected void setParams(List<NameValueParams> params) {
        NameValueParams uid = new NameValueParams("uid",
                String.valueOf(AppManager.getInstance().getCurrentUser().getUid()));
        // String.valueOf gives the int's plain text, so 3600 becomes "3600". No range check is
        // made, so an end_time below start_time is sent as is.
        NameValueParams start = new NameValueParams("start_time", String.valueOf(start_time));
        NameValueParams end = new NameValueParams("end_time", String.valueOf(end_time));
        // Always "1"; the constructor has no page argument.
        NameValueParams page = new NameValueParams("page", String.valueOf(1));
        params.add(uid);
        params.add(start);
        params.add(end);
        params.add(page);
    }

    @Override
    protected String getApi() {
        return "api_parent_wd_gps_list.do";
    }
}
