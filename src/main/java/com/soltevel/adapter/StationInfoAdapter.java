/*
 * Paged list of StationInfo items in a pull-to-refresh list. The constructor attaches the adapter
 * and loads the first page. Each row shows the item's title and a formatted timestamp.
 */
package com.soltevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.bean.StationInfo;
import com.soltevel.request.StationInfoRequest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class StationInfoAdapter extends
		PageReqAdapter<StationInfo, StationInfoRequest, StationInfoAdapter.Holder> {

	public StationInfoAdapter(StationInfoRequest request,
			PullToRefreshListView list, Context c) {
		// Uses a default page size of 10.
		this(request, list, c, 10);
	}

	public StationInfoAdapter(StationInfoRequest request,
			PullToRefreshListView list, Context c, int pageItemCount) {
		super(request, list, c, pageItemCount);
		list.setAdapter(this);
		refreshPage();
	}

	@Override
	public View getRawView(Context context) {
		return LayoutInflater.from(context).inflate(
				R.layout.school_bus_station_info_item, null);
	}

	@Override
	public Holder initHolder(View v) {
		Holder holder = new Holder();
		holder.busInfo = (TextView) v.findViewById(R.id.tv_station_info);
		holder.time = (TextView) v.findViewById(R.id.tv_station_info_time);
		return holder;
	}

	@Override
	public void initView(Holder holder, int position, View convertView,
			ViewGroup parent, StationInfo stationInfo) {
		holder.busInfo.setText(stationInfo.getTitle());
		// %< reuses the same argument, giving year-month-day hour:minute from one value; getTime()
		// must be a type %t accepts.
		holder.time.setText(String.format("%tY-%<tm-%<td %<tH:%<tM", 
				stationInfo.getTime()));
	}

	static class Holder {
		TextView busInfo;
		TextView time;
	}
}
