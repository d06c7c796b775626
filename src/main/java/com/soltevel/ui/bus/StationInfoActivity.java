/*
 * Lists the bus station information for the current user. A StationInfoAdapter is bound to the
 * pull-to-refresh list and fed by a StationInfoRequest built from the user's uid. Opening the
 * screen also records the current time in seconds as the bus update time and resets the bus
 * counter.
 */
package com.soltevel.ui.bus;

import android.os.Bundle;

import com.soltevel.R;
import com.soltevel.activity.BaseFragmentActivity;
import com.soltevel.adapter.StationInfoAdapter;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.app.AppManager;
import com.soltevel.request.StationInfoRequest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

@HandleTitleBar(showBackBtn=true,showTitleText=R.string.text_bus_station_info)
public class StationInfoActivity extends BaseFragmentActivity
{

	
	@Override
	public void initView(Bundle savedInstanceState)
	{
		super.initView(savedInstanceState);
		
		setContentView(R.layout.school_bus_station_info);
		
		
		new StationInfoAdapter(
				new StationInfoRequest("" + getApp().getCurrentUser().getUid()),
				(PullToRefreshListView) findViewById(R.id.common_list_view_id), 
				this);
		
		// Milliseconds are divided by 1000 and cast to int to store epoch seconds.
		getApp().getTimePref().setBusUpdateTime((int)(System.currentTimeMillis()/1000));
		
		AppManager.getInstance().getNumConf().resetBus();
		
		
	}

	
}
