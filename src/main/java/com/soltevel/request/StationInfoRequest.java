/*
 * Pages through a message list from api_parent_bus_msglist.do for a uid string given by the
 * caller, not read from the current user, and wraps each JSON object in a StationInfo.
 */
package com.soltevel.request;

import com.soltevel.bean.NameValueParams;
import com.soltevel.bean.StationInfo;
import com.soltevel.request.base.PageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StationInfoRequest extends PageLoader<StationInfo> {

    private String uid;

    public StationInfoRequest(String uid) {
        super(true, true);
        this.uid = uid;
    }

    @Override
    protected void setNoPageParams(List<NameValueParams> params) {
        // The caller's uid string is sent unchanged, with no conversion or check.
        params.add(new NameValueParams("uid", uid));
    }

    @Override
    protected StationInfo parseBody(JSONObject resultObj) throws JSONException {
        return new StationInfo(resultObj);
    }

    @Override
    protected String getApi() {
        return "api_parent_bus_msglist.do";
    }
}
