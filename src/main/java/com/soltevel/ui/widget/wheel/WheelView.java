/*
 * Shows five rows centred on currentItem and rebuilds them all from the adapter on every change.
 * Dragging moves the index by one for each row height travelled, and a short tap selects the
 * touched row. setCurrentItem clamps the index, then rebuilds and notifies listeners only when the
 * index changes.
 */
package com.soltevel.ui.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.soltevel.ui.widget.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮：显示当前项及其上下各两项，上下拖动一行高度移动一项，点击某行选中该行。
 */
public class WheelView extends LinearLayout {

	/** 可见行数（奇数，中间一行为当前项） */
	private static final int VISIBLE_ITEMS = 5;

	private WheelViewAdapter adapter;
	private int currentItem;
	private List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();

	private float lastY, downY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		// Clamps without notifying listeners. With an empty adapter the index becomes 0.
		currentItem = Math.max(0, Math.min(currentItem, getCount() - 1));
		rebuild();
	}

	public WheelViewAdapter getViewAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		index = Math.max(0, Math.min(index, getCount() - 1));
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		rebuild();
		for (OnWheelChangedListener l : listeners) {
			l.onChanged(this, old, currentItem);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	private int getCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	/** 重新生成可见的行 */
	private void rebuild() {
		removeAllViews();
		int half = VISIBLE_ITEMS / 2;
		// Positions outside the adapter's range get blank views, so the current item always stays
		// in the middle row.
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			View row;
			if (i >= 0 && i < getCount()) {
				// Passes null as convertView, so every rebuild creates a new view for each row.
				row = adapter.getItem(i, null, this);
				row.setAlpha(i == currentItem ? 1f : 0.35f);
			} else {
				row = new View(getContext());
			}
			// Equal weights give each of the five rows a fifth of the height, which rowHeight
			// assumes.
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		}
	}

	private int rowHeight() {
		int h = getHeight() / VISIBLE_ITEMS;
		// Never 0, so the divisions in onTouchEvent cannot divide by zero before layout gives the
		// view a height.
		return h > 0 ? h : 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = downY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE: {
			// 手指上移一行，当前项后移一项
			int steps = (int) ((lastY - event.getY()) / rowHeight());
			if (steps != 0) {
				lastY -= steps * rowHeight();
				setCurrentItem(currentItem + steps);
			}
			return true;
		}
		case MotionEvent.ACTION_UP:
			// A total movement since the down of less than half a row counts as a tap.
			if (Math.abs(event.getY() - downY) < rowHeight() / 2) {
				// 点击：选中被点的那一行
				int row = (int) (event.getY() / rowHeight());
				setCurrentItem(currentItem + row - VISIBLE_ITEMS / 2);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
