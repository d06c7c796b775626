/*
 * Loads the paged list of class posts from api_parent_dynamic_clist.do and builds a Blog from each
 * JSON object. The constructors only register an optional load observer and do not call
 * startRequest, so the caller starts loading.
 */
package com.soltevel.request;

import com.soltevel.app.AppManager;
import com.soltevel.bean.Blog;
import com.soltevel.bean.NameValueParams;
import com.soltevel.request.base.BaseRequest;
import com.soltevel.request.base.PageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态列表请求
 * 
 * @ClassName: BlogListReq
 * 
 */
public class BlogListReq extends PageLoader<Blog> {

    public BlogListReq() {
        this(null);
    }

    public BlogListReq(BaseRequest.LoadObserver loadObserver) {
        super(true, true);
        registerLoadObserver(loadObserver);
    }

    @Override
    protected void setNoPageParams(List<NameValueParams> params) {
        // Re-reads the current user's class id each time the parameters are built, so a class
        // switch is picked up on the next load.
        params.add(new NameValueParams("classid", String
                .valueOf(AppManager.getInstance().getCurrentUser().getClassId())));
    }

    @Override
    protected Blog parseBody(JSONObject obj) throws JSONException {
        return new Blog(obj);
    }

    @Override
    protected String getApi() {
        return "api_parent_dynamic_clist.do";
    }

}
