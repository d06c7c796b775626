/*
 * Fetches one post by id from api_parent_dynamic_info.do and parses the reply into a Blog. Both
 * constructors start the request at once; the short one passes no fail or load observer.
 */
package com.soltevel.request;

import com.soltevel.bean.Blog;
import com.soltevel.bean.NameValueParams;
import com.soltevel.request.action.OnFailSessionObserver2;
import com.soltevel.request.action.OnLoadObserver2;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.request.base.MultiLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态请求
 * 
 * @ClassName: BlogReq
 * 
 */
public class BlogReq extends MultiLoader<Blog> {

    public final static int HASH_CODE = 1643310460;

    private int blogId;

    public BlogReq(int blogId, OnParseObserver2<? super Blog> onParseObserver) {
        this(blogId, onParseObserver, null, null);
    }

    public BlogReq(int blogId, OnParseObserver2<? super Blog> onParseObserver,
            OnFailSessionObserver2 failSessionObserver,
            OnLoadObserver2 onLoadObserver) {
        super(failSessionObserver, null, onLoadObserver, onParseObserver, true,
                true);
        // blogId is assigned before startRequest because setParams sends it as the id parameter.
        this.blogId = blogId;
        startRequest();
    }

    @Override
    protected Blog parseBody(JSONObject obj) throws JSONException {
        return new Blog(obj);
    }

    @Override
    protected void setParams(List<NameValueParams> list) {
        list.add(new NameValueParams("id", String.valueOf(blogId)));
    }

    @Override
    protected String getApi() {
        return "api_parent_dynamic_info.do";
    }

    /**
     * Prints the String hash code of the simple class name "BlogReq"; nothing in the request
     * itself calls it.
     */
    public static void main(String[] args) {
        System.out.println(BlogReq.class.getSimpleName().hashCode());
    }

}
