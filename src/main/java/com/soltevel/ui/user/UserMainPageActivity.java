/*
 * Shows the signed-in user's own profile page and links to the edit screen and the full-size
 * avatar. All content and listeners are set in onResume rather than initView, so edits made in
 * ModUserActivity appear when the user comes back.
 */
package com.soltevel.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.bean.User;
import com.soltevel.ui.image.ImgDetActivity;
import com.soltevel.ui.start.BaseUserActivity;

@HandleTitleBar(showBackBtn = true, showTitleText = R.string.title_view_user_info, showRightText = R.string.title_modify_user_info)
public class UserMainPageActivity extends BaseUserActivity implements View.OnClickListener {

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.user_main_page_layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		User user = getApp().getCurrentUser();
		TextView bindTextView = (TextView) findViewById(R.id.bind_phone_text_view_id);
		// An empty phone number is shown as a row of dashes instead.
		String bindTextContent = String.format("绑定手机\n%s", TextUtils.isEmpty(user.getPhone()) ? "-- -- -- -- -- --"
				: user.getPhone());
		SpannableString bindTextContentSpannableString = new SpannableString(bindTextContent);
		ForegroundColorSpan bindTextColor = new ForegroundColorSpan(getResources().getColor(
				R.color.main_page_user_name_text_color));
		// The first 4 characters are the bind label and get the name color at 1.2x size;
		// everything from index 4 onward, the newline plus phone, gets the secondary color at
		// normal size.
		bindTextContentSpannableString.setSpan(bindTextColor, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		bindTextContentSpannableString.setSpan(new RelativeSizeSpan(1.2f), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (bindTextContent.length() > 4) {
			ForegroundColorSpan phoneTextColor = new ForegroundColorSpan(getResources().getColor(
					R.color.main_page_user_sc_text_color));
			bindTextContentSpannableString.setSpan(phoneTextColor, 4, bindTextContent.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			bindTextContentSpannableString.setSpan(new RelativeSizeSpan(1.0f), 4, bindTextContent.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		bindTextView.setText(bindTextContentSpannableString);
		bindTextView.setOnClickListener(this);
		findViewById(R.id.right_text_id).setOnClickListener(this);
		findViewById(R.id.user_avatar_id).setOnClickListener(this);
		// The name is formatted as userName(relateName); for example, name A with relation B shows
		// A(B).
		initUserInfo(user.getBigHeadPic(), String.format("%1$s(%2$s)", user.getUserName(), user.getRelateName()),
				user.getSchoolName(), user.getClassName());
	}

	@Override
	public void onClick(View v) {
		// The title-bar text opens the edit screen, and the avatar opens ImgDetActivity with the
		// large avatar URL.
		switch (v.getId()) {
		case R.id.right_text_id:
			startActivity(new Intent(this, ModUserActivity.class));
			break;
		case R.id.user_avatar_id:
			ImgDetActivity._startActivity(getCurrentUser().getBigHeadPic(), this);
			break;
		}
	}

}
