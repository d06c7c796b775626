package com.soltevel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.app.AppManager;
import com.soltevel.bean.ChatReceiver;
import com.soltevel.bean.User;
import com.soltevel.db.DataBaseFactory;
import com.soltevel.db.chat.ReceiverTbHandler;
import com.soltevel.request.ChatReceiverReq;
import com.soltevel.singleton.FaceResource;
import com.soltevel.ui.send.chat.ChatActivity;
import com.soltevel.ui.user.UserMainPageActivity;
import com.soltevel.ui.widget.BadgeView;
import com.soltevel.util.CallUtil;
import com.soltevel.util.CusDateFormatter;
import com.soltevel.util.LogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天列表
 * 
 */
@Deprecated
public class IMReceiverAdapter extends
		BaseRequestAdapter<ChatReceiver, ChatReceiverReq, IMReceiverAdapter.Holder>
		implements AdapterView.OnItemClickListener {
	protected CallUtil<ChatReceiver> util = new CallUtil<ChatReceiver>();
	/**
	 * This snapshot of the full list is what searches filter. It is filled while empty, and a
	 * reload of dataList empties it, so the next search takes the reloaded rows.
	 */
	protected List<ChatReceiver> buffList = new ArrayList<ChatReceiver>();

	public IMReceiverAdapter(Context context, ChatReceiverReq request,
			PullToRefreshListView listView) {
		super(request, listView, context);
		listView.setOnItemClickListener(this);
		listView.getRefreshableView().setHeaderDividersEnabled(false);
		// Rows come from the local table first. The network refresh runs only when the table gave
		// nothing.
		dataList.addAll(getList());
		listView.setAdapter(this);
		listView.getRefreshableView().setDividerHeight(1);
		if (dataList.isEmpty()) {
			refreshPage();
		}
	}

	@Override
	public View getRawView(Context context) {
		return LayoutInflater.from(context).inflate(
				R.layout.chat_receiver_item_layout, null);
	}

	@Override
	public Holder initHolder(View view) {
		Holder holder = new Holder();
		holder.imageView = (ImageView) view
				.findViewById(R.id.left_image_text_id);
		// The unread badge is anchored to the avatar image.
		holder.badgeView = new BadgeView(context, holder.imageView);
		holder.badgeView.setBadgeBackgroundColor(Color.RED);
		holder.badgeView.setTextColor(Color.WHITE);
		holder.name = (TextView) view.findViewById(R.id.common_name_text_id);
		holder.content = (TextView) view
				.findViewById(R.id.common_content_text_id);
		holder.time = (TextView) view.findViewById(R.id.common_time_text_id);
		return holder;
	}

	@Override
	public void initView(Holder holder, int position, View convertView,
			ViewGroup parent, ChatReceiver entity) {
		entity = entity == null ? new ChatReceiver() : entity;
		holder.name
				.setText(entity.getUserName() == null ? "" : entity
						.getUserName()
						+ (TextUtils.isEmpty(entity.getRelateName()) ? ""
								: String.format("(%s)",
										entity.getRelateName())));
		// Counts above 99 are shown as "99+".
		holder.badgeView
				.setText(entity.getMsgCount() > 99 ? "99+" : String
						.valueOf(entity.getMsgCount()));
		if (entity.getMsgCount() > 0)
			holder.badgeView.show();
		else
			holder.badgeView.hide();
		holder.time
				.setText(entity.getTime() > 0L ? CusDateFormatter
						.getFormatterTime3(entity.getTime()) : "");
		imageLoader.displayImage(entity.getAvatar() == null ? "" : entity
				.getAvatar(), holder.imageView, options);
		holder.content.setText(entity.getContent() == null ? "" : FaceResource
				.changeTextToFace(context, entity.getContent()));
	}

	private ImageLoader imageLoader = ImageLoader.getInstance();

	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cloneFrom(AppManager.getInstance().getDefLoaderOp())
			.showImageOnLoading(R.drawable.default_avatar2)
			.showImageOnFail(R.drawable.default_avatar2).cacheInMemory(true)
			.cacheOnDisk(true).displayer(new SimpleBitmapDisplayer()).build();

	private ReceiverTbHandler tbHandler = DataBaseFactory.getInstance()
			.getChatDbHelper().getReceiverTbHandler();

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The header row takes position 0, so data index is position minus one.
		ChatReceiver receiver = getItem(position - 1);
		User user = AppManager.getInstance().getCurrentUser();
		// Tapping one's own entry opens the user's main page instead of a chat.
		if (receiver.getContactId() == user.getUid()) {
			context.startActivity(new Intent(context, UserMainPageActivity.class));
		} else {
			// The unread count is cleared only in memory and without notifyDataSetChanged, so the
			// badge changes on the next redraw.
			receiver.setMsgCount(0);
			ChatActivity._startActivity(context, receiver.getContactId());
		}
	}

	@Override
	public void onParseSuccess(List<ChatReceiver> entities) {
		// Server results are merged into the table. The list is then reloaded from the table, not
		// from entities, so the table stays the source of rows.
		if (entities != null)
			tbHandler.update(entities);
		dataList.clear();
		dataList.addAll(getList());
		buffList.clear();
		notifyDataSetChanged();
	}

	/**
	 * 搜索给定值的结果
	 */
	public void searchForKey(String key) {
		if (buffList.size() < 1) {
			buffList.addAll(dataList);
		}
		// dataList is replaced by the filtered list.
		dataList = util.filterData(key, buffList);
		notifyDataSetChanged();
	}

	/**
	 * 获取用户非自己的最新消息列表
	 */
	private List<ChatReceiver> getList() {
		return tbHandler.queryOthers(AppManager.getInstance().getCurrentUser()
				.getUid());
	}

	/**
	 * 刷新数据
	 */
	public void updateData() {
		long newTime = tbHandler.queryLatestTime();
		long curTime = dataList.size() < 1 ? 0 : dataList.get(0).getTime();
		// The first row is taken as the newest. The list reloads when it has 0 or 1 rows, or when
		// the table holds a later time than that row.
		if (dataList.size() <= 1 || curTime < newTime) {
			LogUtil.d("chat",
					"update the list data in im receiver adapter");
			dataList.clear();
			dataList.addAll(getList());
			buffList.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * These are the cached row views for chat_receiver_item_layout.
	 */
	static class Holder {
		ImageView imageView;
		BadgeView badgeView;
		TextView name;
		TextView time;
		TextView content;

	}

}
