/*
 * When run, selects a position past any row, which moves the list to its last row.
 */
package com.soltevel.task;

import android.widget.ListView;

public class ShowLastChatMsgTask implements Runnable {
	private ListView listView;
	public ShowLastChatMsgTask(ListView listView){
		this.listView = listView;
	}
	
	@Override
	public void run() {
		listView.setSelection(Integer.MAX_VALUE);
	}
}
