/*
 * Selects one child by its string tag. setSelectedPosition marks the child whose tag equals the
 * position's decimal text and clears all the others.
 */
package com.soltevel.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 一组以 tag 区分的标签（如引导页的指示点），选中位置 pos 即选中 tag 为 String.valueOf(pos) 的子控件
 */
public class MenuTabGroup extends LinearLayout {

	public MenuTabGroup(Context context) {
		super(context);
	}

	public void addView(View child, LayoutParams params, String tag) {
		child.setTag(tag);
		addView(child, params);
	}

	public void setSelectedPosition(int position) {
		String tag = String.valueOf(position);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children added without a tag never match, and a position with no matching tag clears
			// every child.
			child.setSelected(tag.equals(child.getTag()));
		}
	}
}
