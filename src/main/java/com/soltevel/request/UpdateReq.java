/*
 * Asks api_version_check.do whether a newer app version exists and parses the reply into an
 * Update. It sends a version string and a fixed phone_t. The Context constructors read the version
 * through AppUtil.getVersion and start only when it is non-empty, while the String constructors
 * use the given version and always start.
 */
package com.soltevel.request;

import android.content.Context;
import android.text.TextUtils;

import com.soltevel.bean.NameValueParams;
import com.soltevel.request.action.OnFailSessionObserver2;
import com.soltevel.request.action.OnLoadObserver2;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.request.base.MultiLoader;
import com.soltevel.util.AppUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateReq extends MultiLoader<Update> {
    public static final int HASH_CODE = 54757109;
    private String versionCode;

    public UpdateReq(String versionCode) {
        // A String first argument resolves to the String overload, which starts the request
        // without checking the version.
        this(versionCode, null, null, null);
    }

    public UpdateReq(Context context, OnParseObserver2<? super Update> parseObserver) {
        // Resolves to the Context overload, with no load or fail observer.
        this(context, null, parseObserver, null);
    }

    public UpdateReq(Context context, OnLoadObserver2 loadObserver, OnParseObserver2<? super Update> parseObserver,
                     OnFailSessionObserver2 failSessionObserver) {
        super(failSessionObserver, loadObserver, parseObserver);
        versionCode = AppUtil.getVersion(context);
        // TextUtils.isEmpty treats null and "" alike, so a version that can't be read sends no
        // request.
        if (!TextUtils.isEmpty(versionCode)) {
            startRequest();
        }
    }

    public UpdateReq(String phone_v, OnLoadObserver2 loadObserver, OnParseObserver2<? super Update> parseObserver,
                     OnFailSessionObserver2 failSessionObserver) {
        super(failSessionObserver, loadObserver, parseObserver);
        this.versionCode = phone_v;
        // Starts even when phone_v is null or empty.
        startRequest();
    }

    @Override
    protected Update parseBody(JSONObject resultObj) throws JSONException {
        return new Update(resultObj);
    }

    @Override
    protected void setParams(List<NameValueParams> params) {
        // The version given to or read by the constructor. phone_t is always "3".
        params.add(new NameValueParams("phone_v", versionCode));
        params.add(new NameValueParams("phone_t", "3"));
    }

    @Override
    protected String getApi() {
        return "api_version_check.do";
    }
}
