/*
 * Sends a comment to api_parent_dynamic_comment2.do as the current user, optionally naming a
 * second user through uid2 and relateId2. The constructor only stores values.
 * setCallBackDataAndStart attaches a Blog and Comment, makes the request itself the callback data
 * and starts it. A successful reply is parsed into an Id.
 */
package com.soltevel.request;

import com.soltevel.app.AppManager;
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

@Deprecated
public class SendCmt extends MultiLoader<Id> {
    public static final int HASH_CODE = -650427262;

    /**
     * msg and did are sent unchanged; uid2 and relateId2 go out only when uid2 is zero or more.
     */
    private String msg, did;
    private int uid2;
    private String relateId2;

    private Blog blog;
    private Comment comment;

    public SendCmt(OnFailSessionObserver2 failListener, OnLoadObserver2 loadObserver,
                   OnParseObserver2<? super Id> parseObserver, String msg, String did, int uid2, String relateId2) {
        super(failListener, null, loadObserver, parseObserver);
        this.msg = msg;
        this.did = did;
        this.uid2 = uid2;
        this.relateId2 = relateId2;
    }

    /**
     * Prints the String.hashCode() of the simple class name; it stands apart from the request
     * flow.
     */
    public static void main(String[] args) {
        System.out.println(SendCmt.class.getSimpleName().hashCode());
    }

    @Override
    protected Id parseBody(JSONObject resultObj) throws JSONException {
        return new Id(resultObj);
    }

    @Override
    protected void setParams(List<NameValueParams> params) {
        params.add(new NameValueParams("uid", String.valueOf(AppManager.getInstance().getCurrentUser().getUid())));
        params.add(new NameValueParams("relateid", String.valueOf(AppManager.getInstance().getCurrentUser().getRelateId())));
        params.add(new NameValueParams("msg", msg));
        params.add(new NameValueParams("did", did));
        // A uid2 of -1 leaves out both uid2 and relateid2, while a uid2 of 0 still sends them.
        if (uid2 >= 0) {
            params.add(new NameValueParams("uid2", String.valueOf(uid2)));
            params.add(new NameValueParams("relateid2", relateId2));
        }
    }

    @Override
    protected String getApi() {
        return "api_parent_dynamic_comment2.do";
    }

    public void setCallBackDataAndStart(Blog blog, Comment comment) {
        this.blog = blog;
        this.comment = comment;
        // With the request itself as callback data, whoever receives that data can reach the blog
        // and comment through getBlog and getComment.
        super.setCallBackData(this);
        // blog and comment are stored before the request starts, so any callback it triggers can
        // already read them.
        startRequest();
    }

    public Blog getBlog() {
        return blog;
    }

    public Comment getComment() {
        return comment;
    }
}
