package com.soltevel.ui.widget.wheel.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮数据适配接口
 */
public interface WheelViewAdapter {

	/** 条目数量 */
	int getItemsCount();

	/** 第 index 个条目的视图 */
	View getItem(int index, View convertView, ViewGroup parent);
}
