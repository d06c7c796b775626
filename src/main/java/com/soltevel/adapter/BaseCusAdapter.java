/*
 * Generic list adapter using the view-holder pattern over dataList. For a new row view, getRawView
 * builds it and initHolder captures its child views once; initView then binds one item into that
 * holder on every getView. Subclasses change dataList and call notifyDataSetChanged, which also
 * reports the new item count to an optional listener.
 */
package com.soltevel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 基本 Adapter：数据在 dataList，行视图由 getRawView 生成，initHolder 取出控件，initView 填充数据。
 *
 * @param <T> 数据
 * @param <H> 持有类
 */
public abstract class BaseCusAdapter<T, H> extends BaseAdapter {

	/**
	 * 数据条数变化的监听（每次 notifyDataSetChanged 后回调）
	 */
	public interface OnDataCountListener {
		void onCount(int count);
	}

	protected Context context;
	/**
	 * Subclasses fill or replace this list; getCount and getItem read it directly, so positions
	 * are plain indexes into it.
	 */
	protected List<T> dataList = new ArrayList<T>();
	private OnDataCountListener countListener;

	public BaseCusAdapter(Context context) {
		this.context = context;
	}

	public abstract View getRawView(Context context);

	public abstract H initHolder(View rawView);

	public abstract void initView(H holder, int position, View convertView, ViewGroup parent, T t);

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public T getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		H holder;
		if (convertView == null) {
			convertView = getRawView(context);
			holder = initHolder(convertView);
			// The holder is kept in the view's tag, so a recycled convertView reuses it without
			// new lookups; the unchecked cast below relies on every row view having been created
			// in this branch.
			convertView.setTag(holder);
		} else {
			holder = (H) convertView.getTag();
		}
		initView(holder, position, convertView, parent, getItem(position));
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Called after the base notification, so the listener gets the count just shown, e.g. 0
		// after the list is emptied.
		if (countListener != null)
			countListener.onCount(getCount());
	}

	public void setOnCountListener(OnDataCountListener listener) {
		this.countListener = listener;
	}

	protected void displayToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
