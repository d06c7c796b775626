/*
 * Checks a phone verification code against api_parent_pwd_code.do, sending code and phone and
 * parsing the reply into a CommonResult; the constructor starts the request as soon as both fields
 * are set.
 */
package com.soltevel.request;

import com.soltevel.bean.CommonResult;
import com.soltevel.bean.NameValueParams;
import com.soltevel.request.action.OnFailSessionObserver2;
import com.soltevel.request.action.OnLoadObserver2;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.request.base.MultiLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证手机验证码请求
 * 
 * @ClassName: CompVerCodeReq
 * 
 */
public class CompVerCodeReq extends MultiLoader<CommonResult> {

    private String phone;
    private String verifyCode;
    public CompVerCodeReq(String phone, String verifyCode,
            OnParseObserver2<? super CommonResult> parser,
            OnLoadObserver2 observer, OnFailSessionObserver2 failSessionObserver) {
        // Passes false for both base flags, and the verification code itself as the second base
        // argument, where BlogReq passes null in that place.
        super(failSessionObserver, verifyCode, observer, parser, false, false);
        this.phone = phone;
        this.verifyCode = verifyCode;
        startRequest();
    }

    @Override
    protected CommonResult parseBody(JSONObject obj) throws JSONException {
        return new CommonResult(obj);
    }

    @Override
    protected void setParams(List<NameValueParams> list) {
        list.add(new NameValueParams("code", verifyCode));
        list.add(new NameValueParams("phone", phone));
    }

    @Override
    protected String getApi() {
        return "api_parent_pwd_code.do";
    }

}
