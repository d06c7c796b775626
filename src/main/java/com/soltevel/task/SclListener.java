/*
 * Makes the base keyboard listener work on a ScrollView. Opening the keyboard adds bottom padding
 * equal to the upper view's height and scrolls at once by the overlap. Closing it removes the
 * padding. scrollList tracks the view's top y without the two-fifths allowance.
 */
package com.soltevel.task;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.ScrollView;

/**
 * 适配ScrollView的键盘事件
 * 
 *
 */
public class SclListener extends BaseSclListener<ScrollView>{
	
	public SclListener(ScrollView sl, View layoutView, PopupWindow popWindow,
			View v) {
		super(sl, layoutView, popWindow, v);
	}

	public SclListener(ScrollView sl, View layoutView, View kbUpperView, View v) {
		super(sl, layoutView, kbUpperView, v);
	}

	@Override
	public void forwardScrollBy(ScrollView sl, int offsetHeight) {
		// Needs a non-null kbUpperView, since its height sets the padding.
		sl.setPadding(0, 0, 0, getKbUpperView().getHeight());
		sl.scrollBy(0, offsetHeight);
	}
	
	/**
	 * ScrollView处理隐藏软键盘
	 * 
	 * @param sl
	 * @param offsetHeight 隐藏时的偏移量,为负数
	 * 
	 */
	@Override
	public void backScrollBy(ScrollView sl, int offsetHeight) {
		sl.setPadding(0, 0, 0, 0);
	}
	
	/**
	 * 适配ScrollView
	 * @param v
	 */
	@Override
	public void scrollList(View v) {
		v.getLocationOnScreen(getLocation());
		setHeight(getLocation()[1]);
		setShowFlag(true);
	}

}
