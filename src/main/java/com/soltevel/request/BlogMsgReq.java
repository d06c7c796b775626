/*
 * Loads the current user's paged post messages from api_parent_dynamic_slist.do and makes a
 * BlogMsg from each JSON object; the constructor does not start the request.
 */
package com.soltevel.request;

import com.soltevel.app.AppManager;
import com.soltevel.bean.BlogMsg;
import com.soltevel.bean.NameValueParams;
import com.soltevel.request.base.PageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *  动态消息
 * </pre>
 */
public class BlogMsgReq extends PageLoader<BlogMsg> {

    public BlogMsgReq() {
        super(true, true);
    }

    @Override
    protected void setNoPageParams(List<NameValueParams> params) {
        // The uid is read from AppManager on every parameter build rather than stored in a field.
        params.add(new NameValueParams("uid", String
                .valueOf(AppManager.getInstance().getCurrentUser().getUid())));
    }

    @Override
    protected BlogMsg parseBody(JSONObject body) throws JSONException {
        return new BlogMsg(body);
    }

    @Override
    protected String getApi() {
        return "api_parent_dynamic_slist.do";
    }

}
