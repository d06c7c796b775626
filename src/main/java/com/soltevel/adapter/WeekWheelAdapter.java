/*
 * Wheel adapter listing week labels. Each label is built by inserting one Constant.weekNum entry
 * into a fixed escaped format. getItemValue maps a label back to its index.
 */
package com.soltevel.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.soltevel.R;
import com.soltevel.app.Constant;
import com.soltevel.ui.widget.wheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 周数字滚轮数据适配.
 *
 */
public class WeekWheelAdapter extends AbstractWheelTextAdapter {

	private String[] digits;
	protected List<String> list;

	public WeekWheelAdapter(Context c) {
		super(c, R.layout.time_sub_layout, R.id.time_element_name);
		digits = Constant.weekNum;
		list = new ArrayList<String>(digits.length);
		for (String digit : digits)
			list.add(String.format("\u7b2c%s\u5468", digit));
	}

	@Override
	protected CharSequence getItemText(int index) {
		// Any index outside 0..count-1 yields an empty string.
		return (index >= 0 && index < getItemsCount()) ? list.get(index) : "";
	}

	@Override
	public int getItemsCount() {
		return list.size();
	}

	/**
	 * Returns -1 for null or empty text, or when no label matches exactly.
	 */
	public int getItemValue(String text) {
		if (!TextUtils.isEmpty(text)) {
			for (int i = 0; i < digits.length; i++) {
				if (TextUtils.equals(text, list.get(i)))
					return i;
			}
		}
		return -1;
	}
}
