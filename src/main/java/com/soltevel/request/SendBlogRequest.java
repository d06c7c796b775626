/*
 * Posts a new blog entry for the current user to api_parent_dynamic_add.do, sending the text, the
 * image paths joined into one comma-separated value, and the user's uid and relate id. Each
 * instance starts its request from the constructor once its fields are set. A successful body is
 * parsed to null, so observers learn only whether the post succeeded or failed.
 */
package com.soltevel.request;

import com.soltevel.app.AppManager;
import com.soltevel.bean.NameValueParams;
import com.soltevel.request.action.OnFailSessionObserver2;
import com.soltevel.request.action.OnLoadObserver2;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.request.base.MultiLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SendBlogRequest extends MultiLoader<Void> {

    public static final int HASH_CODE = -401347643;

    private String content;

    private List<String> imgPaths;

    public SendBlogRequest(String content, List<String> imgPaths, OnFailSessionObserver2 failListener) {
        this(content, imgPaths, null, failListener, null, null);
    }

    public SendBlogRequest(String content, List<String> imgPaths, Object callBackData, OnFailSessionObserver2 failListener,
                           OnLoadObserver2 loadObserver, OnParseObserver2<? super Void> parseObserver) {
        super(failListener, callBackData, loadObserver, parseObserver);
        this.content = content;
        this.imgPaths = imgPaths;
        // Runs after content and imgPaths are assigned, so parameters built for this request see
        // both values.
        startRequest();
    }

    /**
     * Prints the simple class name and its String.hashCode(); it runs on its own and takes no part
     * in the request flow.
     */
    public static void main(String[] args) {
        System.out.println(SendBlogRequest.class.getSimpleName());
        System.out.println(SendBlogRequest.class.getSimpleName().hashCode());
    }

    @Override
    protected Void parseBody(JSONObject resultObj) throws JSONException {
        // The reply body carries nothing used here; parse observers receive null.
        return null;
    }

    @Override
    protected void setParams(List<NameValueParams> params) {
        params.add(new NameValueParams("uid", String.valueOf(AppManager.getInstance().getCurrentUser().getUid())));
        params.add(new NameValueParams("msg", content));
        StringBuilder sb = new StringBuilder();
        // imgPaths must not be null; each path gets a trailing comma, so a list of "a" and "b"
        // builds "a,b,".
        for (String path : imgPaths) {
            sb.append(path).append(",");
        }
        if (sb.length() > 0) {// 删除逗号
            // Drops the last comma, turning the example into "a,b"; an empty list leaves the
            // builder empty, so photoids is sent as an empty string.
            sb.deleteCharAt(sb.length() - 1);
        }
        params.add(new NameValueParams("photoids", sb.toString()));
        params.add(new NameValueParams("relateid", String.valueOf(AppManager.getInstance().getCurrentUser().getRelateId())));
    }

    @Override
    protected String getApi() {
        return "api_parent_dynamic_add.do";
    }

}
