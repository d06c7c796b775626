package com.soltevel.request;

import com.soltevel.app.AppManager;
import com.soltevel.bean.Information;
import com.soltevel.bean.NameValueParams;
import com.soltevel.request.base.PageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *  资讯列表：安全播报（type=1）
 * </pre>
 * Does not start on its own; the adapter triggers the first page.
 */
public class SafeInfoRequest extends PageLoader<Information> {

    /** 资讯分类：1 安全播报，2 育儿天地 */
    private final String type;

    public SafeInfoRequest() {
        this("1");
    }

    protected SafeInfoRequest(String type) {
        super(true, true);
        this.type = type;
    }

    @Override
    protected void setNoPageParams(List<NameValueParams> params) {
        params.add(new NameValueParams("uid", String
                .valueOf(AppManager.getInstance().getCurrentUser().getUid())));
        params.add(new NameValueParams("type", type));
    }

    @Override
    protected Information parseBody(JSONObject object) throws JSONException {
        return new Information(object);
    }

    @Override
    protected String getApi() {
        return "api_parent_content_list.do";
    }
}
