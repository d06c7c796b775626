/*
 * Submits user feedback text to api_parent_feedback_add.do together with the current user's uid
 * and parent id, and parses the reply into a CommonResult. The constructor stores the text,
 * registers the load, parse and fail observers and then starts the request, so building the object
 * sends it.
 */
package com.soltevel.request;

import com.soltevel.app.AppManager;
import com.soltevel.bean.CommonResult;
import com.soltevel.bean.NameValueParams;
import com.soltevel.request.action.OnFailSessionObserver;
import com.soltevel.request.action.OnParseObserver;
import com.soltevel.request.base.BaseRequest;
import com.soltevel.request.base.Loader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 * 
 * @ClassName: FeedBackReq
 * 
 */
public class FeedBackReq extends Loader<CommonResult> {

  
    private String mFeedBackContent;

    /**
     * @param mFeedBackContent
     *            反馈内容
     * @param parseObserver
     *            实现OnParseObserver接口的解析数据对象
     * @param loadObserver
     *            实现LoadObserver接口的加载数据对象
     * @param failSessionObserver
     *            实现OnFailSessionObserver接口的会话失效监听对象
     */
    public FeedBackReq(String mFeedBackContent,
            OnParseObserver<CommonResult> parseObserver,
            BaseRequest.LoadObserver loadObserver, OnFailSessionObserver failSessionObserver) {

        // No check is made on the text; whatever string is passed becomes the msg parameter.
        this.mFeedBackContent = mFeedBackContent;
        registerLoadObserver(loadObserver);
        registerParserObserver(parseObserver);
        registerFailObserver(failSessionObserver);

        startRequest();
    }

    @Override
    protected CommonResult parseBody(JSONObject obj) throws JSONException {
        return new CommonResult(obj);
    }

    @Override
    protected void setParams(List<NameValueParams> list) {

        // uid and pid both come from the current user at the time the parameters are built, not
        // when the object was made.
        list.add(new NameValueParams("uid", String.valueOf(AppManager
                .getInstance().getCurrentUser().getUid())));
        list.add(new NameValueParams("pid", String.valueOf(AppManager
                .getInstance().getCurrentUser().getParentId())));
        list.add(new NameValueParams("msg", mFeedBackContent));
    }

    @Override
    protected String getApi() {
        return "api_parent_feedback_add.do";
    }

}
