/*
 * Uploads an avatar file for the current user to api_parent_uploadavatar.do and parses the reply
 * into a CommonResult. The full constructor stores the path, registers the load, parse and fail
 * observers and starts the request, so creating an instance sends it. The shorter constructor
 * passes a null load observer.
 */
package com.soltevel.request;

import com.soltevel.app.AppManager;
import com.soltevel.bean.CommonResult;
import com.soltevel.bean.NameValueParams;
import com.soltevel.request.action.OnFailSessionObserver;
import com.soltevel.request.action.OnParseObserver;
import com.soltevel.request.base.BaseRequest;
import com.soltevel.request.base.Loader;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadFileRequest extends Loader<CommonResult> {

    private String avatarPath;

    public UploadFileRequest(String avatarPath, OnParseObserver<CommonResult> parser, OnFailSessionObserver failSessionObserver) {
        this(avatarPath, null, parser, failSessionObserver);
    }

    public UploadFileRequest(String avatarPath, BaseRequest.LoadObserver observer, OnParseObserver<CommonResult> parser, OnFailSessionObserver failSessionObserver) {
        this.avatarPath = avatarPath;
        registerLoadObserver(observer);
        registerParserObserver(parser);
        registerFailObserver(failSessionObserver);
        // Runs after the path and all observers are set, so parameters and callbacks find them
        // ready.
        startRequest();
    }

    @Override
    protected CommonResult parseBody(JSONObject resultObj) throws JSONException {
        return new CommonResult(resultObj);
    }

    @Override
    protected void setParams(List<NameValueParams> params) {
        // new File only wraps the path; nothing here checks that the file exists or can be read.
        params.add(new NameValueParams("image", new File(avatarPath)));
        // The uid is read from the current user when parameters are built, not when the request is
        // constructed.
        params.add(new NameValueParams("uid", String.valueOf(AppManager.getInstance().getCurrentUser().getUid())));
    }

    @Override
    protected String getApi() {
        return "api_parent_uploadavatar.do";
    }

}
