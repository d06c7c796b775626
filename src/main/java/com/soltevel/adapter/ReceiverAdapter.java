/*
 * Lists candidate receivers in a sorted, letter-sectioned pull-to-refresh list where each row can
 * be ticked, keeping the tick state on the items themselves. Taps toggle selection, except for
 * users marked as first login. Bulk methods either select or clear every row, or select only rows
 * for users not marked first login. Every notifyDataSetChanged pushes the current selected count
 * to an optional observer. When a new result arrives, earlier selections are carried over by
 * contact id before the base class takes the new list.
 */
package com.soltevel.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.action.DataSetChangeObserver;
import com.soltevel.app.AppManager;
import com.soltevel.bean.ReceiverSelect;
import com.soltevel.request.ReceiverReq;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择接收人[班级宝贝或宝贝]适配器
 */
public class ReceiverAdapter
		extends
		BaseSortAdapter<ReceiverSelect, ReceiverReq, ReceiverAdapter.Holder>
		implements PullToRefreshBase.OnRefreshListener<ListView>,
		AdapterView.OnItemClickListener {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Cloned from the app's default loader options, with a fallback avatar for failed loads and a
	 * plain bitmap displayer.
	 */
	private DisplayImageOptions options = null;

	/**
	 * Snapshot of the selected items, taken just before a new result is handed on; used to restore
	 * ticks by contact id.
	 */
	private List<ReceiverSelect> selectList = new ArrayList<ReceiverSelect>();

	/**
	 * May be null, as in the three-argument constructor; it then receives no counts.
	 */
	private DataSetChangeObserver<Integer> observer;

	public ReceiverAdapter(Context context, ReceiverReq request,
			PullToRefreshListView listView,
			DataSetChangeObserver<Integer> observer) {
		super(request, listView, context);
		this.options = new DisplayImageOptions.Builder()
				.cloneFrom(AppManager.getInstance().getDefLoaderOp())
				.showImageOnFail(R.drawable.default_avatar2)// 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnLoading(0)// 图片加载过程中显示的图片.
				.displayer(new SimpleBitmapDisplayer())// 确定图片如何被显示.
				.build();
		this.observer = observer;
		// This adapter handles both pull-to-refresh and row taps itself.
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
	}

	public ReceiverAdapter(Context context, ReceiverReq request,
			PullToRefreshListView pullListView) {
		this(context, request, pullListView, null);
	}

	@Override
	public View getRawView(Context context) {
		return LayoutInflater.from(context).inflate(R.layout.receiver_item_layout, null);
	}

	@Override
	public Holder initHolder(View convertView) {
		Holder holder = new Holder();
		
		holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.relationHolderLayout);
		// The sub-layout is added before the lookups below, so ids that live inside it can be
		// found on this row.
		holder.itemLayout.addView(LayoutInflater.from(context).inflate(R.layout.receiver_item_sub_layout2, null));
		
		holder.titleName = (TextView) convertView.findViewById(R.id.catalog);
		holder.checkState = (TextView) convertView
				.findViewById(R.id.receiver_check_state_id);
		holder.imageView = (ImageView) convertView
				.findViewById(R.id.receiver_avatar_id);
		holder.name = (TextView) convertView.findViewById(R.id.receiver_name);
		holder.tip = (TextView) convertView.findViewById(R.id.install_no_app);
		return holder;
	}

	@Override
	public void initView(Holder holder, int position, View convertView,
			ViewGroup parent, ReceiverSelect item) {
		if (item == null) {
			item = new ReceiverSelect();
		}
		// The letter header shows only on the first row of its section. Section is the char code
		// of the first sort letter ('A' is 65), and getPositionForSection gives that section's
		// first row. A row without sort letters shows no header.
		holder.titleName.setText(item.getSortLetters() == null ? "" : item
				.getSortLetters());
		// 根据position获取分类的首字母的Char ascii值
		int section = TextUtils.isEmpty(item.getSortLetters()) ? -1 : item.getSortLetters().charAt(0);
		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		holder.titleName.setVisibility(section >= 0 && position == getPositionForSection(section) ? View.VISIBLE
				: View.GONE);

		// The name is empty when missing, and the relation is added in brackets when present; for
		// example, Name and Mom give Name(Mom).
		holder.name.setText(item.getUserName() == null ? "" : TextUtils
				.isEmpty(item.getRelateName()) ? item.getUserName() : String
				.format("%1$s(%2$s)", item.getUserName(), item.getRelateName()));
		// The selected state drives the check view's drawable state, so it is set on every bind to
		// keep recycled rows correct.
		holder.checkState.setSelected(item.isSelected());
		holder.tip.setText(item.isFirstLogin() ? context
				.getString(R.string.text_not_install_bba) : "");

		// The default avatar is set first, so a recycled row does not keep the previous person's
		// picture while the new one loads.
		holder.imageView.setImageResource(R.drawable.default_avatar2);
		imageLoader.displayImage(item.getAvatar() == null ? "" : item
				.getAvatar(), holder.imageView, options);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Shifted by one because the pull-to-refresh list's header takes position 0.
		position -= 1;
		ReceiverSelect item = getItem(position);
		if (item != null) {
			// Users marked as first login are not toggled by tapping.
			if (item.isFirstLogin()) {
				if (context instanceof Activity) {
				}
			} else {
				item.setSelected(!item.isSelected());
				// Redraws the rows and, through the override below, reports the new count.
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onParseSuccess(List<ReceiverSelect> result) {
		// Read from the current list before the result is handed to super. With 2 ticked contacts
		// and 50 new rows, 100 id comparisons mark every matching new row as selected.
		selectList = getSelectedList();
		if (selectList != null) {
			for (ReceiverSelect selected : selectList) {
				for (ReceiverSelect item : result) {
					if (item.getContactId() == selected.getContactId()) {
						item.setSelected(true);
					}
				}
			}
		}
		super.onParseSuccess(result);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (observer != null) {
			// Every refresh, including those from taps and the bulk methods, recounts the whole
			// list for the observer.
			observer.notify(getSelectedCount());
		}
	}

	/**
	 * 全选/全不选
	 * 
	 * @param flag
	 */
	public void checkAll(boolean flag) {
		for (ReceiverSelect item : dataList) {
			item.setSelected(flag);
		}
		notifyDataSetChanged();
	}

	/**
	 * 全选[已安装]/全不选
	 * 
	 * @param flag
	 */
	public void checkInstalledAll(boolean flag) {
		for (ReceiverSelect item : dataList) {
			// A false flag clears every row; a true flag selects only rows for users not marked
			// first login.
			item.setSelected(flag && !item.isFirstLogin());
		}
		notifyDataSetChanged();
	}

	/**
	 * 获取已选择的数量
	 */
	public int getSelectedCount() {
		int count = 0;
		for (ReceiverSelect item : dataList) {
			if (item.isSelected()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Returns a new list on each call, holding the same item objects, so changing their selected
	 * flag changes the adapter's rows too.
	 */
	public ArrayList<ReceiverSelect> getSelectedList() {
		ArrayList<ReceiverSelect> selecteds = new ArrayList<ReceiverSelect>();
		for (ReceiverSelect item : dataList) {
			if (item.isSelected()) {
				selecteds.add(item);
			}
		}
		return selecteds;
	}

	public ArrayList<ReceiverSelect> getDataList() {
		// Returns the live list rather than a copy, and the cast requires dataList to be an
		// ArrayList.
		return (ArrayList<ReceiverSelect>) dataList;
	}

	static class Holder {
		LinearLayout itemLayout;
		TextView titleName;
		TextView checkState;
		ImageView imageView;
		TextView name;
		TextView tip;
	}
}
