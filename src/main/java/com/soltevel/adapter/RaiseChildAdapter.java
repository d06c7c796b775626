/*
 * Shows a paged pull-to-refresh list of information items. Each row has a title, formatted time,
 * summary and thumbnail, plus a small read badge over the thumbnail for items with no read record.
 * The constructor wires itself into the list as adapter and click handler and then loads the first
 * page. The base class calls getRawView, initHolder and initView to build and fill rows, and
 * tapping a row opens the detail screen for that item.
 */
package com.soltevel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.app.AppManager;
import com.soltevel.bean.Information;
import com.soltevel.db.DataBaseFactory;
import com.soltevel.db.read.ReadTbHandler;
import com.soltevel.request.RaiseChildInfoRequest;
import com.soltevel.ui.info.detail.InfoDetActivity;
import com.soltevel.ui.widget.BadgeView;
import com.soltevel.util.CusDateFormatter;
import com.soltevel.util.Graphic;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 咨询资讯适配器
 */
public class RaiseChildAdapter extends
		PageReqAdapter<Information, RaiseChildInfoRequest, RaiseChildAdapter.Holder>
		implements AdapterView.OnItemClickListener {

	static class Holder {
		TextView title;
		TextView time;
		TextView summary;
		ImageView info;
		BadgeView badgeView;
	}

	/**
	 * One drawable shared by every row's badge; its bounds are set once in the constructor.
	 */
	private Drawable readIcon;

	public RaiseChildAdapter(RaiseChildInfoRequest request,
			PullToRefreshListView listView, Context context) {
		// The default page size is 10 items.
		this(request, listView, context, 10);
	}

	public RaiseChildAdapter(RaiseChildInfoRequest request,
			PullToRefreshListView listView, Context context, int pageItemCount) {
		super(request, listView, context, pageItemCount);
		this.readIcon = context.getResources().getDrawable(R.drawable.read_icon);
		// setCompoundDrawables uses the drawable's own bounds, so they are set here. A 30×30
		// minimum size gives 30*2/3 = 20, so the icon is 20 by 20.
		this.readIcon.setBounds(0, 0, this.readIcon.getMinimumWidth() * 2 / 3,
				this.readIcon.getMinimumHeight() * 2 / 3);
		listView.setOnItemClickListener(this);
		listView.setAdapter(this);
		// Runs after setAdapter, so the first loaded page has an adapter to show in.
		refreshPage();
	}

	@Override
	public View getRawView(Context context) {
		return LayoutInflater.from(context).inflate(
				R.layout.information_list_row, null);
	}

	@Override
	public Holder initHolder(View convertView) {
		Holder holder = new Holder();
		holder.title = (TextView) convertView.findViewById(R.id.information_title);
		holder.time = (TextView) convertView.findViewById(R.id.information_time);
		holder.summary = (TextView) convertView
				.findViewById(R.id.information_summary);
		holder.info = (ImageView) convertView.findViewById(R.id.info_iv);
		// The badge is attached to the thumbnail view, with a transparent background so only the
		// read icon shows, and is offset by a negative 3dp margin.
		holder.badgeView = new BadgeView(convertView.getContext(), holder.info);
		holder.badgeView.setBadgeBackgroundColor(Color.TRANSPARENT);// 背景透明
		holder.badgeView.setCompoundDrawables(this.readIcon, null, null, null);
		holder.badgeView.setBadgeMargin(Graphic.dipToPixels(context, -3));
		return holder;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts one because the pull-to-refresh list counts its header row as position 0.
		InfoDetActivity.startActivity_(context, getItem(position - 1));
	}

	@Override
	public void initView(Holder holder, int index, View convertView,
			ViewGroup parent, Information item) {
		// A null item is replaced by an empty one, so every field below falls back to blank text.
		if (item == null) {
			item = new Information();
		}
		holder.title.setText(item.getTitle() == null ? ""
				: item.getTitle());
		holder.time
				.setText(item.getTime() == null ? "" : CusDateFormatter
						.getFormatTime(item.getTime()));
		holder.summary.setText(item.getDescription() == null ? "" : item
				.getDescription());
		// A null thumbnail URL is passed as an empty string, leaving the default avatar options to
		// decide what is shown.
		ImageLoader.getInstance().displayImage(
				item.getThumb() == null ? "" : item.getThumb(), holder.info,
				AppManager.getInstance().getDefAvatarOp());
		// 已读的资讯不显示标记
		boolean read = DataBaseFactory.getInstance().getReadDbHelper().getTbHandler().query(ReadTbHandler.INFO_TAG, item.getId());
		// The read table is queried by INFO_TAG and item id, and the badge is made visible only
		// when no read record is found.
		holder.badgeView.setVisibility(!read);
	}

}
