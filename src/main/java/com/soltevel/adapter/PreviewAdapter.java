/*
 * Supplies a five-page intro pager whose page views are all built once in the constructor and are
 * then only attached to and detached from the container as the pager asks. Each page is a vertical
 * layout holding a drawable chosen by page number, plus one text view. Pages 0 to 3 show two-part
 * styled text from string resources named by number. The last page shows a button-like text view;
 * tapping it opens login when the current user's uid is below zero and then closes the hosting
 * activity.
 */
package com.soltevel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.app.AppManager;
import com.soltevel.ui.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目全局引导界面适配器
 */
public class PreviewAdapter extends PagerAdapter implements View.OnClickListener {
	/**
	 * Used to build every view and, in onClick, to start the login screen and finish the host,
	 * which happens only when this context is an Activity.
	 */
	private Context context;

	private List<View> views;

	public PreviewAdapter(Context context) {
		// Pages are built eagerly, so getView must handle every index from 0 to 4, and every
		// resource it names must exist before the adapter is constructed.
		views = new ArrayList<View>(5);
		this.context = context;
		for (int i = 0; i < 5; i++) {
			views.add(getView(i));
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The prebuilt view is both added and returned, so it is also the pager's key object,
		// which isViewFromObject checks by identity.
		container.addView(views.get(position), LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public int getCount() {
		// Must stay equal to the number of views built in the constructor, or views.get goes out
		// of range.
		return 5;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	private View getView(int position) {
		AppManager manager = AppManager.getInstance();
		int padding = manager.getPadding();

		// 根布局
		LinearLayout layout = new LinearLayout(context);
		layout.setPadding(0, 0, 0, padding * 20);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);

		// 内容图片
		ImageView iv = new ImageView(context);
		iv.setScaleType(ScaleType.CENTER_INSIDE);
		// The image is looked up by name, so page 3 needs a drawable called preview_bg_3.
		iv.setImageResource(context.getResources().getIdentifier(
				String.format("preview_bg_%d", position), "drawable",
				context.getPackageName()));
		layout.addView(iv);

		// 显示文字
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		switch (position) {
		case 0:
		case 1:
		case 2:
		case 3:
			tv.setLineSpacing(15f, 1f);

			// For page 1 this resolves text_preview_1_up. A missing name makes getIdentifier
			// return 0, and getString then throws.
			String textUp = context
					.getString(context
							.getResources()
							.getIdentifier(
									String.format("text_preview_%d_up",
											position), "string",
									context.getPackageName()));
			String textDown = context
					.getString(context
							.getResources()
							.getIdentifier(
									String.format("text_preview_%d_bottom",
											position), "string",
									context.getPackageName()));
			SpannableString ss = new SpannableString(String.format(
					"%1$s\n%2$s", textUp, textDown));
			// Spans split at textUp.length(). With a 4-char upper text, chars 0 to 3 get 1.8× size
			// and the top colour, and index 4 (the newline) to the end gets 1.2× and the bottom
			// colour.
			ss.setSpan(new RelativeSizeSpan(1.8f), 0, textUp.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.color_preview_up_text)), 0,
					textUp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new RelativeSizeSpan(1.2f), textUp.length(), ss.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.color_preview_bottom_text)),
					textUp.length(), ss.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(ss);
			layout.addView(tv);
			break;
		case 4:
			LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// The last page's button is inset 30 padding units on each side, and only this view
			// gets the click listener.
			tvParams.setMargins(padding * 30, 0, padding * 30, 0);
			tv.setTextColor(Color.WHITE);
			tv.setOnClickListener(this);
			tv.setBackgroundResource(R.drawable.btn_bg_style2);
			tv.setPadding(padding * 10, padding * 5, padding * 10, padding * 5);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
			tv.setText(context.getString(R.string.text_preview_4_up));
			layout.addView(tv, tvParams);
			break;
		}

		return layout;
	}

	@Override
	public void onClick(View v) {
		// A uid below zero starts LoginActivity first. Either way the hosting Activity is then
		// finished, so the intro leaves the back stack.
		if (AppManager.getInstance().getCurrentUser().getUid() < 0) {
			context.startActivity(new Intent(context, LoginActivity.class));
		}
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
