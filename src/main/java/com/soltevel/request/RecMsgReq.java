/*
 * Pages through a message list from api_parent_attend_msglist.do for the logged-in user, giving
 * the PageLoader base a uid parameter and a parser that wraps each JSON object in a RecMsg.
 */
package com.soltevel.request;

import com.soltevel.app.AppManager;
import com.soltevel.bean.NameValueParams;
import com.soltevel.bean.RecMsg;
import com.soltevel.request.base.PageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecMsgReq extends PageLoader<RecMsg> {

    @Override
    protected void setNoPageParams(List<NameValueParams> params) {
        // The uid is read from AppManager each time this runs, so it follows whoever is the
        // current user at that moment.
        params.add(new NameValueParams("uid", String.valueOf(AppManager.getInstance().getCurrentUser().getUid())));
    }

    @Override
    protected RecMsg parseBody(JSONObject resultObj) throws JSONException {
        return new RecMsg(resultObj);
    }

    @Override
    protected String getApi() {
        return "api_parent_attend_msglist.do";
    }
}
