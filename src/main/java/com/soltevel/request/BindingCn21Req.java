/*
 * Sends a bind request for the logged-in account to api_users_21cn_bind.do with user id, login
 * type, phone and password. The full constructor copies the uid and account text from AppManager's
 * account and then starts the request only if its check passes. setParams reads those four fields,
 * so they must be assigned before startRequest. The reply is not parsed into a value.
 */
package com.soltevel.request;

import com.soltevel.app.AppManager;
import com.soltevel.bean.NameValueParams;
import com.soltevel.request.action.OnFailSessionObserver2;
import com.soltevel.request.action.OnLoadObserver2;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.request.base.MultiLoader;
import com.soltevel.util.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 21cn绑定
 * 
 */
public class BindingCn21Req extends MultiLoader<Void> {

    public final static int HASH_CODE = -796564945;

    /**
     * 登陆身份
     */
    private int mUtype;

    /**
     * 登陆用户标示
     */
    private int mUserid;

    /**
     * 手机号码
     */
    private String mPhone;

    /**
     * 密码
     */
    private String mUserpwd;

    /**
     * utype and userpwd come from the caller, while userid and phone are taken from the current
     * account when the object is built.
     */
    public BindingCn21Req(int utype, String userpwd,
            OnParseObserver2<? super Void> parseObserver,
            OnLoadObserver2 loadObserver,
            OnFailSessionObserver2 failSessionObserver) {
        this(loadObserver,parseObserver,failSessionObserver);
        this.mUtype = utype;
        this.mUserid = AppManager.getInstance().getAccount().getUid();
        this.mPhone = AppManager.getInstance().getAccount().getAccount();
        this.mUserpwd = userpwd;

        // Sends only when the account has a positive uid and a phone (StringUtil.isEmpty is true
        // when the text is present); otherwise the object is built but nothing is sent.
        if (mUserid > 0 && StringUtil.isEmpty(mPhone)) {
            startRequest();
        }
    }

    /**
     * Sets no fields and never starts a request, so an object built this way keeps utype and
     * userid at 0 and phone and password at null.
     */
    public BindingCn21Req(OnLoadObserver2 loadObserver,
            OnParseObserver2<? super Void> parseObserver,
            OnFailSessionObserver2 failSessionObserver) {
        super(failSessionObserver, loadObserver,parseObserver);
    }

    @Override
    protected Void parseBody(JSONObject obj) throws JSONException {
        return null;
    }

    @Override
    protected void setParams(List<NameValueParams> list) {
        list.add(new NameValueParams("userid", String.valueOf(mUserid)));
        list.add(new NameValueParams("utype", String.valueOf(mUtype)));
        // String.valueOf turns a null phone or password into the four-letter text "null" rather
        // than leaving the value empty.
        list.add(new NameValueParams("phone", String.valueOf(mPhone)));
        list.add(new NameValueParams("userpwd", String.valueOf(mUserpwd)));
    }

    @Override
    protected String getApi() {
        return "api_users_21cn_bind.do";
    }

}
