/*
 * Paged list adapter for class notices. The constructor sets the empty-data text, prepares a read
 * icon, attaches itself and its click listener to the pull-to-refresh list and loads the first
 * page. Each row shows the title, the formatted dateline and the content, plus a badge on the
 * title whose visibility comes from a lookup in the read table. Tapping a row opens the notice's
 * detail screen by its id.
 */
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
import com.soltevel.bean.ClassNotice;
import com.soltevel.db.DataBaseFactory;
import com.soltevel.db.read.ReadTbHandler;
import com.soltevel.request.ClassNoticeRequest;
import com.soltevel.ui.send.notice.NoticeDetActivity;
import com.soltevel.ui.widget.BadgeView;
import com.soltevel.util.CusDateFormatter;
import com.soltevel.util.Graphic;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class NoticeListAdapter extends
		PageReqAdapter<ClassNotice, ClassNoticeRequest, CommonListHolder>
		implements AdapterView.OnItemClickListener {

	private Drawable readIcon;

	public NoticeListAdapter(ClassNoticeRequest request,
			PullToRefreshListView plv_list, Context context) {
		super(request, plv_list, context);
		setNoDataText(context.getString(R.string.text_no_data_notice));
		// The icon's bounds are two thirds of its minimum size; a 30×30 icon gets 20×20 bounds.
		readIcon = context.getResources().getDrawable(R.drawable.read_icon);
		readIcon.setBounds(0, 0,
				readIcon.getMinimumWidth() * 2 / 3,readIcon.getMinimumHeight()*2/3);
		plv_list.setAdapter(this);
		plv_list.setOnItemClickListener(this);
		refreshPage();
	}

	public View getRawView(Context context) {
		return LayoutInflater.from(context).inflate(R.layout.common_list_layout_item, null);
	}
	

	public CommonListHolder initHolder(View rawView) {
		CommonListHolder holder = new CommonListHolder();
		holder.title = (TextView) rawView.findViewById(R.id.lu_text);
		holder.time = (TextView) rawView.findViewById(R.id.ru_text);
		holder.content = (TextView) rawView.findViewById(R.id.bottom_text);
		// Each badge is tied to its row's title, has a transparent background, shows only the read
		// icon, and is pulled closer by a margin of -3dp.
		holder.badgeView = new BadgeView(rawView.getContext(), holder.title);
		holder.badgeView.setBadgeBackgroundColor(Color.TRANSPARENT);
		holder.badgeView.setCompoundDrawables(readIcon, null, null, null);
		holder.badgeView.setBadgeMargin(Graphic.dipToPixels(context,-3));
		return holder;
	}

	public void initView(CommonListHolder holder, int position,
			View convertView, ViewGroup parent, ClassNotice notice) {
		// A missing notice is replaced by a blank one, and each null field is shown as empty text.
		if (notice == null) {
			notice = new ClassNotice();
		}
		holder.title.setText(notice.getTitle() == null ? "" : notice.getTitle());
		holder.time.setText(notice.getDateline() == null ? "" : CusDateFormatter
				.getFormatTime(notice.getDateline()));
		holder.content.setText(notice.getContent() == null ? "" : notice.getContent());
		// badge shows while the notice has not been marked as read
		holder.badgeView.setVisibility(!DataBaseFactory.getInstance()
				.getReadDbHelper().getTbHandler()
				.query(ReadTbHandler.NOTICE_TAG, notice.getId()));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts 1 from the row position to get the data index before opening the detail
		// screen.
		int noticeId = getItem(position - 1).getId();
		NoticeDetActivity.startActivity_(context, noticeId);
	}

}
