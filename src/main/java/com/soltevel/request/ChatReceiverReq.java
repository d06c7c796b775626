/*
 * Loads the current class's member list, used as chat contacts, from api_parent_members.do,
 * turning each JSON object into a ChatReceiver.
 */
package com.soltevel.request;

import com.soltevel.app.AppManager;
import com.soltevel.bean.ChatReceiver;
import com.soltevel.bean.NameValueParams;
import com.soltevel.request.action.OnFailSessionObserver;
import com.soltevel.request.action.OnParseObserver;
import com.soltevel.request.base.BaseRequest;
import com.soltevel.request.base.ListLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天对象接口——通讯录
 * 
 */
public class ChatReceiverReq extends ListLoader<ChatReceiver> {

    /**
     * Builds the request without observers and without starting it, unlike the other two
     * constructors.
     */
    public ChatReceiverReq() {
	}

	public ChatReceiverReq(
            OnParseObserver<List<ChatReceiver>> parseObserver) {
        this(parseObserver, null, null);
    }

    /**
     * Registers the parse, load and fail observers before calling startRequest, so each one passed
     * in is in place when loading begins; null ones are handed to the register methods as is.
     */
    public ChatReceiverReq(
            OnParseObserver<List<ChatReceiver>> parseObserver,
            BaseRequest.LoadObserver loadObserver, OnFailSessionObserver failSessionObserver) {
        registerParserObserver(parseObserver);
        registerLoadObserver(loadObserver);
        registerFailObserver(failSessionObserver);
        startRequest();
    }

    @Override
    protected ChatReceiver parseBody(JSONObject obj) throws JSONException {
        return new ChatReceiver(obj);
    }

    @Override
    protected void setParams(List<NameValueParams> list) {
        list.add(new NameValueParams("classid", String.valueOf(AppManager
                .getInstance().getCurrentUser().getClassId())));
    }

    @Override
    protected String getApi() {
        return "api_parent_members.do";
    }

}
