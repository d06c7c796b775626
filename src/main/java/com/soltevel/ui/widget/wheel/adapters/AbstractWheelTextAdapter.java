/*
 * Supplies wheel rows by inflating itemLayout and writing getItemText(index) into its TextView
 * with id itemTextId. Subclasses provide only the count and the text.
 */
package com.soltevel.ui.widget.wheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字滚轮适配：条目由 itemLayout 生成，文字写入其中的 itemTextId。
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	protected Context context;
	private int itemLayout, itemTextId;

	protected AbstractWheelTextAdapter(Context context, int itemLayout, int itemTextId) {
		this.context = context;
		this.itemLayout = itemLayout;
		this.itemTextId = itemTextId;
	}

	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Uses parent for layout params without attaching, so the wheel adds the view itself.
			// A convertView that is passed in keeps its existing layout.
			convertView = LayoutInflater.from(context).inflate(itemLayout, parent, false);
		}
		((TextView) convertView.findViewById(itemTextId)).setText(getItemText(index));
		return convertView;
	}
}
