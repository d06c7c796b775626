package com.soltevel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.adapter.holder.CommonListHolder;
import com.soltevel.bean.Homework;
import com.soltevel.db.DataBaseFactory;
import com.soltevel.db.read.ReadTbHandler;
import com.soltevel.request.HomeworkListRequest;
import com.soltevel.ui.send.homework.HWDetActivity;
import com.soltevel.ui.widget.BadgeView;
import com.soltevel.util.CusDateFormatter;
import com.soltevel.util.DateUtil;
import com.soltevel.util.Graphic;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 作业列表
 */
public class HomeworkAdapter extends
		PageReqAdapter<Homework, HomeworkListRequest, CommonListHolder>
		implements AdapterView.OnItemClickListener {

	private Drawable drawable;

	public HomeworkAdapter(HomeworkListRequest requet,
						   PullToRefreshListView listView, Context context) {
		super(requet, listView, context);
		setNoDataText(context.getString(R.string.text_no_data_homework));
		this.drawable = context.getResources().getDrawable(
				R.drawable.read_icon);
		// Setting bounds is required because setCompoundDrawables draws with the drawable's
		// bounds. The icon is scaled to two thirds, so a 30x30 minimum gives 20x20.
		drawable.setBounds(0, 0, drawable.getMinimumWidth() * 2 / 3,
				drawable.getMinimumHeight() * 2 / 3);
		listView.setOnItemClickListener(this);
		listView.setAdapter(this);
		refreshPage();
	}

	@Override
	public View getRawView(Context context) {
		return LayoutInflater.from(context).inflate(
				R.layout.common_list_layout_item, null);
	}

	@Override
	public CommonListHolder initHolder(View view) {
		CommonListHolder holder = new CommonListHolder();
		holder.title = (TextView) view.findViewById(R.id.lu_text);
		holder.time = (TextView) view.findViewById(R.id.ru_text);
		holder.content = (TextView) view.findViewById(R.id.bottom_text);
		holder.badgeView = new BadgeView(view.getContext(), holder.title);
		holder.badgeView.setBadgeBackgroundColor(Color.TRANSPARENT);
		holder.badgeView.setCompoundDrawables(drawable, null, null, null);
		holder.badgeView.setBadgeMargin(Graphic.dipToPixels(context, -3));
		return holder;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list's first row is the pull-to-refresh header, so a data index is the click
		// position minus one.
		HWDetActivity.startActivity_(context, getItem(position - 1).getId());
	}

	@Override
	public void initView(CommonListHolder holder, int positon, View convertView, ViewGroup parent,
			Homework hw) {

		holder.title.setText(hw.getTitle() == null ? "" : hw.getTitle());
		holder.time.setText(hw.getDateline() == null ? "" : CusDateFormatter
				.getFormatTime(hw.getDateline()));
		// This gives month, day and the short weekday in the default locale, for example
		// "03月07日(星期五)上交作业", which becomes "(周五)" below.
		String commitText = hw.getCommittime() == null ? "" : String.format(
				"%tm月%<td日(%<ta)上交作业",
				DateUtil.getDate(hw.getCommittime()));
		holder.content.setText(commitText.replace("星期", "周"));
		// 未读时显示标记
		boolean showBadge = DataBaseFactory.getInstance().getReadDbHelper()
				.getTbHandler().query(ReadTbHandler.HW_TAG, hw.getId()) ? false : true;
		// query(HW_TAG, id) returning true means this homework is recorded as read, so the badge is
		// hidden.
		holder.badgeView.setVisibility(showBadge);
	}

}
