/*
 * Feedback form whose title-bar send button submits the typed text as a feedback request. Empty
 * input gets a toast and no request, and a successful reply shows a long thank-you toast and
 * closes the screen.
 */
package com.soltevel.ui.setting.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.soltevel.R;
import com.soltevel.activity.BaseNetworkActivity;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.bean.CommonResult;
import com.soltevel.request.FeedBackReq;
import com.soltevel.request.action.OnFailSessionObserver;
import com.soltevel.request.action.OnParseObserver;

@HandleTitleBar(showBackBtn = true, showTitleText = R.string.text_feedback, showRightText = R.string.text_send)
public class FeedbackActivity extends BaseNetworkActivity implements OnParseObserver<CommonResult>, OnFailSessionObserver, View.OnClickListener {

	private EditText feedBackText;

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.feed_back_activity);
		// right_text_id is the title-bar send text enabled by showRightText in the annotation.
		findViewById(R.id.right_text_id).setOnClickListener(this);
		feedBackText = (EditText) findViewById(R.id.feed_back_content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_text_id:
			// A null Editable counts as empty, and only a zero-length string is rejected; text
			// made only of spaces is still sent.
			String content = feedBackText.getText() == null ? "" : feedBackText.getText().toString();
			if (TextUtils.isEmpty(content)) {
				displayToast(getString(R.string.text_send_msg_not_empty));
			} else {
				new FeedBackReq(content, this, this, this);
			}
			break;
		default:break;
		}
	}

	@Override
	public void onParseSuccess(CommonResult t) {
		displayToast("反馈成功，谢谢您的对宝贝安的支持，我们将尽最大努力解决您的问题", Toast.LENGTH_LONG);
		finish();
	}
	
	
}
