/*
 * Lays its children out on a half circle above the bottom center of the view and animates them in
 * and out. onFinishInflate hides every child and routes its clicks here, onLayout places them, and
 * toggleMenu flips the shared open flag and shows or hides all children together. A click on a
 * child closes the menu and reports the child's index to the listener.
 */
package com.soltevel.ui.location;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * 弧形菜单：子控件（爸爸、妈妈、SOS、监护）沿底部中点为圆心的半圆排开，
 * toggleMenu 展开/收起，点击子控件回调其序号并收起菜单
 */
public class ArcMenu extends ViewGroup implements View.OnClickListener {

	/** 菜单项点击回调，pos 为子控件序号 */
	public interface OnMenuItemClickListener {
		void onClick(View view, int pos);
	}

	private OnMenuItemClickListener mListener;
	/**
	 * True while the children are shown; changed only by toggleMenu.
	 */
	private boolean open = false;

	public ArcMenu(Context context) {
		super(context);
	}

	public ArcMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 初始为收起状态
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.setVisibility(View.GONE);
			child.setOnClickListener(this);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured against this view's own specs before the view sizes itself.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		int centerX = (r - l) / 2;
		// Local coordinates: the center is the bottom-middle point, e.g. (300, 300) for a 600×300
		// view.
		int centerY = b - t;
		// 半径取宽的一半与高中较小者，留出子控件的大小
		int maxChild = 0;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			maxChild = Math.max(maxChild, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
		}
		// Keeps the largest child inside the bounds: a 600×300 view with 100 px children gives
		// min(300, 300) - 100 = 200.
		int radius = Math.min(centerX, centerY) - maxChild;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// 从左到右：角度 180° 到 0°
			double angle = count > 1 ? Math.PI * (count - 1 - i) / (count - 1) : Math.PI / 2;
			int cx = centerX + (int) (radius * Math.cos(angle));
			// Lifted by half the largest child so the end items stay inside the view; in the
			// example the first child is centered at (100, 250).
			int cy = centerY - maxChild / 2 - (int) (radius * Math.sin(angle));
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			child.layout(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
		}
	}

	/** 展开或收起菜单，duration 为动画时长（毫秒） */
	public void toggleMenu(int duration) {
		// The flag flips before the loop, so every child animates toward the new state.
		open = !open;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// 子控件从底部中点飞出 / 飞回
			float dx = getWidth() / 2f - (child.getLeft() + child.getRight()) / 2f;
			float dy = getHeight() - (child.getTop() + child.getBottom()) / 2f;
			AnimationSet set = new AnimationSet(true);
			set.addAnimation(open ? new TranslateAnimation(dx, 0, dy, 0) : new TranslateAnimation(0, dx, 0, dy));
			set.addAnimation(open ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f));
			set.setDuration(duration);
			child.setVisibility(open ? View.VISIBLE : View.GONE);
			child.startAnimation(set);
		}
	}

	@Override
	public void onClick(View v) {
		// The index is read first; since children are clickable only while open, the toggle then
		// closes the menu, and the listener runs afterwards.
		int pos = indexOfChild(v);
		toggleMenu(300);
		if (mListener != null) {
			mListener.onClick(v, pos);
		}
	}
}
