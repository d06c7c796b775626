/*
 * Shows the details of one school bus, identified by the GPS id that _startActivity puts in the
 * launch intent. initView builds the view, then starts a BusInnerRequest for that id with this
 * activity as the observer. When onParseSuccess receives the parsed SchoolBusInnerInfo, it stores
 * it and fills in the picture, the update time and the title. Tapping the picture before that
 * callback has run does nothing.
 */
package com.soltevel.ui.bus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.activity.BaseNetworkActivity;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.bean.SchoolBusInnerInfo;
import com.soltevel.request.BusInnerRequest;
import com.soltevel.request.action.OnParseObserver;
import com.soltevel.ui.image.ImageViewer3;
import com.nostra13.universalimageloader.core.ImageLoader;

@HandleTitleBar(showBackBtn=true)
public class BusInnerActivity extends BaseNetworkActivity implements View.OnClickListener,OnParseObserver<SchoolBusInnerInfo>
{
	
	private ImageView mBusImageView;
	/**
	 * Stays null until onParseSuccess runs, and onClick checks it before use.
	 */
	private SchoolBusInnerInfo mInnerInfo;
	private TextView busUpdateTime;
	
	/**
	 * Intent extra key used by both _startActivity and initView, so the two must stay in sync.
	 */
	private static final String GPS_ID="gpsId";
	
	public static void _startActivity(Context cxt,String id)
	{
		cxt.startActivity(new Intent(cxt,BusInnerActivity.class)
		.putExtra(GPS_ID, id));
	}
	
	@Override
	public void initView(Bundle savedInstanceState)
	{
		super.initView(savedInstanceState);
		setContentView(R.layout.school_bus_inner_info_activity);
		
		mBusImageView=(ImageView)findViewById(R.id.bus_inner_img);
		mBusImageView.setOnClickListener(this);
		
		busUpdateTime=(TextView)findViewById(R.id.bus_inner_update_time);
		
		// Must run after the views are bound, because the success callback writes into
		// mBusImageView and busUpdateTime.
		new BusInnerRequest(getIntent().getStringExtra(GPS_ID), this, this);
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.bus_inner_img:
				// the bus info arrives asynchronously; ignore taps before it is loaded
				if(mInnerInfo==null)
					break;
				// Opens the full-size image from the same picpath that was loaded into the
				// thumbnail.
				ImageViewer3._startActivity(this, mInnerInfo.getPicpath());
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onParseSuccess(SchoolBusInnerInfo t)
	{
		mInnerInfo=t;
		
		  ImageLoader.getInstance().displayImage(mInnerInfo.getPicpath(), mBusImageView, 
				  getApp().getDefAvatarOp());
		  // The title is built from the bus number plus the suffix "校车状态". An empty bus number
		  // gives an empty title instead of the bare suffix.
		  busUpdateTime.setText("校车时间："+mInnerInfo.getBusUpdatetime());
		  
		((TextView)findViewById(R.id.text_title_id)).
		setText("".equals(mInnerInfo.getBusNO())?"":new StringBuilder(String.valueOf(mInnerInfo.getBusNO())).append("校车状态").toString());

	}
	
	
}
