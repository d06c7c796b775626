/*
 * Requests shop data of one wd_ctype for the current user from api_parent_shop.do and parses the
 * reply into a WdShop. The constructor stores wd_ctype and starts the request at once. The type
 * argument is Object, so parse observers are typed for Object and must cast the result to WdShop
 * themselves.
 */
package com.soltevel.request;

import com.soltevel.app.AppManager;
import com.soltevel.bean.NameValueParams;
import com.soltevel.bean.WdShop;
import com.soltevel.request.action.OnFailSessionObserver2;
import com.soltevel.request.action.OnLoadObserver2;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.request.base.MultiLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopRequest extends MultiLoader<Object> {
    private String wd_ctype;
    public static final int HASH_CODE = -458017127;

    public ShopRequest(String wd_ctype, OnParseObserver2<? super Object> parseObserver, OnLoadObserver2 loadObserver, OnFailSessionObserver2 failSessionObserver) {
        // Callback data is null, and the two trailing false arguments select MultiLoader's longer
        // constructor.
        super(failSessionObserver, null, loadObserver, parseObserver, false, false);
        this.wd_ctype = wd_ctype;
        startRequest();
    }

    /**
     * Returning WdShop is a covariant override of the Object-typed parseBody.
     */
    @Override
    protected WdShop parseBody(JSONObject resultObj) throws JSONException {
        return new WdShop(resultObj);
    }

    @Override
    protected void setParams(List<NameValueParams> params) {
        params.add(new NameValueParams("uid", String.valueOf(AppManager.getInstance().getCurrentUser().getUid())));
        params.add(new NameValueParams("wd_ctype", wd_ctype));
    }

    @Override
    protected String getApi() {
        return "api_parent_shop.do";
    }
}
