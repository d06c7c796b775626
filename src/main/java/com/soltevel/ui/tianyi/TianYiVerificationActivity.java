/*
 * Runs the phone-account registration flow in three chained steps, all posted through
 * RegisterAsyncTask. The send-code button requests a captcha; success starts a 60-second resend
 * countdown driven by a Timer and mHandler. The register button sends the account, the password
 * from the launching intent and the typed captcha; success fires the coin request and stores the
 * parsed account info and encrypted password. Coin success then starts BindingCn21Req, whose reply
 * arrives in onParseSuccess or onFailSession and ends the flow. The TIANYI_CODE field records
 * which request is in flight so onPostExecute knows how to handle each reply.
 */
package com.soltevel.ui.tianyi;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.activity.BaseFragmentActivity;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.bean.BaseResult;
import com.soltevel.bean.UserInfoCn21;
import com.soltevel.push.PushUtil2;
import com.soltevel.request.BindingCn21Req;
import com.soltevel.request.action.OnFailSessionObserver2;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.ui.widget.LoadingDialog;
import com.soltevel.util.DateUtil;
import com.soltevel.util.LogUtil;
import com.soltevel.util.NetworkUtil;
import com.soltevel.util.PostTool;
import com.soltevel.util.StringUtil;
import com.soltevel.util.aes.AES;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天翼账号
 *
 */
@HandleTitleBar(showBackBtn = true, showTitleText = R.string.tianyi_title_register)
public class TianYiVerificationActivity extends BaseFragmentActivity implements OnParseObserver2<Object>,
        OnFailSessionObserver2 {

    /**
     * Points at the most recently created instance of this screen; written in initView so other
     * screens can reach it.
     */
    private static TianYiVerificationActivity instance;

    /** 倒计时 */
    private final int COUNTDOWN = 0;

    /** 账号注册 */
    private final int TIANYI_REGISTER = 0;

    /** 获取验证码 */
    private final int TIANYI_CAPTCHA = 1;

    /** 领取红包 */
    private final int TIANYI_COIN = 2;

    private final String TAG = "TianYiVerificationActivity";

    private Button mBtnVerification;

    private TextView mTvPhone;

    private TextView mTvQuestion;

    private EditText mEtVerification;

    /**
     * Seconds left before a code can be resent; set to 60 by gainAuthCode, decremented on the
     * timer thread and read by mHandler on the main thread.
     */
    private int time;

    private Timer timer;

    /** 判断是哪个请求 */
    private int TIANYI_CODE;

    /**
     * Created lazily by the first captcha or register click and reused; on the register path it
     * stays open across the follow-up coin and binding requests until a result or failure
     * dismisses it.
     */
    private LoadingDialog loadingDialog;

    /**
     * Plain password handed in by the previous screen; sent with the register request and, after
     * success, stored AES-encrypted.
     */
    private String password;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_tianyi_verification);
        // Requires the launching intent to carry extras with a password entry; with no extras this
        // call throws.
        password = getIntent().getExtras().getString("password");
        instance = this;
        init();
    }

    private void init() {
        mBtnVerification = (Button) findViewById(R.id.btn_tianyi_verification);
        mTvPhone = (TextView) findViewById(R.id.tv_tianyi_verification_phone);
        mTvQuestion = (TextView) findViewById(R.id.tv_tianyi_verification_question);
        mEtVerification = (EditText) findViewById(R.id.et_tianyi_verification);
        // The account name is shown as the phone number and is also sent as mobile and userName in
        // the requests.
        mTvPhone.setText(getApp().getAccount().getAccount());
    }

    /**
     * Routes the send-code button to the captcha request and the register button to the
     * registration request; any other id is ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_tianyi_verification:
            onCaptchaRequestDate();
            break;
        case R.id.btn_tianyi_register:
            onRegisterRequestDate();
            break;
        default:
            break;
        }
    }

    /**
     * 验证码重发倒计时
     */
    private void gainAuthCode() {
        time = 60;
        timer = new Timer();
        // With an initial delay of 0 the first tick fires at once, so the button shows 59
        // immediately and reaches 0 sixty seconds later, when the handler cancels the timer.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                time--;
                // The tick runs on the timer thread, so the button is updated through mHandler on
                // the main thread instead of here.
                mHandler.sendEmptyMessage(COUNTDOWN);
            }
        }, 0, 1000);
    }

    /**
     * 获取生成验证码的请求数据对象
     */
    private void onCaptchaRequestDate() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        /** 显示加载框 */
        loadingDialog.show();
        // Set before sending because onPostExecute reads this field, not the task, to pick a
        // branch when the reply arrives; starting another request first changes that choice.
        TIANYI_CODE = TIANYI_CAPTCHA;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", getApp().getAccount().getAccount());
        /** 短信验证码类型 */
        map.put("Type", "1");
        map.put("timeStamp", String.valueOf(DateUtil.getDateMillisecond()));
        RegisterAsyncTask registerAsyncTask = new RegisterAsyncTask("api/account/captcha.do");
        registerAsyncTask.execute(map);
    }

    /**
     * 领取红包
     */
    private void onCoinRequestDate() {
        // Sent from the register success path without showing the dialog again, because it is
        // still open from the register click.
        TIANYI_CODE = TIANYI_COIN;
        Map<String, String> map = new HashMap<String, String>();
        map.put("grantType", "0");
        map.put("taskId", "100000978");
        map.put("mobile", getApp().getAccount().getAccount());
        map.put("coin", "50");
        // uuid joins the current millisecond count with the output of StringUtil.getRandom().
        map.put("uuid", String.valueOf(DateUtil.getDateMillisecond()) + StringUtil.getRandom());
        map.put("timeStamp", String.valueOf(DateUtil.getDateMillisecond()));
        RegisterAsyncTask registerAsyncTask = new RegisterAsyncTask("api/llb/grantCoin.do");
        registerAsyncTask.execute(map);
    }

    /**
     * 立即注册
     */
    private void onRegisterRequestDate() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        /** 显示加载框 */
        loadingDialog.show();
        TIANYI_CODE = TIANYI_REGISTER;
        Map<String, String> map = new HashMap<String, String>();
        map.put("userName", getApp().getAccount().getAccount());
        map.put("password", password);
        // The captcha is sent exactly as typed, with no empty check; the server reply decides
        // whether it is accepted.
        map.put("captcha", mEtVerification.getText().toString());
        map.put("timeStamp", String.valueOf(DateUtil.getDateMillisecond()));
        RegisterAsyncTask registerAsyncTask = new RegisterAsyncTask("api/account/register.do");
        registerAsyncTask.execute(map);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case COUNTDOWN:
                // At 0 (or below, when ticks outran the handler) the button is enabled again and
                // the timer stops. Otherwise it stays disabled and shows the seconds left, e.g.
                // time 42 shows the label followed by 42".
                if (time <= 0) {
                    mBtnVerification.setClickable(true);
                    mBtnVerification.setText("重发验证码");
                    timer.cancel();
                } else {
                    mBtnVerification.setClickable(false);
                    mBtnVerification.setText("重发验证码" + time + "\"");
                }
                break;
            }

        }
    };

    /**
     * Posts one parameter map to the service path given in the constructor and turns the JSON
     * reply into the next step; the captcha, register and coin requests all use it.
     */
    private class RegisterAsyncTask extends AsyncTask<Map<String, String>, Integer, JSONObject> {

        private PostTool mPostTool;

        public RegisterAsyncTask(String api) {
            mPostTool = new PostTool("https://open.e.189.cn/" + api);
        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            // Returning null is how onPostExecute learns the network is down; no request is sent
            // in that case.
            if (!NetworkUtil.isConnectedOrConnecting(TianYiVerificationActivity.this)) {
                return null;
            }
            return mPostTool.doPost(params[0]);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                if (result == null) {
                    if (loadingDialog != null) {
                        /** 关闭加载框 */
                        loadingDialog.dismiss();
                    }
                    displayToast("网络连接不可用");
                    return;
                }
                LogUtil.i(TAG, "result-->" + result.toString());
                BaseResult baseResult = new BaseResult(result);
                // A result code of 0 means success; any other code closes the dialog and shows the
                // server message.
                if (baseResult.getResult() == 0) {
                    switch (TIANYI_CODE) {
                    case TIANYI_REGISTER: {
                        /** 领取红包 */
                        onCoinRequestDate();
                        UserInfoCn21 userInfoCn21 = new UserInfoCn21(result);
                        String afterencrypt = "";
                        try {
                            AES mAes = new AES();
                            // If encryption throws, an empty string is stored as the encrypted
                            // password.
                            afterencrypt = mAes.encrypt(password.getBytes("UTF-8"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        getApp().getAccount().setCn21Configure(userInfoCn21);
                        getApp().getAccount().setCn21Password(afterencrypt);
                        break;
                    }
                    case TIANYI_CAPTCHA:
                        if (loadingDialog != null) {
                            /** 关闭加载框 */
                            loadingDialog.dismiss();
                        }
                        mTvQuestion.setText(getString(R.string.tianyi_register_verification));
                        /** 开始重发倒计时 */
                        gainAuthCode();
                        break;
                    case TIANYI_COIN:
                        getApp().getAccount().setCn21Coin("50");
                        // The binding reply arrives in onParseSuccess or onFailSession, which
                        // close the dialog and leave this screen.
                        new BindingCn21Req(1, getApp().getAccount().getCn21Password(), TianYiVerificationActivity.this, null,
                                TianYiVerificationActivity.this);
                        break;
                    }

                } else {
                    if (loadingDialog != null) {
                        /** 关闭加载框 */
                        loadingDialog.dismiss();
                    }
                    displayToast(baseResult.getMsg());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (loadingDialog != null) {
                    /** 关闭加载框 */
                    loadingDialog.dismiss();
                }
                displayToast("数据解析失败");
            }
            super.onPostExecute(result);
        }

    }

    @Override
    public void onFailSession(String errorInfo, int failCode, int id, Object callBackData) {
        if (loadingDialog != null) {
            /** 关闭加载框 */
            loadingDialog.dismiss();
        }
        if (1006 == failCode) {
            LogUtil.i(TAG, "已经绑定过天翼账号");
            /** 注册页面 */
            TianYiRegisterActivity.instance.finish();
            displayToast("注册成功");
            startActivity(new Intent(TianYiVerificationActivity.this, TianYiBindingActivity.class));
            finish();
        } else if (failCode != 1000) {
            displayToast(errorInfo);
            PushUtil2.init();
        }
    }

    @Override
    public void onParseSuccess(Object t, int id, Object callBackData) {
        LogUtil.i(TAG, "宝贝安绑定天翼账号成功");
        if (loadingDialog != null) {
            /** 关闭加载框 */
            loadingDialog.dismiss();
        }
        /** 注册页面 */
        TianYiRegisterActivity.instance.finish();
        getApp().getAccount().setCn21BindingTime(DateUtil.getDateMillisecond());
        finish();
        displayToast("注册成功");
        startActivity(new Intent(TianYiVerificationActivity.this, TianYiBindingActivity.class));
    }
}
