/*
 * Request-backed list adapter that merges fresh results into an offline copy, then displays the
 * sorted offline data after both parse success and session failure.
 */
package com.soltevel.adapter;

import android.content.Context;

import com.soltevel.bean.BaseInfo;
import com.soltevel.request.action.OnFailSessionObserver;
import com.soltevel.request.action.OnParseObserver;
import com.soltevel.request.base.BaseRequest;
import com.soltevel.request.base.ListLoader;
import com.soltevel.util.CallUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public abstract class BaseInfoAdapter2<T extends BaseInfo, P extends ListLoader<T>,
        H> extends BaseRequestAdapter<T, P, H> implements OnParseObserver<List<T>>,
        BaseRequest.LoadObserver, OnFailSessionObserver {

    protected CallUtil<T> util = new CallUtil<T>();

    public BaseInfoAdapter2(Context context, P request, PullToRefreshListView listView) {
        super(request, listView, context);
    }

    @Override
    public void onParseSuccess(List<T> result) {
        // A null or empty result leaves the stored data untouched; otherwise sort letters are set
        // before updateData receives the list.
        if(result!=null && result.size()>0) {
            updateData(util.setListSortLetters(result));
        }
        // The offline list, not the raw result, goes up the chain, so the view reflects whatever
        // updateData stored.
        super.onParseSuccess(util.sortList(getOfflineData()));
    }

    @Override
    public void onFailSession(String desc, int code) {
        // On failure the offline list is shown before the parent's toast handling.
        notifyDataSetChanged(util.sortList(getOfflineData()));
        super.onFailSession(desc, code);
    }

    public abstract void updateData(List<T> onlineData);
    public abstract List<T> getOfflineData();

}
