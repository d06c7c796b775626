/*
 * Adapter that ties a list loader to a pull-to-refresh list. It registers itself for the loader's
 * load, parse and failure callbacks and starts requests on pull or on refreshPage. Each parsed
 * result replaces its rows, and the refresh indicator ends when loading finishes.
 */
package com.soltevel.adapter;

import android.content.Context;
import android.widget.ListView;

import com.soltevel.request.base.ListLoader;
import com.soltevel.task.ListAnimThread;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 基本请求Adapter
 * @param <T> 数据
 * @param <P> 请求加载器
 * @param <H> 持有类
 */
public abstract class BaseRequestAdapter<T, P extends ListLoader<T>, H>
        extends RequestAdapter<T, H> implements PullToRefreshBase.OnRefreshListener<ListView> {

    // 列表视图
    private PullToRefreshListView pullListView;

    /**
     * Set once in the constructor, where this adapter registers as its load, parse and failure
     * observer.
     */
    protected P request;

    public BaseRequestAdapter(P request, PullToRefreshListView listView, Context context) {
        super(listView.getRefreshableView(), context);
        this.request = request;
        this.pullListView = listView;
        this.request.registerLoadObserver(this);
        this.request.registerParserObserver(this);
        this.request.registerFailObserver(this);
        this.pullListView.setOnRefreshListener(this);
    }

    /* -------------------- start implements LoadObserver -------------------- */

    @Override
    public void onPreLoadObserver() {
    }

    @Override
    public void onLoadFinishObserver() {
        // Stops the pull-to-refresh header once the loader reports it is done.
        pullListView.onRefreshComplete();
    }

    /* -------------------- end implements LoadObserver -------------------- */

    /* -------------------- start implements OnParseObserver -------------------- */

    @Override
    public void onParseSuccess(List<T> result) {
        // A null result keeps the current rows; the parent callback still runs.
        if(result!=null) notifyDataSetChanged(result);
        super.onParseSuccess(result);
    }

    /* -------------------- end implements OnParseObserver -------------------- */

    /* -------------------- start implements OnFailSessionObserver -------------------- */

    @Override
    public void onFailSession(String desc, int code) {
        super.onFailSession(desc, code);
        // Code 1000 is silent; other codes show desc.
        if(code != 1000) displayToast(desc);
    }

    /* -------------------- end implements OnFailSessionObserver -------------------- */

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull already shows the header, so no animation is posted.
        refreshPage(false);
    }

    public void refreshPage(boolean startAnim) {
        // The animated path posts ListAnimThread after 300 ms, then the request: the library's
        // setRefreshing() only shows the header and does not call onRefresh.
        if(startAnim) {
            pullListView.postDelayed(new ListAnimThread(pullListView), 300l);
            pullListView.postDelayed(new Runnable() { public void run() { request.startRequest(); } }, 300l);
        }else {
            request.startRequest();
        }
    }

    /**
     * The no-argument form always animates; overrides of it are not reached by pull refreshes,
     * which call refreshPage(false).
     */
    public void refreshPage() {
        refreshPage(true);
    }

    /**
     * Copies into the existing list; passing dataList itself would leave it empty, since it is
     * cleared first.
     */
    protected void notifyDataSetChanged(List<T> data) {
        dataList.clear();
        dataList.addAll(data);
        notifyDataSetChanged();
    }

}
