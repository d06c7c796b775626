/*
 * Deletes one comment of a post through api_parent_dynamic_delcomment.do, sending the current
 * user's uid, the post id as did and the comment id as comm_id. Both constructors start the
 * request at once and pass no load observer to the base class.
 */
package com.soltevel.request;

import com.soltevel.app.AppManager;
import com.soltevel.bean.NameValueParams;
import com.soltevel.request.action.OnFailSessionObserver2;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.request.base.MultiLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *  删除评论请求
 * /api_parent_dynamic_delcomment.do
 * </pre>
 */
public class DelCmtRequest extends MultiLoader<Void> {

    public final static int HASH_CODE = -78962640;
    /**
     * 动态id
     */
    private int did;
    
    /*
     * comm_id 评论id
     */
    private int cid;

    /**
     * Short form with no parse observer; only session-failure handling is passed on.
     */
    public DelCmtRequest(int did, int cid,
            OnFailSessionObserver2 failSessionObserver2) {
        this(did, cid, failSessionObserver2, null);
    }

    public DelCmtRequest(int did, int cid,
            OnFailSessionObserver2 failSessionObserver2,
            OnParseObserver2<? super Void> parseObserver2) {
        super(failSessionObserver2, null, parseObserver2);
        this.did = did;
        this.cid = cid;
        startRequest();
    }

    @Override
    protected Void parseBody(JSONObject obj) throws JSONException {
        // The reply is not parsed; the result is always null.
        return null;
    }

    @Override
    protected void setParams(List<NameValueParams> list) {
        // The uid is not stored but read from AppManager when the parameters are built.
        list.add(new NameValueParams("uid", String.valueOf(AppManager
                .getInstance().getCurrentUser().getUid())));
        list.add(new NameValueParams("did", String.valueOf(did)));
        list.add(new NameValueParams("comm_id", String.valueOf(cid)));
    }

    @Override
    protected String getApi() {
        return "api_parent_dynamic_delcomment.do";
    }

}
