/*
 * Sortable request adapter. Parsed lists get sort letters and are sorted before display,
 * searchForKey filters a snapshot of the rows, and getPositionForSection finds the first row for
 * an index letter.
 */
package com.soltevel.adapter;

import android.content.Context;

import com.soltevel.bean.BaseSort;
import com.soltevel.request.base.ListLoader;
import com.soltevel.util.CallUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 基本分类Adapter
 * @param <T> 数据
 * @param <P> 请求加载器
 * @param <H> 持有类
 */
public abstract class BaseSortAdapter<T extends BaseSort, P extends ListLoader<T>,
        H> extends BaseRequestAdapter<T, P, H> {

    /**
     * Snapshot of the full list taken on the first search; refreshPage() empties it so the next
     * search takes a new snapshot.
     */
    protected List<T> buffList = new ArrayList<T>();

    protected CallUtil<T> util = new CallUtil<T>();

    public BaseSortAdapter(P request, PullToRefreshListView listView, Context context) {
        super(request, listView, context);
    }

    @Override
    public void onParseSuccess(List<T> result) {
        super.onParseSuccess(util.sortList(util.setListSortLetters(result)));
    }

    @Override
    public void refreshPage() {
        super.refreshPage();
        buffList.clear();
    }

    public void searchForKey(String key) {
        if(buffList.size() < 1) {
            // Later searches filter this snapshot, so shortening a key widens the results again.
            buffList.addAll(dataList);
        }
        dataList = util.filterData(key, buffList);
        notifyDataSetChanged();
    }

    public int getPositionForSection(int section) {
        for ( int i = 0; i < getCount(); i++ ) {
            String sortStr = dataList.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            // section is compared as a character code: 66 finds the first row whose upper-cased
            // sort letter is B, and no match returns -1.
            if ( firstChar == section ) {
                return i;
            }
        }
        return -1;
    }
}
