/*
 * Loads a list of ReceiverSelect entries from api_parent_members.do for the current user's class,
 * giving the ListLoader base a classid parameter and a parser that wraps each JSON object.
 */
package com.soltevel.request;

import com.soltevel.app.AppManager;
import com.soltevel.bean.NameValueParams;
import com.soltevel.bean.ReceiverSelect;
import com.soltevel.request.base.ListLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiverReq extends ListLoader<ReceiverSelect> {

    public ReceiverReq() {
        super(true, true);
    }

    @Override
    protected ReceiverSelect parseBody(JSONObject resultObj) throws JSONException {
        return new ReceiverSelect(resultObj);
    }

    @Override
    protected void setParams(List<NameValueParams> params) {
        // classid is read from the current user when parameters are built, not fixed when the
        // request is constructed.
        params.add(new NameValueParams("classid", String.valueOf(AppManager.getInstance().getCurrentUser().getClassId())));
    }

    @Override
    protected String getApi() {
        return "api_parent_members.do";
    }
}
