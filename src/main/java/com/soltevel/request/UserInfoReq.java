/*
 * Fetches the parent record for the current user and turns the reply object into a User. The
 * request starts as soon as the object is constructed. It sends the current user's parent id, not
 * a uid as most other requests here do.
 */
package com.soltevel.request;

import com.soltevel.app.AppManager;
import com.soltevel.bean.NameValueParams;
import com.soltevel.bean.User;
import com.soltevel.request.action.OnFailSessionObserver2;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.request.base.MultiLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoReq extends MultiLoader<User> {
    /**
     * A fixed public constant; each request class in this package holds a different value.
     */
    public static final int HASH_CODE = -983564635;

    public UserInfoReq(OnParseObserver2<? super User> parser,
                       OnFailSessionObserver2 failsession) {
        // Passes null in the slot where the other requests pass a load observer, so this request
        // accepts only a parse observer and a session-failure observer.
        super(failsession, null, null, parser, true, false);

        startRequest();
    }

    @Override
    protected User parseBody(JSONObject body) throws JSONException {
        return new User(body);
    }

    @Override
    protected void setParams(List<NameValueParams> params) {
        NameValueParams param = new NameValueParams("parentid",
                String.valueOf(AppManager.getInstance().getCurrentUser().getParentId()));
        params.add(param);
    }

    @Override
    protected String getApi() {
        return "api_parent_info.do";
    }
}
