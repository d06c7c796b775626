/*
 * Asks api_parent_dynamic_delmsg.do to clear the current user's post messages. Every constructor
 * ends in the three-observer one, which registers the parse, fail and load observers and then
 * starts the request, so creating the object sends it.
 */
package com.soltevel.request;

import com.soltevel.app.AppManager;
import com.soltevel.bean.NameValueParams;
import com.soltevel.request.action.OnFailSessionObserver;
import com.soltevel.request.action.OnParseObserver;
import com.soltevel.request.base.BaseRequest;
import com.soltevel.request.base.Loader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 清除动态消息
 * 
 */
public class ClearMsgReq extends Loader<Void> {

    /**
     * The single-observer constructors pass null for the two observers they do not take.
     */
    public ClearMsgReq(OnParseObserver<Void> parseObserver) {
        this(parseObserver, null, null);
    }

    public ClearMsgReq(OnFailSessionObserver failSessionObserver) {
        this(null, failSessionObserver, null);
    }

    public ClearMsgReq(BaseRequest.LoadObserver loadObserver) {
        this(null, null, loadObserver);
    }

    public ClearMsgReq(OnParseObserver<Void> parseObserver,
            OnFailSessionObserver failSessionObserver, BaseRequest.LoadObserver loadObserver) {
        registerParserObserver(parseObserver);
        registerFailObserver(failSessionObserver);
        registerLoadObserver(loadObserver);
        startRequest();
    }

    @Override
    protected Void parseBody(JSONObject obj) throws JSONException {
        // The reply body is not read; the parsed value is always null.
        return null;
    }

    @Override
    protected void setParams(List<NameValueParams> list) {
        list.add(new NameValueParams("uid", String.valueOf(AppManager
                .getInstance().getCurrentUser().getUid())));
    }

    @Override
    protected String getApi() {
        return "api_parent_dynamic_delmsg.do";
    }

}
