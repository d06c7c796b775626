package com.soltevel.adapter;

import android.content.Context;
import android.widget.ListView;

import com.soltevel.app.AppManager;
import com.soltevel.bean.SeekResult;
import com.soltevel.db.DataBaseFactory;

import java.util.List;

/**
 * 聊天搜索
 * 
 */
public class ImSeekAdapter extends BaseSeekAdapter {

	public ImSeekAdapter(Context context, ListView listView) {
		super(context, listView);
	}

	@Override
	public List<SeekResult> getBuffData() {
		// Search candidates are read from the receiver table for the current user id on each call.
		return DataBaseFactory.getInstance().getChatDbHelper()
				.getReceiverTbHandler()
				.queryInstallList(AppManager.getInstance().getCurrentUser().getUid());
	}

}
