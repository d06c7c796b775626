/*
 * Small rounded count label drawn over another view. The constructor styles the text and, given a
 * target, wraps that target in a new FrameLayout that takes its place and layout params, then adds
 * itself as the container's second child so it draws on top. Setters only store position, margins
 * and color; show rebuilds the background and FrameLayout gravity from them, so changes take
 * effect on the next show.
 */
package com.soltevel.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：覆盖在目标 View 上的 TextView。
 * 目标被放进一个新的 FrameLayout（占据目标原来的位置和布局参数），角标作为 FrameLayout 的第二个子 View。
 * 位置：1 左上，2 右上，3 左下，4 右下，5 居中，6 顶部居中（带边距）。
 */
public class BadgeView extends TextView {

	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;
	public static final int POSITION_TOP_CENTER = 6;

	private static final int DEFAULT_MARGIN_DIP = 5;
	private static final int DEFAULT_LR_PADDING_DIP = 5;
	private static final int DEFAULT_CORNER_RADIUS_DIP = 8;
	/**
	 * ARGB string, so the default fill is partly transparent.
	 */
	private static final int DEFAULT_BADGE_COLOR = Color.parseColor("#CCFF0000");

	private int badgePosition = POSITION_TOP_RIGHT;
	/**
	 * Pixel values; the defaults come from DEFAULT_MARGIN_DIP converted to pixels.
	 */
	private int badgeMarginH;
	private int badgeMarginV;
	private int badgeColor = DEFAULT_BADGE_COLOR;

	public BadgeView(Context context, View target) {
		super(context);
		badgeMarginH = dipToPixels(DEFAULT_MARGIN_DIP);
		badgeMarginV = badgeMarginH;
		setTypeface(Typeface.DEFAULT_BOLD);
		int padding = dipToPixels(DEFAULT_LR_PADDING_DIP);
		setPadding(padding, 0, padding, 0);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		// Starts hidden; callers reveal it with show or setVisibility(true).
		super.setVisibility(View.GONE);
		if (target != null) {
			applyTo(target);
		}
	}

	private void applyTo(View target) {
		ViewParent parent = target.getParent();
		// A target not yet inside a ViewGroup is left untouched and the badge is never attached,
		// so showing it draws nothing.
		if (!(parent instanceof ViewGroup)) {
			return;
		}
		ViewGroup group = (ViewGroup) parent;
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		// Index and layout params are taken before removal so the container lands in the same slot
		// with the same params; the target then fills the container.
		int index = group.indexOfChild(target);
		group.removeView(target);
		FrameLayout container = new FrameLayout(getContext());
		group.addView(container, index, lp);
		container.addView(target, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(this);
		group.invalidate();
	}

	public void show() {
		// A new background and layout params are built on every show from the current color,
		// position and margins.
		setBackgroundDrawable(getDefaultBackground());
		applyLayoutParams();
		super.setVisibility(View.VISIBLE);
	}

	public void hide() {
		super.setVisibility(View.GONE);
	}

	/**
	 * true 显示，false 隐藏
	 */
	public void setVisibility(boolean visible) {
		if (visible) {
			show();
		} else {
			hide();
		}
	}

	public void setBadgePosition(int position) {
		this.badgePosition = position;
	}

	/**
	 * Margins are used as pixels, unlike the dip defaults; MainActivity passes 0.
	 */
	public void setBadgeMargin(int margin) {
		this.badgeMarginH = margin;
		this.badgeMarginV = margin;
	}

	public void setBadgeMargin(int horizontal, int vertical) {
		this.badgeMarginH = horizontal;
		this.badgeMarginV = vertical;
	}

	public void setBadgeBackgroundColor(int color) {
		this.badgeColor = color;
	}

	private ShapeDrawable getDefaultBackground() {
		int r = dipToPixels(DEFAULT_CORNER_RADIUS_DIP);
		// Eight values, an x and a y radius for each of the four corners; with no inner rectangle
		// the shape is filled.
		float[] outerR = new float[] { r, r, r, r, r, r, r, r };
		ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(outerR, null, null));
		drawable.getPaint().setColor(badgeColor);
		return drawable;
	}

	private void applyLayoutParams() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Each position sets margins only on the sides it touches; center uses none, top-center
		// applies the horizontal margin on the left only, and unknown values fall back to top
		// right.
		switch (badgePosition) {
			case POSITION_TOP_LEFT:
				lp.gravity = Gravity.LEFT | Gravity.TOP;
				lp.setMargins(badgeMarginH, badgeMarginV, 0, 0);
				break;
			case POSITION_BOTTOM_LEFT:
				lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
				lp.setMargins(badgeMarginH, 0, 0, badgeMarginV);
				break;
			case POSITION_BOTTOM_RIGHT:
				lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
				lp.setMargins(0, 0, badgeMarginH, badgeMarginV);
				break;
			case POSITION_CENTER:
				lp.gravity = Gravity.CENTER;
				break;
			case POSITION_TOP_CENTER:
				lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
				lp.setMargins(badgeMarginH, badgeMarginV, 0, 0);
				break;
			case POSITION_TOP_RIGHT:
			default:
				lp.gravity = Gravity.RIGHT | Gravity.TOP;
				lp.setMargins(0, badgeMarginV, badgeMarginH, 0);
				break;
		}
		setLayoutParams(lp);
	}

	private int dipToPixels(int dip) {
		// Truncates: at density 1.5, 5 dip gives 7.5 and becomes 7 pixels.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				getResources().getDisplayMetrics());
	}
}
