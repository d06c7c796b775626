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
import com.soltevel.util.CusDateFormatter;
import com.soltevel.util.LogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

/**
 * 聊天列表2
 *
 */
public class IMReceiverAdapter2 extends
        BaseRequestAdapter<ChatReceiver, ChatReceiverReq, IMReceiverAdapter2.Holder>
        implements AdapterView.OnItemClickListener {

    public IMReceiverAdapter2(Context context, ChatReceiverReq request,
                              PullToRefreshListView listView) {
        super(request, listView, context);
        listView.setOnItemClickListener(this);
        listView.getRefreshableView().setHeaderDividersEnabled(false);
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
        holder.badgeView
                .setText(entity.getMsgCount() > 99 ? "99+" : String
                        .valueOf(entity.getMsgCount()));
        // The badge is visible only for a positive unread count.
        holder.badgeView.setVisibility(entity.getMsgCount() > 0);
        holder.time
                .setText(entity.getTime() > 0L ? CusDateFormatter
                        .getFormatterTime3(entity.getTime()) : "");
        // No loading image is set in options, so a recycled row is reset to the default avatar
        // first. Otherwise it would show the previous contact's avatar while loading.
        holder.imageView.setImageResource(R.drawable.default_avatar2);
        imageLoader.displayImage(entity.getAvatar() == null ? "" : entity
                .getAvatar(), holder.imageView, options);
        holder.content.setText(entity.getContent() == null ? "" : FaceResource
                .changeTextToFace(context, entity.getContent()));
    }

    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * A loading image of 0 means none; the row reset above provides the placeholder. A failed load
     * shows default_avatar2.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cloneFrom(AppManager.getInstance().getDefLoaderOp())
            .showImageOnLoading(0).showImageOnFail(R.drawable.default_avatar2)
            .cacheInMemory(true).cacheOnDisk(true)
            .displayer(new SimpleBitmapDisplayer()).build();

    private ReceiverTbHandler tbHandler = DataBaseFactory.getInstance()
            .getChatDbHelper().getReceiverTbHandler();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The actual header count is subtracted instead of a fixed 1. Clicks outside the data
        // range, such as headers or footers, are ignored.
        position -= listView.getHeaderViewsCount();
        if (position < 0 || position > getCount() - 1) {
            return;
        }
        ChatReceiver receiver = getItem(position);
        User user = AppManager.getInstance().getCurrentUser();
        // Tapping one's own entry opens the user's main page instead of a chat.
        if (receiver.getContactId() == user.getUid()) {
            context.startActivity(new Intent(context, UserMainPageActivity.class));
        } else {
            ChatActivity._startActivity(context, receiver.getContactId());
            // The count is cleared in memory and redrawn so the badge disappears at once. The
            // table is not changed here.
            receiver.setMsgCount(0);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onParseSuccess(List<ChatReceiver> entities) {
        // Server results are merged into the table, and the rows are then read back with the
        // update query.
        if (entities != null)
            tbHandler.update(entities);
        dataList.clear();
        dataList.addAll(getListForUpdate());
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
     * 获取用户非自己的最新消息列表(更新用)
     */
    private List<ChatReceiver> getListForUpdate() {
        return tbHandler.queryOthersForUpdate(AppManager.getInstance()
                .getCurrentUser().getUid());
    }

    /**
     * 刷新数据
     */
    public void updateData() {
        long newTime = tbHandler.queryLatestTime();
        // The first row's getLocTime is compared with the table's latest time. The first row is
        // taken as the newest.
        long curTime = dataList.size() < 1 ? 0 : dataList.get(0).getLocTime();
        // The list reloads when it has 0 or 1 rows, or when the table has something newer.
        if (dataList.size() <= 1 || curTime < newTime) {
            LogUtil.d("chat",
                    "update the list data in im receiver adapter");
            dataList.clear();
            dataList.addAll(getList());
            notifyDataSetChanged();
        }
    }

    static class Holder {
        ImageView imageView;
        BadgeView badgeView;
        TextView name;
        TextView time;
        TextView content;

    }

}
