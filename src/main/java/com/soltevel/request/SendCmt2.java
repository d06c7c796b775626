/*
 * Sends a comment to the same endpoint as SendCmt, but the commenter id is passed in and sent as
 * parentid instead of being read from the current user, and a comm_id can be added. The
 * constructor only stores values. setCallBackDataAndStart attaches the Blog and Comment, sets this
 * request as the callback data and starts it. A successful reply becomes an Id.
 */
package com.soltevel.request;

import com.soltevel.bean.Blog;
import com.soltevel.bean.Comment;
import com.soltevel.bean.Id;
import com.soltevel.bean.NameValueParams;
import com.soltevel.request.action.OnFailSessionObserver2;
import com.soltevel.request.action.OnLoadObserver2;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.request.base.MultiLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SendCmt2 extends MultiLoader<Id> {

    public static final int HASH_CODE = 1311591408;
    /**
     * uid is sent as parentid; cid is sent as comm_id only when it is zero or more.
     */
    private int uid, did, cid;
    private String msg;

    private Blog blog;
    private Comment comment;

    public SendCmt2(OnFailSessionObserver2 failListener, OnLoadObserver2 loadObserver,
                    OnParseObserver2<? super Id> parseObserver, int uid, String msg, int did, int cid) {
        super(failListener, null, loadObserver, parseObserver);
        this.uid = uid;
        this.msg = msg;
        this.did = did;
        this.cid = cid;
    }

    public static void main(String[] args) {
        // Prints the String.hashCode() of the simple class name, separate from the request flow.
        System.out.println(SendCmt2.class.getSimpleName().hashCode());
    }

    @Override
    protected Id parseBody(JSONObject resultObj) throws JSONException {
        return new Id(resultObj);
    }

    @Override
    protected void setParams(List<NameValueParams> params) {
        params.add(new NameValueParams("parentid", String.valueOf(uid)));
        params.add(new NameValueParams("msg", msg));
        params.add(new NameValueParams("did", String.valueOf(did)));
        // With cid -1, only parentid, msg and did are sent; a cid of 0 or above adds comm_id.
        if (cid >= 0) {
            params.add(new NameValueParams("comm_id", String.valueOf(cid)));
        }
    }

    @Override
    protected String getApi() {
        return "api_parent_dynamic_comment2.do";
    }

    public void setCallBackDataAndStart(Blog blog, Comment comment) {
        this.blog = blog;
        this.comment = comment;
        // Passing this as the callback data lets the receiver read getBlog and getComment from the
        // same object that made the request.
        super.setCallBackData(this);
        startRequest();
    }

    public Comment getComment() {
        return comment;
    }

    public Blog getBlog() {
        return blog;
    }
}
