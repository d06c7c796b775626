/*
 * Looks up binding information for a phone number through api_users_21cn_info.do and parses the
 * reply into a BindingUserCn21. One constructor takes the phone from AppManager's current user and
 * the other from its caller. The two-argument constructor forwards to the current-user constructor
 * with null as the load observer. Each constructor that builds the request decides whether to call
 * startRequest only after mPhone has been set.
 */
package com.soltevel.request;

import com.soltevel.app.AppManager;
import com.soltevel.bean.BindingUserCn21;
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
 *
 *	<b>功能描述</b>：按手机号查询绑定信息<br>
 *
 *
 */
public class  QueryBindingCn21Req extends MultiLoader<BindingUserCn21> {

	public static final int HASH_CODE = 2026456279;

	private String mPhone;

    public QueryBindingCn21Req(OnFailSessionObserver2 failListener,
                               OnParseObserver2<? super BindingUserCn21> parseObserver) {
        this(failListener, null, parseObserver);
    }

	public QueryBindingCn21Req(OnFailSessionObserver2 failListener, OnLoadObserver2 loadObserver,
                               OnParseObserver2<? super BindingUserCn21> parserObserver) {
        super(failListener, loadObserver, parserObserver);
        // The phone is read from the current user once, during construction.
        mPhone = AppManager.getInstance().getCurrentUser().getPhone();
        if (StringUtil.isEmpty(mPhone)) {
            startRequest();
        }
	}
    public QueryBindingCn21Req(String phone, OnFailSessionObserver2 failListener, OnLoadObserver2 loadObserver,
                               OnParseObserver2<? super BindingUserCn21> parserObserver) {
        super(failListener, loadObserver, parserObserver);
        // The caller's phone is used as given, with no fallback to the current user.
        mPhone = phone;
        if (StringUtil.isEmpty(mPhone)) {
            startRequest();
        }
    }

	@Override
	protected BindingUserCn21 parseBody(JSONObject object) throws JSONException {
		return new BindingUserCn21(object);
	}

	@Override
	protected void setParams(List<NameValueParams> list) {
        // mPhone is sent exactly as stored, under the name phone.
        list.add(new NameValueParams("phone", mPhone));
	}

	@Override
	protected String getApi() {
		return "api_users_21cn_info.do";
	}

}
