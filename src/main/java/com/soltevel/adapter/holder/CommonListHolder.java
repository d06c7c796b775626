/*
 * Holds the views of one common list row, so adapters can bind title, time, content and an unread
 * badge without repeated lookups.
 */
package com.soltevel.adapter.holder;

import android.widget.TextView;

import com.soltevel.ui.widget.BadgeView;

/**
 * 通用列表行（common_list_layout_item）：标题、时间、内容与未读标记
 */
public class CommonListHolder {
	public TextView title;
	public TextView time;
	public TextView content;
	public BadgeView badgeView;
}
