/*
 * Changes the logged-in parent's password through api_parent_updatepwd.do and parses the reply
 * into a CommonResult. It sends pid, oldpwd and newpwd. There is one constructor for each observer
 * family. One passes OnLoadObserver2, OnParseObserver2 and OnFailSessionObserver2 straight to
 * MultiLoader's constructor. The other takes BaseRequest.LoadObserver, OnParseObserver and
 * OnFailSessionObserver and registers them one at a time. Both store the two passwords and call
 * startRequest last.
 */
package com.soltevel.request;

import com.soltevel.app.AppManager;
import com.soltevel.bean.CommonResult;
import com.soltevel.bean.NameValueParams;
import com.soltevel.request.action.OnFailSessionObserver;
import com.soltevel.request.action.OnFailSessionObserver2;
import com.soltevel.request.action.OnLoadObserver2;
import com.soltevel.request.action.OnParseObserver;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.request.base.BaseRequest;
import com.soltevel.request.base.MultiLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *	<b>功能描述</b>：修改帐号密码<br>
 *
 *
 */
public class ModifyPwdReq2 extends MultiLoader<CommonResult> {

	private String mOldPwd;
	private String mNewPwd;

    public ModifyPwdReq2(String oldPwd, String newPwd, OnLoadObserver2 observer,
                         OnParseObserver2<CommonResult> parser, OnFailSessionObserver2 failSessionObserver) {
        super(failSessionObserver, newPwd, observer, parser);

        mOldPwd = oldPwd;
        mNewPwd = newPwd;

        startRequest();
    }

	/**
	 * MultiLoader's no-argument constructor runs implicitly; the observers are attached afterwards
	 * with the register methods, still before startRequest.
	 */
	public ModifyPwdReq2(String oldPwd, String newPwd, BaseRequest.LoadObserver observer,
                         OnParseObserver<CommonResult> parser, OnFailSessionObserver failSessionObserver) {
		mOldPwd = oldPwd;
		mNewPwd = newPwd;

		registerLoadObserver(observer);
		registerParserObserver(parser);
		registerFailObserver(failSessionObserver);

		startRequest();
	}

	@Override
	protected CommonResult parseBody(JSONObject object) throws JSONException {
		return new CommonResult(object);
	}

	@Override
	protected void setParams(List<NameValueParams> list) {
		// pid is the current user's parent id, read when the parameters are built; it is followed
		// by oldpwd and newpwd, both sent as stored.
		list.add(new NameValueParams("pid", String.valueOf(
                AppManager.getInstance().getCurrentUser().getParentId())));
		list.add(new NameValueParams("oldpwd", mOldPwd));
		list.add(new NameValueParams("newpwd", mNewPwd));

	}

	@Override
	protected String getApi() {
		return "api_parent_updatepwd.do";
	}

}
