/*
 * Adds paging to BaseRequestAdapter. It registers itself as the pull-to-refresh listener and sets
 * page 1 before every refresh. For pull-up it works out the next page from the number of items
 * held. Each result replaces dataList on page 1 or is appended after it, and pull-up is turned off
 * when a page comes back short.
 */
package com.soltevel.adapter;

import android.content.Context;
import android.widget.ListView;

import com.soltevel.request.base.PageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 分页请求 Adapter：下拉刷新第 1 页（替换全部数据），上拉加载下一页（追加）；
 * 返回不足一页时不再上拉。
 *
 * @param <T> 数据
 * @param <P> 分页加载器
 * @param <H> 持有类
 */
public abstract class PageReqAdapter<T, P extends PageLoader<T>, H> extends
		BaseRequestAdapter<T, P, H> implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView pullListView;
	/** 每页条数 */
	private int pageItemCount;

	public PageReqAdapter(P request, PullToRefreshListView listView, Context context) {
		// The default page size is 10.
		this(request, listView, context, 10);
	}

	public PageReqAdapter(P request, PullToRefreshListView listView, Context context, int pageItemCount) {
		super(request, listView, context);
		this.pullListView = listView;
		this.pageItemCount = pageItemCount;
		// The loader gets the same page size that is used here for page numbers and the short-page
		// check.
		request.setPageItemCount(pageItemCount);
		listView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener2<ListView>) this);
	}

	@Override
	public void refreshPage(boolean startAnim) {
		request.setPage(1);
		super.refreshPage(startAnim);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshPage(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 下一页由已有的条数算出
		request.setPage(dataList.size() / pageItemCount + 1);
		request.startRequest();
	}

	/**
	 * 第 1 页替换全部数据，之后的页追加
	 */
	@Override
	protected void notifyDataSetChanged(List<T> data) {
		// Relies on request.getPage() still holding the page that produced data; page 1 goes to
		// the base method, which replaces the list.
		if (request.getPage() > 1) {
			dataList.addAll(data);
			notifyDataSetChanged();
		} else {
			super.notifyDataSetChanged(data);
		}
		// With page size 10, a result of 7 items leaves only pull-down; a result of 10 keeps BOTH,
		// so a full last page allows one more pull-up before an empty result turns it off.
		pullListView.setMode(data.size() < pageItemCount ? PullToRefreshBase.Mode.PULL_FROM_START
				: PullToRefreshBase.Mode.BOTH);
	}
}
