/*
 * Makes the base keyboard listener work on a ListView. When the keyboard opens, the list scrolls
 * smoothly by the overlap over 300 ms. When it closes, nothing is scrolled back. The
 * pull-to-refresh constructor passes on the list inside the wrapper.
 */
package com.soltevel.task;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 适配ListView的键盘事件
 * 
 *
 */
public class ListSclListener2 extends BaseSclListener<ListView>{

	public ListSclListener2(ListView tl, View layoutView, PopupWindow popWindow,
			View v) {
		super(tl, layoutView, popWindow, v);
	}

	public ListSclListener2(PullToRefreshListView ptrListView, View layoutView, View kbUpperView, View v) {
		this(ptrListView.getRefreshableView(), layoutView, kbUpperView, v);
	}
	
	public ListSclListener2(ListView lv, View layoutView, View kbUpperView, View v) {
		super(lv, layoutView, kbUpperView, v);
	}

	@Override
	public void backScrollBy(ListView listView, int offsetHeight) {
		// do nothing
	}

	@Override
	public void forwardScrollBy(ListView listView, int offsetH) {
		listView.smoothScrollBy(offsetH, 300);
	}
}
