/*
 * ListView adapter for wristband messages that reads straight from a list owned by the screen.
 * Because it stores the same list reference rather than a copy, the screen's clear and append
 * calls show up here after notifyDataSetChanged(). Rows reuse views through a Holder kept in the
 * view tag.
 */
package com.soltevel.ui.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.bean.WdMsgList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 腕带消息列表：每行显示消息内容与时间。
 * 列表由界面持有并直接清空/追加，之后调用 notifyDataSetChanged()
 */
public class MsgListAdapter extends BaseAdapter {

	@SuppressLint("SimpleDateFormat")
	private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	private Context context;
	/**
	 * The same list object the screen edits; no copy is made here.
	 */
	private List<WdMsgList.LoadData> list;

	public MsgListAdapter(Context context, List<WdMsgList.LoadData> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from the message id rather than the position.
		return list.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Rows are inflated only when the ListView has none to recycle; recycled rows carry their
		// Holder in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.device_msg_list_item, parent, false);
			holder = new Holder();
			holder.msg = (TextView) convertView.findViewById(R.id.device_msg_item_text);
			holder.time = (TextView) convertView.findViewById(R.id.device_msg_item_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		WdMsgList.LoadData data = list.get(position);
		holder.msg.setText(data.getMsg());
		// ctime 为秒
		holder.time.setText(FORMAT.format(new Date(data.getCtime() * 1000L)));
		return convertView;
	}

	static class Holder {
		TextView msg;
		TextView time;
	}
}
