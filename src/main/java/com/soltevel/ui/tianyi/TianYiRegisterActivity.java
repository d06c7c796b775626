/*
 * Activity that logs the current account into its TianYi account, either by password (extra
 * "result" 0) or by IMSI (result 1); for result 51002 it instead passes the typed password to
 * TianYiVerificationActivity. A successful login or IMSI login triggers a coin fetch, then a
 * BindingCn21Req or ModifyPasswordReq, and a successful binding triggers a coin-grant request that
 * ends by opening TianYiBindingActivity. Each step starts a RegisterAsyncTask and sets
 * REGISTER_CODE, which onPostExecute reads to decide the next step, so only one such task should
 * be pending at a time.
 */
package com.soltevel.ui.tianyi;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.activity.BaseFragmentActivity;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.bean.CoinCn21;
import com.soltevel.bean.UserInfoCn21;
import com.soltevel.push.PushUtil2;
import com.soltevel.request.BindingCn21Req;
import com.soltevel.request.ModifyPasswordReq;
import com.soltevel.request.action.OnFailSessionObserver2;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.statist.util.SystemAid;
import com.soltevel.ui.widget.LoadingDialog;
import com.soltevel.ui.window.TianYiRegisterWindow;
import com.soltevel.util.DateUtil;
import com.soltevel.util.LogUtil;
import com.soltevel.util.NetworkUtil;
import com.soltevel.util.PostTool;
import com.soltevel.util.StringUtil;
import com.soltevel.util.aes.AES;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册窗口
 */
@HandleTitleBar(showBackBtn = true, showTitleText = R.string.tianyi_title_register)
public class TianYiRegisterActivity extends BaseFragmentActivity implements View.OnClickListener,
		OnParseObserver2<Object>,OnFailSessionObserver2 {
	private String TAG = "TianYiRegisterActivity";
	private TextView mTvTitle;
	private TextView mTvPhone;
	private TextView mTvPasswordPrompt;
	/**提示*/
	private TextView mTvMessage;
	/**账号提示*/
	private TextView mTvPromat;
	private Button mBtnNext;
	/**输入密码*/
	private EditText mEtPassword;
	/**注册提示窗口*/
	private TianYiRegisterWindow mRegisterWindow;
	private LoadingDialog loadingDialog;
	/**
	 * Holds one of the four REGISTER_* step constants; each request method overwrites it just
	 * before executing, and onPostExecute switches on it to route the response.
	 */
	private int REGISTER_CODE;
	/**
	 * Screen mode from the intent: 0 is password login, 1 is IMSI login, 51002 sends the entered
	 * password on to verification.
	 */
	private int result;
	/**
	 * Value 1005 makes the coin step send BindingCn21Req; any other value sends ModifyPasswordReq.
	 */
	private int notBinding;
	/**注册加载份*/
	private final int REGISTER_LOGIN = 0;
	/**注册获取宝币份*/
	private final int REGISTER_COIN = 1;
	/**注册登陆*/
	private final int REGISTER_SIGN_IN = 2;
	/**注册免登陆*/
	private final int REGISTER_IMSI_LOGIN = 3;
	/**
	 * Assigned in initView; this class never resets it.
	 */
	public static TianYiRegisterActivity instance = null;

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_tianyi_register);
		// getExtras() must be non-null; Bundle.getInt returns 0 for a missing key, so an intent
		// without "result" opens password-login mode.
		this.result = getIntent().getExtras().getInt("result");
		this.notBinding = getIntent().getExtras().getInt("not_binding");
		mTvTitle = (TextView) findViewById(R.id.text_title_id);
		mTvMessage = (TextView) findViewById(R.id.tv_tianyi_messgae);
		instance = this;
		init();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on result and the views having been set by initView before this body runs; any
		// result other than 0 or 1, such as 51002, keeps the layout's own texts.
		if (result == 0) {
			mTvTitle.setText("登录天翼账号");
			mTvPromat.setText(getString(R.string.tianyi_register_account_prompt));
			mTvPasswordPrompt.setText(R.string.text_login_find_psw);
			mTvPasswordPrompt.setOnClickListener(this);
			mTvPasswordPrompt.setGravity(Gravity.RIGHT);
			mBtnNext.setText("登录");
		} else if (result == 1) {
			mTvTitle.setText("登录天翼账号");
			mTvPromat.setText(getString(R.string.tianyi_imsi_prompt));
			mTvMessage.setText(R.string.tianyi_imsi);
			mBtnNext.setText("一键登录");
			// INVISIBLE rather than GONE keeps the password row's space in the layout.
			mEtPassword.setVisibility(View.INVISIBLE);
			mTvPasswordPrompt.setVisibility(View.INVISIBLE);
			findViewById(R.id.view_password_1).setVisibility(View.INVISIBLE);
			findViewById(R.id.view_password_2).setVisibility(View.INVISIBLE);
		}
	}
	private void init() {
		mTvPhone = (TextView) findViewById(R.id.tv_tianyi_phone);
		mEtPassword = (EditText) findViewById(R.id.et_tianyi_password);
		mTvPasswordPrompt = (TextView) findViewById(R.id.tv_tianyi_password_prompt);
		mBtnNext = (Button) findViewById(R.id.btn_tianyi_next);
		mTvPromat = (TextView) findViewById(R.id.tv_tianyi_promat);
		mTvPhone.setText("天翼账号:  " + getApp().getAccount().getAccount());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tianyi_password_prompt:
			startActivity(new Intent(this, TianYiPasswordActivity.class));
			break;
		case R.id.btn_tianyi_account:
			// The window is created on first click and reused afterwards.
			if (mRegisterWindow == null) {
				mRegisterWindow = new TianYiRegisterWindow(this);
			}
			mRegisterWindow.showAtTop(this);
			break;
		case R.id.btn_tianyi_next:
			// IMSI mode sends no password, so it returns before any password check.
			if (result == 1) {
				onLoginImsi();
				return;
			}
			if (!StringUtil.isEmpty(mEtPassword.getText().toString())) {
				displayToast(getString(R.string.text_require_psw));
				return;
			}
			if (result == 0) {
				onRegisterRequestDate();
			} else if (result == 51002) {
				// 跳转到验证码界面
				if (mEtPassword.getText().toString().length() < 6) {
					displayToast(getString(R.string.tianyi_register_password_length));
					return;
				}
				Intent intent = new Intent(this, TianYiVerificationActivity.class);
				intent.putExtra("password", mEtPassword.getText().toString());
				startActivity(intent);
			}
			break;
		}
	}

	/** 请求注册天翼数据 **/
	private void onRegisterRequestDate() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		// The dialog shown here stays up through the coin, binding and grant steps; those paths
		// dismiss it at the end or on error.
		loadingDialog.show();
		REGISTER_CODE = REGISTER_LOGIN;
		Map<String, String> map = new HashMap<String, String>();
		map.put("userName", getApp().getAccount().getAccount());
		map.put("password", mEtPassword.getText().toString());
		// Every request carries the current millisecond time as timeStamp.
		map.put("timeStamp", String.valueOf(DateUtil.getDateMillisecond()));
		RegisterAsyncTask registerAsyncTask = new RegisterAsyncTask("api/account/login.do");
		registerAsyncTask.execute(map);
	}

	/** 请求获取宝币数据 **/
	private void onUsetCoinRequestDate() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.show();
		REGISTER_CODE = REGISTER_COIN;
		Map<String, String> map = new HashMap<String, String>();
		map.put("accessToken", getApp().getAccount().getCn21AccessToken());
		map.put("timeStamp", String.valueOf(DateUtil.getDateMillisecond()));
		RegisterAsyncTask registerAsyncTask = new RegisterAsyncTask("api/llb/getUserCoin.do");
		registerAsyncTask.execute(map);
	}

	/** 请求登陆天翼数据 **/
	private void onSignInRequestDate() {
		REGISTER_CODE = REGISTER_SIGN_IN;
		Map<String, String> map = new HashMap<String, String>();
		map.put("grantType", "0");
		map.put("taskId", "100000978");
		map.put("mobile", getApp().getAccount().getAccount());
		map.put("coin", "50");
		// uuid is the millisecond time with StringUtil.getRandom() appended as text.
		map.put("uuid", String.valueOf(DateUtil.getDateMillisecond()) + StringUtil.getRandom());
		map.put("timeStamp", String.valueOf(DateUtil.getDateMillisecond()));
		RegisterAsyncTask registerAsyncTask = new RegisterAsyncTask("api/llb/grantCoin.do");
		registerAsyncTask.execute(map);
	}

	/** 免密登陆 */
	private void onLoginImsi() {
		// No dialog is shown for this request; on success it moves on to onUsetCoinRequestDate,
		// which shows one.
		REGISTER_CODE = REGISTER_IMSI_LOGIN;
		Map<String, String> map = new HashMap<String, String>();
		map.put("imsi", SystemAid.getImsi(this));
		map.put("timeStamp", String.valueOf(DateUtil.getDateMillisecond()));
		RegisterAsyncTask registerAsyncTask = new RegisterAsyncTask("api/account/loginByIMSI.do");
		registerAsyncTask.execute(map);
	}

	@Override
	public void onParseSuccess(Object t, int id, Object callBackData) {
		switch (id) {
		// Binding success keeps the dialog open and continues to the coin-grant step, whose
		// response closes the flow.
		case BindingCn21Req.HASH_CODE:
			// 宝贝安绑定天翼账号成功
			LogUtil.i(TAG, "宝贝安绑定天翼账号成功");
			getApp().getAccount().setCn21BindingTime(DateUtil.getDateMillisecond());
			onSignInRequestDate();
			break;
		case ModifyPasswordReq.HASH_CODE:
			if (loadingDialog != null)
				loadingDialog.dismiss();
			displayToast("成功登陆");
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailSession(String errorInfo, int failCode, int id, Object callBackData) {
		// Failure code 1000 dismisses the dialog without a toast or PushUtil2.init().
		switch (id) {
		case BindingCn21Req.HASH_CODE:
			System.out.println("failCode:" + failCode);
			// Code 1006 means the account is already bound, so it ends like a success but skips
			// the coin-grant step.
			if (1006 == failCode) {
				LogUtil.i(TAG, "已经绑定过天翼账号");
				if (loadingDialog != null)
					loadingDialog.dismiss();
				displayToast("成功登陆");
				finish();
			} else {
				if (loadingDialog != null)
					loadingDialog.dismiss();
				if (failCode != 1000) {
					displayToast(errorInfo);
					PushUtil2.init();
				}
			}
			break;
		case ModifyPasswordReq.HASH_CODE:
			if (loadingDialog != null)
				loadingDialog.dismiss();
			if (failCode != 1000) {
				displayToast(errorInfo);
				PushUtil2.init();
			}
		default:
			break;
		}
	}

	/**
	 * 注册 专用AsyncTask内部类
	 * 
	 */
	private class RegisterAsyncTask extends AsyncTask<Map<String, String>, Integer, JSONObject> {
		private PostTool mPostTool;

		public RegisterAsyncTask(String api) {
			mPostTool = new PostTool("https://open.e.189.cn/" + api);
		}
		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			// Returns null when there is no connection; onPostExecute reports any null result as
			// no network. Only the first map is posted.
			return !NetworkUtil.isConnectedOrConnecting(TianYiRegisterActivity.this) ? null : mPostTool.doPost(params[0]);
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			try {
				if (result == null) {
					if (loadingDialog != null)
						loadingDialog.dismiss();
					displayToast("网络连接不可用");
					return;
				}
				// UserInfoCn21 parses the response; a result code of 0 counts as success, and any
				// JSON error goes to the catch below.
				UserInfoCn21 userInfo_21CN = new UserInfoCn21(result);
				// 只记录结果码，响应中含有访问令牌
				LogUtil.i(TAG, "result-->" + userInfo_21CN.getResult());
				if (userInfo_21CN.getResult() == 0) {
					switch (REGISTER_CODE) {
					// Password login and IMSI login both store the returned configuration and then
					// fetch the coin count.
					case REGISTER_LOGIN:
						getApp().getAccount().setCn21Configure(userInfo_21CN);
						onUsetCoinRequestDate();
						break;
					case REGISTER_COIN:
						CoinCn21 coinCn21 = new CoinCn21(result);
						getApp().getAccount().setCn21Coin(String.valueOf(coinCn21.getCoin()));
						// Stays empty unless the branch below runs and AES encryption of the UTF-8
						// password succeeds; the empty string is then what the binding or modify
						// request receives.
						String afterencrypt = "";
						if (StringUtil.isEmpty(mEtPassword.getText().toString())) {
							try {
								AES mAes = new AES();
								afterencrypt = mAes.encrypt(mEtPassword.getText().toString().getBytes("UTF-8"));
							} catch (Exception e) {
								e.printStackTrace();
							}
							getApp().getAccount().setCn21Password(afterencrypt);
						}
						// The request objects are created without being kept; their results come
						// back through onParseSuccess or onFailSession on this activity.
						if (notBinding == 1005) {
							new BindingCn21Req(1, afterencrypt, TianYiRegisterActivity.this, null, TianYiRegisterActivity.this);
						}else{
							new ModifyPasswordReq(afterencrypt, null, TianYiRegisterActivity.this, TianYiRegisterActivity.this);
						}
						break;
					case REGISTER_SIGN_IN:
						
						// Adds the 50 coins named in the grant request: coin becomes 50 plus the
						// stored count when the first branch runs, so a stored "120" gives "170",
						// and just 50 otherwise.
						int coin;
						if (StringUtil.isEmpty(getApp().getAccount().getCn21Coin())) {
							coin = 50 + Integer.valueOf(getApp().getAccount().getCn21Coin());
						} else {
							coin = 50;
						}
						getApp().getAccount().setCn21Coin(String.valueOf(coin));
						if (loadingDialog != null)
							loadingDialog.dismiss();
						// finish() does not stop this method, so TianYiBindingActivity still
						// starts after it.
						finish();
						startActivity(new Intent(TianYiRegisterActivity.this,TianYiBindingActivity.class));
						break;
					case REGISTER_IMSI_LOGIN:
						getApp().getAccount().setCn21Configure(userInfo_21CN);
						onUsetCoinRequestDate();
						break;
					}
				} else {
					switch (REGISTER_CODE) {
					case REGISTER_SIGN_IN:
						if (loadingDialog != null)
							loadingDialog.dismiss();
						// For the grant step, result -6 is treated as a successful login and the
						// screen closes.
						if (userInfo_21CN.getResult() == -6) {
							displayToast("成功登陆");
							finish();
						} else {
							displayToast(userInfo_21CN.getMsg());
						}
						break;
					// Any failed step other than the grant shows the server message and leaves the
					// screen open for another try.
					default:
						displayToast(userInfo_21CN.getMsg());
						if (loadingDialog != null)
							loadingDialog.dismiss();
						break;
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (loadingDialog != null)
					loadingDialog.dismiss();
				displayToast("数据解析失败");
			}
			super.onPostExecute(result);
		}
	}
}
