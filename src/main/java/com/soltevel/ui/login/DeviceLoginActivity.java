/*
 * Confirms a wristband binding for a code handed in through the launching intent. initView shows
 * the code from the "msg" extra. A confirm click sends that code in a WdChildRequest with this
 * activity as observer, and a success whose task id matches that request moves on to
 * LocationActivity. Cancel and the back key both return to SelectLoginMethodActivity and finish
 * this screen, so it does not stay on the stack.
 */
package com.soltevel.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.activity.BaseNetworkActivity;
import com.soltevel.request.WdChildRequest;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.ui.location.LocationActivity;

public class DeviceLoginActivity extends BaseNetworkActivity implements View.OnClickListener, OnParseObserver2<Object> {
    private TextView loginUsername;

    private String wd_code;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_device_login);
        loginUsername = (TextView) findViewById(R.id.device_login_username);
        // The launching intent must carry an extras bundle, and its "msg" value becomes the code
        // that is shown and later sent.
        wd_code = getIntent().getExtras().getString("msg");
        loginUsername.setText(this.wd_code);
        findViewById(R.id.wdcode_login).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
    }

    private void toMainActivity() {
        startActivity(new Intent(DeviceLoginActivity.this, LocationActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(DeviceLoginActivity.this, SelectLoginMethodActivity.class));
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wdcode_login:
                // The request uses the label's current text, which initView filled from the
                // intent, so the code sent is the one displayed.
                new WdChildRequest(loginUsername.getText().toString(), DeviceLoginActivity.this, DeviceLoginActivity.this, DeviceLoginActivity.this);
                break;
            case R.id.cancel_btn:
                startActivity(new Intent(DeviceLoginActivity.this, SelectLoginMethodActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onParseSuccess(final Object t, int taskId, Object callBackData) {
        // Only the bind request's task id leads anywhere, and any other task id is ignored.
        switch (taskId) {
            // wristband bind request
            case WdChildRequest.HASH_CODE: {
                displayToast("腕带绑定成功");
                toMainActivity();
                break;
            }
            default:
                break;
        }
    }

}
