/*
 * Home screen after login. initView starts push handling, wires every entry's click, attaches a
 * BadgeView to the entries that show counts, and registers one local receiver for push, info,
 * safety and message updates plus a finish-all action. updateBadges reads the counts from the
 * app's NumConf and UnreadReceiver; it runs on resume, on each update broadcast and when the class
 * space overlay is hidden. Class space is a fragment shown in an overlay container on this screen.
 */
package com.soltevel.ui.start;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.soltevel.R;
import com.soltevel.action.OnVisibleListener;
import com.soltevel.activity.BaseFragmentActivity;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.bean.Food;
import com.soltevel.bean.User;
import com.soltevel.broadcast.UnreadReceiver;
import com.soltevel.preference.NumConf;
import com.soltevel.push.PushUtil2;
import com.soltevel.request.FoodListRequest;
import com.soltevel.request.action.OnParseObserver;
import com.soltevel.ui.blog.BlogListFragment;
import com.soltevel.ui.bus.BusMapActivity;
import com.soltevel.ui.info.InfoActivity;
import com.soltevel.ui.location.LocationActivity;
import com.soltevel.ui.login.WdCodeLoginActivity;
import com.soltevel.ui.safe.SafeActivity;
import com.soltevel.ui.send.chat.ChatMainActivity;
import com.soltevel.ui.send.food2.FoodDetActivity;
import com.soltevel.ui.send.homework.HWListActivity;
import com.soltevel.ui.send.notice.NoticeListActivity;
import com.soltevel.ui.setting.SettingActivity;
import com.soltevel.ui.shop.BabyShopActivity;
import com.soltevel.ui.user.UserMainPageActivity;
import com.soltevel.ui.widget.BadgeView;

import java.util.List;

/**
 * 主界面：登录后进入。启动推送，显示各模块入口及其未读数，班级空间以浮层显示。
 * 有权限码的模块先检查权限：2010 考勤、2011 校车、21 即时消息、22 班级空间、23 作业、24 公告、26 资讯、27 腕带。
 */
@HandleTitleBar(showTitleText = R.string.app_name)
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener, OnVisibleListener {

	private BadgeView noticeBadge, hwBadge, infoBadge, safeBadge, busBadge, blogBadge, chatBadge;

	private View blogContainer;

	/**
	 * The finish-all action closes this screen; every other registered action only rereads the
	 * badge counts.
	 */
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("finish_all_activity_parent".equals(intent.getAction())) {
				finish();
			} else {
				updateBadges();
			}
		}
	};

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.main_activity_layout);

		PushUtil2.init();

		// Every id here must exist in the layout, or findViewById returns null and the loop
		// throws.
		int[] entries = { R.id.main_notice_id, R.id.main_homework_id, R.id.main_food_id, R.id.main_info_id,
				R.id.main_safe_id, R.id.main_bus_id, R.id.main_blog_id, R.id.main_chat_id, R.id.main_contacts_id,
				R.id.main_wristband_id, R.id.main_shop_id, R.id.main_setting_id, R.id.main_user_layout_id };
		for (int id : entries) {
			findViewById(id).setOnClickListener(this);
		}
		// BadgeView moves each target into a new FrameLayout but keeps the same view object, so
		// the click listeners set above still work.
		noticeBadge = badge(R.id.main_notice_id);
		hwBadge = badge(R.id.main_homework_id);
		infoBadge = badge(R.id.main_info_id);
		safeBadge = badge(R.id.main_safe_id);
		busBadge = badge(R.id.main_bus_id);
		blogBadge = badge(R.id.main_blog_id);
		chatBadge = badge(R.id.main_chat_id);

		blogContainer = findViewById(R.id.main_blog_container_id);

		IntentFilter filter = new IntentFilter("push_call_back_parent");
		filter.addAction("info_call_back_parent");
		filter.addAction("message_safe_change_tag_parent");
		filter.addAction("message_call_back_parent");
		filter.addAction("finish_all_activity_parent");
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
	}

	/**
	 * Red badge with white text and zero margin, so it sits flush in the target's top right
	 * corner, the BadgeView default position.
	 */
	private BadgeView badge(int targetId) {
		BadgeView badge = new BadgeView(this, findViewById(targetId));
		badge.setBadgeBackgroundColor(Color.RED);
		badge.setTextColor(Color.WHITE);
		badge.setBadgeMargin(0);
		return badge;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 头部（头像、名字、学校班级）每次回到前台都重新填，设置里改过的头像才会显示
		User user = getCurrentUser();
		((TextView) findViewById(R.id.main_user_name_id)).setText(TextUtils.isEmpty(user.getRelateName())
				? user.getUserName() : String.format("%1$s(%2$s)", user.getUserName(), user.getRelateName()));
		((TextView) findViewById(R.id.main_user_class_id)).setText(String.format("%1$s %2$s",
				user.getSchoolName(), user.getClassName()));
		// In the header above, a non-empty relate name is shown in parentheses, e.g. Tom(Dad), and
		// the second line joins school and class with a space.
		ImageLoader.getInstance().displayImage(user.getHeadPic(),
				(ImageView) findViewById(R.id.main_user_avatar_id), getApp().getDefAvatarOp());
		updateBadges();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
	}

	/**
	 * 按未读数显示角标，0 时隐藏
	 */
	private void updateBadges() {
		// Each badge maps to one counter: safety uses getAttNum, class space uses getBlogCmt, and
		// chat uses the count kept by UnreadReceiver.
		NumConf num = getApp().getNumConf();
		setCount(noticeBadge, num.getNoticeNum());
		setCount(hwBadge, num.getHwNum());
		setCount(infoBadge, num.getInfoNum());
		setCount(safeBadge, num.getAttNum());
		setCount(busBadge, num.getBusNum());
		setCount(blogBadge, num.getBlogCmt());
		setCount(chatBadge, UnreadReceiver.getUnreadCount());
	}

	private static void setCount(BadgeView badge, int count) {
		// Caps the label: 150 shows as 99+, 7 as 7; zero or a negative count hides the badge.
		badge.setText(count > 99 ? "99+" : String.valueOf(count));
		badge.setVisibility(count > 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.main_notice_id:
				if (allowed(24)) startActivity(new Intent(this, NoticeListActivity.class));
				break;
			case R.id.main_homework_id:
				if (allowed(23)) startActivity(new Intent(this, HWListActivity.class));
				break;
			case R.id.main_food_id:
				openLatestFood();
				break;
			case R.id.main_info_id:
				if (allowed(26)) startActivity(new Intent(this, InfoActivity.class));
				break;
			case R.id.main_safe_id:
				if (allowed(2010)) startActivity(new Intent(this, SafeActivity.class));
				break;
			case R.id.main_bus_id:
				if (allowed(2011)) BusMapActivity._startActivity(this);
				break;
			case R.id.main_blog_id:
				if (allowed(22)) showBlog();
				break;
			case R.id.main_chat_id:
				if (allowed(21)) startActivity(new Intent(this, ChatMainActivity.class));
				break;
			case R.id.main_contacts_id:
				// Same permission as chat; opens the chat screen directly on its contacts tab.
				if (allowed(21)) startActivity(new Intent(this, ChatMainActivity.class)
						.putExtra(ChatMainActivity.TAB_TAG, ChatMainActivity.TAB_CONTACTS));
				break;
			case R.id.main_wristband_id:
				if (allowed(27)) openWristband();
				break;
			case R.id.main_shop_id:
				// Shop, settings and the user page are opened without a permission check.
				startActivity(new Intent(this, BabyShopActivity.class));
				break;
			case R.id.main_setting_id:
				startActivity(new Intent(this, SettingActivity.class));
				break;
			case R.id.main_user_layout_id:
				startActivity(new Intent(this, UserMainPageActivity.class));
				break;
		}
	}

	private boolean allowed(int code) {
		// Returns the app's verdict for code; on refusal it shows the no-permission toast itself,
		// so callers need no else branch.
		if (getApp().checkAuthCode(code)) {
			return true;
		}
		displayToast(getString(R.string.main_text_no_auth));
		return false;
	}

	/**
	 * 食谱：取学校最新一份食谱打开详情
	 */
	private void openLatestFood() {
		new FoodListRequest(new OnParseObserver<List<Food>>() {
			@Override
			public void onParseSuccess(List<Food> foods) {
				// A null or empty result only shows a toast; otherwise the id of the first item
				// opens the detail screen.
				if (foods == null || foods.isEmpty()) {
					displayToast(getString(R.string.main_text_no_food));
				} else {
					FoodDetActivity._startActivity(MainActivity.this, foods.get(0).getId());
				}
			}
		});
	}

	/**
	 * 腕带：已绑定（定位界面记下了腕带号）直接进定位界面，否则先输入腕带号绑定
	 */
	private void openWristband() {
		// The preference file name includes the current user's uid, so each account keeps its own
		// wristband code; a missing code reads as empty and leads to the wristband login screen.
		String code = getSharedPreferences("babysafe_wd_info" + getCurrentUser().getUid(), Context.MODE_PRIVATE)
				.getString("wd_code", "");
		startActivity(new Intent(this, TextUtils.isEmpty(code) ? WdCodeLoginActivity.class : LocationActivity.class));
	}

	private void showBlog() {
		// Added once under BlogListFragment.TAG and only shown afterwards, so the fragment and its
		// state survive between openings.
		Fragment blog = getSupportFragmentManager().findFragmentByTag(BlogListFragment.TAG);
		if (blog == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main_blog_container_id, new BlogListFragment(), BlogListFragment.TAG).commit();
		} else {
			getSupportFragmentManager().beginTransaction().show(blog).commit();
		}
		blogContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * 班级空间浮层显示或隐藏（其返回键隐藏自己）
	 */
	@Override
	public void onVisibleChange(boolean visible, String through) {
		// Reacts only to the class space fragment; hiding it rereads all counts, including the
		// class space comment count.
		if (BlogListFragment.TAG.equals(through)) {
			blogContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
			if (!visible) {
				updateBadges();
			}
		}
	}

	@Override
	public void onBackPressed() {
		Fragment blog = getSupportFragmentManager().findFragmentByTag(BlogListFragment.TAG);
		// Back first hides an open class space fragment; only when it is absent, hidden or its
		// container is not visible does Back reach the default handling.
		if (blog != null && !blog.isHidden() && blogContainer.getVisibility() == View.VISIBLE) {
			getSupportFragmentManager().beginTransaction().hide(blog).commit();
		} else {
			super.onBackPressed();
		}
	}
}
