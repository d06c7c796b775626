/*
 * Sends the stored account's uid, a user type and the account string to api_users_21cn_check.do;
 * the reply body is parsed to null. The three-argument constructor only wires the observers. The
 * constructor that takes utype reads the account from AppManager and starts the request only when
 * the uid is positive and the account string is empty, so any other account sends nothing at
 * construction.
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

public class SignInCn21Req extends MultiLoader<Void> {
    public static final int HASH_CODE = -587326958;

    private int mUtype;
    private int mUserid;
    private String mPhone;

    /**
     * Leaves mUserid and mUtype at 0 and mPhone null, and starts nothing.
     */
    public SignInCn21Req(OnFailSessionObserver2 failListener, OnLoadObserver2 loadObserver, OnParseObserver2<? super Void> parseObserver) {
        super(failListener, loadObserver, parseObserver);
    }

    public SignInCn21Req(int utype, OnFailSessionObserver2 failListener, OnLoadObserver2 loadObserver, OnParseObserver2<? super Void> parseObserver) {
        this(failListener, loadObserver, parseObserver);

        mUserid = AppManager.getInstance().getAccount().getUid();
        mPhone = AppManager.getInstance().getAccount().getAccount();
        mUtype = utype;

        // Example: uid 12 with an empty account string starts the request; uid 12 with a non-empty
        // account string, or uid 0, does not.
        if (mUserid > 0 && StringUtil.isEmpty(mPhone)) {
            startRequest ();
        }
    }

    @Override
    protected Void parseBody(JSONObject resultObj) throws JSONException {
        return null;
    }

    @Override
    protected void setParams(List<NameValueParams> params) {
        params.add(new NameValueParams("userid", String.valueOf(mUserid)));
        params.add(new NameValueParams("utype", String.valueOf(mUtype)));
        // String.valueOf turns a null mPhone into the text "null".
        params.add(new NameValueParams("phone", String.valueOf(mPhone)));
    }

    @Override
    protected String getApi() {
        return "api_users_21cn_check.do";
    }
}
