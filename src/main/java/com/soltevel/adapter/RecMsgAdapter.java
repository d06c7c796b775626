/*
 * Lists received messages in a paged pull-to-refresh list, each row showing the message title and
 * its time. Rows are built in code rather than inflated. initHolder later finds the two text views
 * by the ids set on them here. The constructor sets the empty-list text, attaches itself to the
 * list and loads the first page.
 */
package com.soltevel.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.app.AppManager;
import com.soltevel.bean.RecMsg;
import com.soltevel.request.RecMsgReq;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class RecMsgAdapter extends
		PageReqAdapter<RecMsg, RecMsgReq, RecMsgAdapter.Holder> implements
		AdapterView.OnItemClickListener {

	static class Holder {
		TextView content;
		TextView time;
	}

	public RecMsgAdapter(PullToRefreshListView listView, Context context) {
		// Uses a fresh default request when the caller supplies none.
		this(new RecMsgReq(), listView, context);
	}

	public RecMsgAdapter(RecMsgReq request, PullToRefreshListView listView,
			Context context) {
		super(request, listView, context);
		// Set before refreshPage, so an empty first page already shows the message-specific text.
		setNoDataText(context.getString(R.string.text_no_data_safe_msg));
		listView.setAdapter(this);
		listView.setOnItemClickListener(this);
		refreshPage();
	}

	@Override
	public View getRawView(Context context) {
		AppManager manager = AppManager.getInstance();
		int padding = manager.getPadding();
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The time sits 5 padding units below the content, and the whole row is padded 15 units on
		// each side.
		timeParams.setMargins(0, padding * 5, 0, 0);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding * 15, padding * 15, padding * 15,
				padding * 15);
		TextView title = new TextView(context);
		// These ids must match the lookups in initHolder, or the holder fields come back null.
		title.setId(R.id.common_content_text_id);
		// Long titles are cut at five lines.
		title.setMaxLines(5);
		title.setTextColor(context.getResources().getColor(
				R.color.color_record_msg_content));
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		TextView time = new TextView(context);
		time.setId(R.id.common_time_text_id);
		time.setTextColor(context.getResources().getColor(
				R.color.color_record_msg_time));
		time.setGravity(Gravity.RIGHT);
		time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		layout.addView(title, contentParams);
		layout.addView(time, timeParams);
		return layout;
	}

	@Override
	public Holder initHolder(View convertView) {
		Holder holder = new Holder();
		holder.content = (TextView) convertView
				.findViewById(R.id.common_content_text_id);
		holder.time = (TextView) convertView
				.findViewById(R.id.common_time_text_id);
		return holder;
	}

	@Override
	public void initView(Holder holder, int index, View convertView,
			ViewGroup parent, RecMsg item) {
		// A null item is replaced by an empty one, so the title falls back to blank text.
		if (item == null) {
			item = new RecMsg();
		}
		holder.content.setText(item.getTitle() == null ? "" : item.getTitle());
		// %< reuses the previous argument, so one time value yields zero-padded year-month-day and
		// 24-hour hour:minute.
		holder.time.setText(String.format("%tY-%<tm-%<td %<tH:%<tM",
				item.getTime()));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

}
