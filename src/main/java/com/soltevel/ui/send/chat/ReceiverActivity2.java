/*
 * Profile screen for a chat contact, built on UserActivity's layout. It opens either from explicit
 * extras or from a contact id looked up in the local receiver table. initView copies the extras
 * into fields, closes the screen when no valid uid came in, and wires the avatar, message, dial
 * and bound-phone views. The message button opens ChatActivity unless the first_login extra is
 * true, in which case it shows a dialog saying the user has no client installed.
 */
package com.soltevel.ui.send.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltevel.R;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.bean.ChatReceiver;
import com.soltevel.db.DataBaseFactory;
import com.soltevel.ui.image.ImgDetActivity;
import com.soltevel.ui.user.UserActivity;

@HandleTitleBar(showBackBtn = true, showTitleText = R.string.text_view_other_user_info)
public class ReceiverActivity2 extends UserActivity implements View.OnClickListener, DialogInterface.OnClickListener {

	/**
	 * Extra keys written by _startActivity and read back in initView and onClick.
	 */
	public static final String ID_TAG = "uid";
	public static final String NAME_TAG = "name";
	public static final String AVATAR_TAG = "avatar";
	public static final String PHONE_TAG = "phone";
	public static final String FIRST_LOGIN = "first_login";

	private String avatar;
	private int uid;
	private String phone;
	/**
	 * Built on the first message tap for a first-login user, reused after that, and dismissed in
	 * onDestroy.
	 */
	public AlertDialog dialog;

	public static void _startActivity(Context context, String name, String avatar, int uid, String phone,
			boolean firstLogin) {
		Intent intent = new Intent(context, ReceiverActivity2.class);
		intent.putExtra(NAME_TAG, name);
		intent.putExtra(AVATAR_TAG, avatar);
		intent.putExtra(ID_TAG, uid);
		intent.putExtra(PHONE_TAG, phone);
		intent.putExtra(FIRST_LOGIN, firstLogin);
		context.startActivity(intent);
	}

	/**
	 * Opens nothing when the contact id has no row in the local receiver table; only a short toast
	 * appears.
	 */
	public static void _startActivity(Context context, int contactId) {
		ChatReceiver receiver = DataBaseFactory.getInstance().getChatDbHelper().getReceiverTbHandler()
				.queryReceiver(contactId);
		if (receiver == null) {
			Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
		} else {
			ReceiverActivity2._startActivity(context, receiver.getUserName(), receiver.getAvatar(),
					receiver.getContactId(), receiver.getPhone(), receiver.isFirstLogin());
		}
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		String name = getIntent().getStringExtra(NAME_TAG);
		avatar = getIntent().getStringExtra(AVATAR_TAG);
		// The default of -1 marks a missing uid, and any negative uid closes the screen.
		uid = getIntent().getIntExtra(ID_TAG, -1);
		phone = getIntent().getStringExtra(PHONE_TAG);
		if (uid < 0) {
			displayToast("获取用户信息失败");
			finish();
		} else {
			initUserInfo(avatar, name, null, null);
			findViewById(R.id.user_avatar_id).setOnClickListener(this);
			findViewById(R.id.send_msg_btn_text_id).setOnClickListener(this);
			findViewById(R.id.dial_phone_btn_text_id).setOnClickListener(this);
			TextView bindPhone = (TextView) findViewById(R.id.bind_phone_text_view_id);
			bindPhone.setOnClickListener(this);
			// The text is a four-character label, a newline, and then either the phone or a dash
			// placeholder when the phone is null or empty.
			String text = String.format("绑定手机\n%s", TextUtils.isEmpty(phone) ? "-- -- -- -- -- --" : phone);
			SpannableString spannableString = new SpannableString(text);
			ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(
					R.color.main_page_user_name_text_color));
			// Range 0 to 4 covers exactly the label, which gets the name color at 1.2 times size.
			// The rest, newline included, gets the secondary color.
			spannableString.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new RelativeSizeSpan(1.2f), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (text.length() > 4) {
				span = new ForegroundColorSpan(getResources().getColor(R.color.main_page_user_sc_text_color));
				spannableString.setSpan(span, 4, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new RelativeSizeSpan(1.0f), 4, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			bindPhone.setText(spannableString);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title shows the own-profile text when the intent's uid matches the logged-in user,
		// and the other-user text otherwise.
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.text_title_id)).setText(uid == getApp().getCurrentUser().getUid() ? "个人资料" : "他人资料");
	}

	@Override
	protected void loadBg() {
		// Other users always get the bundled background image; only the user's own profile uses
		// the base class background.
		if (getApp().getCurrentUser().getUid() != uid) {
			((ImageView) findViewById(R.id.user_bg_info_id)).setImageResource(R.drawable.user_bg_png);
		} else {
			super.loadBg();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_avatar_id:
			ImgDetActivity._startActivity(avatar, this);
			break;
		case R.id.send_msg_btn_text_id:
			// Read from the intent on each tap; a missing extra counts as false, which opens the
			// chat.
			boolean firstLogin = getIntent().getBooleanExtra(FIRST_LOGIN, false);
			if (firstLogin) {
				if (dialog == null) {
					dialog = new AlertDialog.Builder(this).setPositiveButton("确定", this)
							.setMessage("该用户未安装宝贝安客户端").create();
				}
				dialog.show();
			} else {
				ChatActivity._startActivity(this, uid);
			}
			break;
		case R.id.dial_phone_btn_text_id:
			// A phone made only of spaces counts as unbound too, since its trimmed length is 0.
			if (TextUtils.isEmpty(phone) || TextUtils.getTrimmedLength(phone) < 1) {
				displayToast("没有绑定手机");
			} else {
				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:".concat(phone))));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps a dialog still on screen from outliving its window.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
