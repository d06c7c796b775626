/*
 * Runs phone-and-password sign-in and then an optional chain of follow-up account calls before
 * opening the main screen. doLogin validates the fields and sends a LoginRequest, and the outcome
 * comes back through onParseSuccess or onFailSession, keyed by each request's HASH_CODE. A
 * successful login may trigger a binding query, whose result can start a series of form posts run
 * by the inner RegisterAsyncTask. The REGISTER_CODE field is shared state: each request method
 * sets it just before posting, so onPostExecute knows how to parse the reply and which step comes
 * next. Every branch of the chain that ends calls intentMain.
 */
package com.soltevel.ui.login;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.soltevel.R;
import com.soltevel.activity.BaseNetworkActivity;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.bean.BindingUserCn21;
import com.soltevel.bean.CoinCn21;
import com.soltevel.bean.LocalUser;
import com.soltevel.bean.User;
import com.soltevel.bean.UserInfoCn21;
import com.soltevel.db.DataBaseFactory;
import com.soltevel.push.PushUtil2;
import com.soltevel.request.LoginRequest;
import com.soltevel.request.QueryBindingCn21Req;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.statist.util.SystemAid;
import com.soltevel.task.EditIconListener;
import com.soltevel.ui.start.MainActivity;
import com.soltevel.ui.widget.LoadingDialog;
import com.soltevel.ui.window.AlreadyLoginWindow;
import com.soltevel.ui.window.LoginHelpWindow;
import com.soltevel.ui.window.ReLoginWindow;
import com.soltevel.util.AppUtil;
import com.soltevel.util.DateUtil;
import com.soltevel.util.NetworkUtil;
import com.soltevel.util.PostTool;
import com.soltevel.util.StringUtil;
import com.soltevel.util.aes.AES;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@HandleTitleBar(showTitleText = R.string.app_name)
public class LoginActivity extends BaseNetworkActivity implements
        View.OnClickListener, OnParseObserver2<Object> {

    /**
     * Each of these popup windows is created on first use and then reused, so repeated taps show
     * the same instance.
     */
    private LoginHelpWindow helpWindow;
    private AlreadyLoginWindow alreadyLoginWindow;
    private ReLoginWindow reLoginWindow;
    private EditText account, psw;
    private Button text;
    private final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Holds the last password decrypted in onRegisterRequestDate; if decryption throws, the
     * previous value (initially "") is what gets posted.
     */
    private String decryptStr = "";
    /**
     * These codes are stored in REGISTER_CODE to tell onPostExecute which reply it is parsing; the
     * values only have to be distinct.
     */
    private final int REGISTER_LOGIN = 0;// 天翼登陆
    private final int REGISTER_COIN = 1;// 查看天翼币
    private final int REGISTER_SIGN_MDNBYIMS = 2;// 查询当前登陆用户的手机号选用同一个信息
    private final int REGISTER_IMSI_LOGIN = 3;// 天翼登陆
    /**
     * Written by each request method immediately before its task executes, and read later in
     * onPostExecute on the main thread, so it reflects the most recently started request.
     */
    private int REGISTER_CODE;
    /**
     * Number returned by the IMSI lookup, compared against the stored account before the IMSI
     * login is tried.
     */
    private String phone;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.login_activity);
        this.account = (EditText) this.findViewById(R.id.login_account_edt_id);
        this.psw = (EditText) this.findViewById(R.id.login_psw_edt_id);
        this.findViewById(R.id.find_help_id).setOnClickListener(this);
        this.findViewById(R.id.login_text_view_id).setOnClickListener(this);
        this.findViewById(R.id.find_psw_text_id).setOnClickListener(this);
        this.findViewById(R.id.register_new_user_id).setOnClickListener(this);
        new EditIconListener(account, this.findViewById(R.id.login_user_del))
                .setRelateTextView(psw);
        new EditIconListener(psw, this.findViewById(R.id.login_pwd_del));
        // Pre-fills both fields from the stored account, so a password saved after a first-login
        // change shows up here.
        account.setText(getApp().getAccount().getAccount());
        this.psw.setText(getApp().getAccount().getPsw());
        // The local database is cleared every time this screen is built.
        DataBaseFactory.getInstance().cleanDB();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The null check means the re-login popup is built and shown once per activity instance,
        // even though focus changes fire many times.
        if (this.getIntent().hasExtra("re_login") && this.reLoginWindow == null) {
            reLoginWindow = new ReLoginWindow(this, this);
            reLoginWindow.showAtTop(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // There is no break here, so a forced login also falls through to dismiss the
            // already-logged-in popup.
            case R.id.text_already_login_yes_id:
                doLogin(true);// 返回true强制登录
            case R.id.text_already_login_no_id:
                if (alreadyLoginWindow != null) {
                    alreadyLoginWindow.dismiss();
                }
                break;
            case R.id.text_re_login_id:
                // The database is closed before the forced re-login, and the popup is dismissed
                // before the request is sent.
                DataBaseFactory.getInstance().closeDB();
                if (reLoginWindow != null) {
                    reLoginWindow.dismiss();
                }
                doLogin(true);
                break;
            case R.id.login_text_view_id:
                doLogin(false);// 返回false普通登录
                break;
            case R.id.find_psw_text_id:
                FindPswActivity._startActivity(this, account.getText()
                        .toString().trim());
                break;
            case R.id.find_help_id:
                if (helpWindow == null) {
                    helpWindow = new LoginHelpWindow(this);
                }
                helpWindow.showAtTop(this);
                break;
            case R.id.register_new_user_id:
                this.toRegister();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // The local broadcast goes only to receivers in this app that are registered for this
        // action string.
        super.onBackPressed();
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent("finish_all_activity_parent"));
    }

    @Override
    public void onParseSuccess(Object t, int id, Object callBackData) {
        // A null payload is ignored for every request id.
        if (t == null)
            return;

        switch (id) {
            case LoginRequest.HASH_CODE:
                final User user = (User) t;
                // The stored credentials come from the field tags set in doLogin, that is, the
                // trimmed text as it was when the request was sent, not the current field
                // contents; a missing tag becomes "".
                this.getApp()
                        .getAccount()
                        .updateAccount(
                                new LocalUser(this.account
                                        .getTag() == null ? ""
                                        : this.account.getTag()
                                                .toString(), this.psw
                                        .getTag() == null ? "" : this.psw
                                        .getTag().toString(), user));
                // If either Cn21 value is missing, the binding query's callback decides the next
                // step. With both stored, go straight to main.
                if (!StringUtil.isEmpty(getApp().getAccount()
                        .getCn21AccessToken())
                        || !StringUtil.isEmpty(getApp().getAccount()
                                .getCn21Password())) {
                    // The outcome of this query arrives either in the QueryBindingCn21Req case
                    // below or in onFailSession.
                    new QueryBindingCn21Req(this, this, this);
                    return;
                }
                this.intentMain();
                break;
            case QueryBindingCn21Req.HASH_CODE:
                BindingUserCn21 userCn21 = (BindingUserCn21) t;
                // Appending "000" to the text form multiplies the value by 1000 (12 becomes
                // 12000); a value that does not parse as a long throws.
                this.getApp()
                        .getAccount()
                        .setCn21BindingTime(
                                Long.valueOf(userCn21.getCtime() + "000"));
                // The binding password is stored even when it is empty, and the branch below reads
                // the same value.
                this.getApp().getAccount().setCn21Password(userCn21.getUserpwd());
                // With a binding password, the Cn21 login chain starts. Without one, a telecom SIM
                // with a readable IMSI looks up its number; every other branch ends in intentMain.
                if (StringUtil.isEmpty(userCn21.getUserpwd())) {
                    this.onRegisterRequestDate();
                } else {
                    // The operator check compares the SIM operator name against a fixed string.
                    if ("中国电信".equals(SystemAid.getSimOperatorNameString(this))) {
                        if (StringUtil.isEmpty(SystemAid.getImsi(this))) {
                            // 根据IMSI查询本机手机号码
                            this.onQueryMDNByIMSIDate();
                        } else {
                            this.intentMain();
                        }
                    } else {
                        this.intentMain();
                    }
                }
                break;
        }
    }

    @Override
    public void onFailSession(String errorInfo, int failCode, int id,
            Object callBackData) {
        switch (id) {
            case LoginRequest.HASH_CODE:
                // Base failure handling runs first, then the code-specific popup.
                super.onFailSession(errorInfo, failCode, id, callBackData);

                if (1003 == failCode) {// 如果返回的错误码为已经登录，则提示用户是否继续登录。
                    // The popup's yes button reaches onClick, which calls doLogin(true) to force
                    // the login.
                    if (alreadyLoginWindow == null) {
                        alreadyLoginWindow = new AlreadyLoginWindow(this, this);
                    }
                    alreadyLoginWindow.showAtTop(this);
                }
                break;
            case QueryBindingCn21Req.HASH_CODE:
                if (failCode == 1005) {
                    // This code stores -1 as the binding time and goes straight to the main
                    // screen, skipping the base failure handling.
                    getApp().getAccount().setCn21BindingTime(-1L);
                    this.intentMain();
                } else {
                    super.onFailSession(errorInfo, failCode, id, callBackData);
                    // Any failure code other than this one and 1005 also runs the push
                    // initialisation.
                    if (failCode != 1000) {
                        PushUtil2.init();
                    }
                }
                break;
        }
    }

    private void doLogin(boolean force) {
        // Both inputs are trimmed and null-safe, so surrounding spaces never reach the request.
        String aText = account.getText() == null ? "" : account.getText()
                .toString().trim();
        String pText = psw.getText() == null ? "" : psw.getText().toString().trim();
        if (TextUtils.isEmpty(aText)) {
            displayToast(getString(R.string.text_account_not_empty));
            return;
        }
        // The pattern requires exactly 11 digits with a leading 1: "13800000000" passes, while
        // "1380000000" (10 digits) or "23800000000" is rejected.
        if (!aText.matches("^1[0-9][0-9]{9}$")) {
            displayToast(getString(R.string.text_account_is_not_phone));// 不是
            // 手机号码
            return;
        }
        if (TextUtils.isEmpty(pText)) {
            displayToast(getString(R.string.text_psw_not_empty));
            return;
        }

        // The tags keep the exact values sent, which onParseSuccess later saves as the account
        // credentials.
        account.setTag(aText);
        psw.setTag(pText);
        // The force flag is true only when called from the already-logged-in or re-login popups.
        new LoginRequest(AppUtil.getDeviceId(this), aText, pText, force, this, this,
                this);
    }

    /**
     * 跳转至注册页面
     */
    private void toRegister() {
        Intent toRegisterActivity = new Intent(this, RegisterActivity.class);
        startActivity(toRegisterActivity);
    }

    /**
     * 天翼登陆
     */
    private void onRegisterRequestDate() {
        REGISTER_CODE = REGISTER_LOGIN;
        try {
            AES mAes = new AES();
            decryptStr = mAes
                    .decrypt(getApp().getAccount().getCn21Password());
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        Map<String, String> map = new HashMap<String, String>();
        // The user name sent is the current user's phone, not the text in the account field.
        map.put("userName", getCurrentUser().getPhone());
        map.put("password", decryptStr);
        map.put("timeStamp", String.valueOf(DateUtil.getDateMillisecond()));
        // The path is appended to the task's fixed base URL.
        RegisterAsyncTask registerAsyncTask = new RegisterAsyncTask(
                "api/account/login.do");
        registerAsyncTask.execute(map);
    }

    /**
     * 查看用户天翼币
     */
    private void onUsetCoinRequestDate() {
        REGISTER_CODE = REGISTER_COIN;
        Map<String, String> map = new HashMap<String, String>();
        // The access token read here is the one stored by setCn21Configure in the preceding login
        // step.
        map.put("accessToken", getApp().getAccount().getCn21AccessToken());
        map.put("timeStamp", String.valueOf(DateUtil.getDateMillisecond()));
        RegisterAsyncTask registerAsyncTask = new RegisterAsyncTask(
                "api/llb/getUserCoin.do");
        registerAsyncTask.execute(map);
    }

    /**
     * 根据IMSI查询本机手机号码
     */
    private void onQueryMDNByIMSIDate() {
        REGISTER_CODE = REGISTER_SIGN_MDNBYIMS;
        Map<String, String> map = new HashMap<String, String>();
        map.put("imsi", SystemAid.getImsi(this));
        map.put("timeStamp", String.valueOf(DateUtil.getDateMillisecond()));
        RegisterAsyncTask registerAsyncTask = new RegisterAsyncTask(
                "api/clientSuit/queryMDNByIMSI.do");
        registerAsyncTask.execute(map);
    }

    /**
     * 天翼登陆
     */
    private void onLoginImsi() {
        REGISTER_CODE = REGISTER_IMSI_LOGIN;
        Map<String, String> map = new HashMap<String, String>();
        map.put("imsi", SystemAid.getImsi(this));
        map.put("timeStamp", String.valueOf(DateUtil.getDateMillisecond()));
        RegisterAsyncTask registerAsyncTask = new RegisterAsyncTask(
                "api/account/loginByIMSI.do");
        registerAsyncTask.execute(map);
    }

    private void intentMain() {
        // A returning user gets default settings and the main screen, with CLEAR_TOP removing
        // activities above an existing main instance; a first-time user is sent to change the
        // password instead.
        if (!getCurrentUser().isFirstLogin()) {
            getApp().getConfig().setDefaultSetting();
            startActivity(new Intent(this, MainActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            displayToast("登录成功");
        } else {
            // Uses the password tag from doLogin, so the value passed on is the one that logged
            // in.
            CharSequence password = psw.getTag().toString();
            // With an empty password this returns before finish(), so the login screen stays open.
            if (TextUtils.isEmpty(password))
                return;
            // The true flag makes ModPswActivity use its old-password change path.
            ModPswActivity._startActivity(this, true, password.toString());
        }
        finish();
    }

    /**
     * Posts one parameter map to an endpoint off the main thread and routes the JSON reply by
     * REGISTER_CODE. Each instance runs a single request.
     */
    private class RegisterAsyncTask extends
            AsyncTask<Map<String, String>, Integer, JSONObject> {

        private PostTool mPostTool;

        public RegisterAsyncTask(String api) {
            super();
            // Every endpoint shares this base URL; the constructor argument supplies only the
            // path.
            mPostTool = new PostTool("https://open.e.189.cn/" + api);
        }

        @Override
        protected void onPreExecute() {
            // The loading dialog is a field shared with the activity, created once and reused by
            // every task.
            if (dialog == null) {
                dialog = new LoadingDialog(LoginActivity.this);
            }
            dialog.show();

        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            // Returns null when there is no connection; onPostExecute treats that the same as a
            // failed post.
            if (!NetworkUtil.isConnectedOrConnecting(LoginActivity.this))
                return null;
            // Only the first map passed to execute is posted.
            return mPostTool.doPost(params[0]);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // The dialog is hidden before any branch runs, including the no-network case.
            dialog.hide();
            try {
                if (result == null) {
                    // A null result shows the network toast and stops the chain with no
                    // navigation.
                    LoginActivity.this.displayToast("网络连接不可用");
                } else {
                    switch (REGISTER_CODE) {
                        case REGISTER_LOGIN:// 登陆
                            UserInfoCn21 userInfoCn21 = new UserInfoCn21(result);
                            // A result of 0 stores the returned configuration and chains to the
                            // coin query; any other value goes straight to the main screen.
                            if (userInfoCn21.getResult() == 0) {
                                getApp().getAccount().setCn21Configure(
                                        userInfoCn21);
                                onUsetCoinRequestDate();
                            } else {
                                LoginActivity.this.intentMain();
                            }
                            break;
                        case REGISTER_COIN:// 查看用户天翼币
                            CoinCn21 coinCn21 = new CoinCn21(result);
                            // Both branches open the main screen; the coin value is stored only
                            // when the result is 0.
                            if (coinCn21.getResult() == 0) {
                                getApp()
                                        .getAccount()
                                        .setCn21Coin(
                                                String.valueOf(coinCn21.getCoin()));
                                LoginActivity.this.intentMain();
                            } else {
                                LoginActivity.this.intentMain();
                            }
                            break;
                        case REGISTER_SIGN_MDNBYIMS:// 查询当前登陆用户的手机号选用同一个信息
                            // The IMSI login is tried only when the lookup succeeds and the
                            // returned number equals the stored account number; otherwise the
                            // chain ends at the main screen.
                            if (0 == result.getInt("result")) {
                                phone = result.getString("mdn");
                                // 服务器返回的手机号与天翼账号手机号相同
                                if (phone.equals(getApp().getAccount()
                                        .getAccount())) {
                                    onLoginImsi();
                                } else {
                                    LoginActivity.this.intentMain();
                                }
                            } else {
                                LoginActivity.this.intentMain();
                            }
                            break;
                        case REGISTER_IMSI_LOGIN:// 天翼登陆
                            // Handled the same way as REGISTER_LOGIN, so a successful IMSI login
                            // also leads to the coin query.
                            UserInfoCn21 infoCn21 = new UserInfoCn21(result);
                            if (infoCn21.getResult() == 0) {
                                getApp().getAccount().setCn21Configure(
                                        infoCn21);
                                onUsetCoinRequestDate();
                            } else {
                                LoginActivity.this.intentMain();
                            }
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }

    }

}
