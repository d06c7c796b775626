/*
 * Loads paged class notices from api_parent_notice_list.do, sending the current user's school id
 * and uid with each page and parsing each JSON object into a ClassNotice; the constructor does not
 * start the request.
 */
package com.soltevel.request;

import com.soltevel.app.AppManager;
import com.soltevel.bean.ClassNotice;
import com.soltevel.bean.NameValueParams;
import com.soltevel.request.base.PageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *  班级通知
 * </pre>
 */
public class ClassNoticeRequest extends PageLoader<ClassNotice> {

    public ClassNoticeRequest() {
        super(true, true);
    }

    @Override
    protected void setNoPageParams(List<NameValueParams> params) {
        // Both values are read from AppManager each time, so they follow whichever user is current
        // at that moment.
        params.add(new NameValueParams("schoolid", String
                .valueOf(AppManager.getInstance().getCurrentUser().getSchoolId())));
        params.add(new NameValueParams("uid", String
                .valueOf(AppManager.getInstance().getCurrentUser().getUid())));
    }

    @Override
    protected ClassNotice parseBody(JSONObject object) throws JSONException {
        return new ClassNotice(object);
    }

    @Override
    protected String getApi() {
        return "api_parent_notice_list.do";
    }

}
