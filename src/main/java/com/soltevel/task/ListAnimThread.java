/*
 * Puts a pull-to-refresh view into its refreshing state when run. A null view is ignored.
 */
package com.soltevel.task;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class ListAnimThread implements Runnable {
	private PullToRefreshBase<? extends View> refreshView;
	public ListAnimThread(PullToRefreshBase<? extends View> refreshView){
		this.refreshView = refreshView;
	}
	
	@Override
	public void run() {
		if(refreshView!=null)
			refreshView.setRefreshing();
	}

}
