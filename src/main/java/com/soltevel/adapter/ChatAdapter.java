/*
 * Shows one conversation with a single contact as a pull-to-refresh list of chat bubbles, backed
 * by an in-memory LinkedList that mirrors the chat table. The constructor loads the newest page
 * and marks incoming messages read; pulling down prepends older pages, and the add methods append
 * new ones and scroll to the bottom. Each bubble view carries its ChatMsg as a tag, so the click,
 * long-click, resend and delete callbacks can find their message. Status changes arrive through
 * notifySendDone and updateState, which match messages by time.
 */
package com.soltevel.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.action.ResendListener;
import com.soltevel.app.AppManager;
import com.soltevel.bean.ChatMsg;
import com.soltevel.bean.ChatReceiver;
import com.soltevel.db.DataBaseFactory;
import com.soltevel.db.chat.ChatTbHandler;
import com.soltevel.push.PushUtil2;
import com.soltevel.singleton.FaceResource;
import com.soltevel.ui.image.ImageViewer3;
import com.soltevel.ui.send.chat.ChatActivity;
import com.soltevel.ui.send.chat.ReceiverActivity2;
import com.soltevel.ui.user.UserMainPageActivity;
import com.soltevel.ui.window.MsgShareWindow;
import com.soltevel.ui.window.ResendWindow;
import com.soltevel.util.CusDateFormatter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.LinkedList;
import java.util.List;

public class ChatAdapter extends
        BaseCusAdapter<ChatMsg, ChatAdapter.Holder> implements View.OnLongClickListener, PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener, ImageLoadingListener, ResendListener, MsgShareWindow.deleteListener, DialogInterface.OnClickListener {

    /**
     * Same object as the base class's dataList, so every insert or removal here changes what the
     * adapter reports; a LinkedList keeps prepending older pages at index 0 cheap.
     */
    private LinkedList<ChatMsg> linkedList;

    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions imageOptions;
    private ImageLoader imageLoader;
    private PullToRefreshListView listView;
    private ChatReceiver receiver;

    private ChatTbHandler chatTbHandler;

    /**
     * Page size for both the initial load and each pull-to-refresh query of older messages.
     */
    public static final int pageQuantity = 10;
    /**
     * The share window, delete dialog and resend window are each built on first use and then
     * reused for later messages.
     */
    private MsgShareWindow shareWindow;
    private AlertDialog delDialog;
    private ResendWindow resendWindow;

    public ChatAdapter(Context context, PullToRefreshListView listView, ChatReceiver receiver) {
        super(context);
        linkedList = new LinkedList<ChatMsg>();
        this.dataList = linkedList;
        this.receiver = receiver;
        imageLoader = ImageLoader.getInstance();
        // Avatar options copy the app's default loader settings and show the default avatar while
        // loading and on failure.
        avatarOptions = new DisplayImageOptions.Builder()
                .cloneFrom(AppManager.getInstance().getDefLoaderOp())
                .showImageOnFail(R.drawable.default_avatar2)
                .showImageOnLoading(R.drawable.default_avatar2)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        // Content images decode at a power-of-two sample size in RGB_565 and cache in memory and
        // on disk, with one placeholder for empty, loading and failed images.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_loading_bg1_medium)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .showImageOnFail(R.drawable.default_loading_bg1_medium)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(false)
                .showImageOnLoading(R.drawable.default_loading_bg1_medium)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        listView.setOnRefreshListener(this);
        this.listView = listView;
        chatTbHandler = DataBaseFactory.getInstance().getChatDbHelper()
                .getChatTbHandler();
        // Takes the newest pageQuantity messages for this contact; older pages are later fetched
        // relative to the first element's time.
        linkedList.addAll(chatTbHandler.queryLatest(receiver.getContactId(),
                pageQuantity));

        listView.setAdapter(this);
        listView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));

        // Any incoming message not yet at status 1 is marked read in the database and reported to
        // the server as soon as the conversation opens.
        for (ChatMsg msg : linkedList) {
            if (!msg.isSelf() && msg.getStatus() != 1) {
                //更新读取状态；
                updateRead(msg);
            }
        }

    }

    @Override
    public View getRawView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.chat_item_layout,
                null);
    }

    @Override
    public Holder initHolder(View convertView) {
        // Clickable views all route to this adapter; onClick picks the handler by view id and
        // reads the message back from the tag that initView sets.
        Holder holder = new Holder();
        holder.layout = (LinearLayout) convertView.findViewById(R.id.chat_item_layout_id);
        holder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.image_layout_id);
        holder.time = (TextView) convertView.findViewById(R.id.common_time_text_id);
        holder.receiverAvatar = (ImageView) convertView.findViewById(R.id.receiver_avatar_id);
        holder.receiverText = (TextView) convertView.findViewById(R.id.receiver_send_text_id);
        holder.state = (TextView) convertView.findViewById(R.id.sender_text_send_state_id);
        holder.state.setOnClickListener(this);
        holder.imageView = (ImageView) convertView.findViewById(R.id.image_view_content_id);
        holder.imageView.setOnClickListener(this);
        holder.imageView.setOnLongClickListener(this);
        holder.sendText = (TextView) convertView.findViewById(R.id.sender_send_text_id);
        holder.senderAvatar = (ImageView) convertView.findViewById(R.id.sender_avatar_id);
        holder.sendProgressBar = (ProgressBar) convertView.findViewById(R.id.im_sending_progress_bar);
        holder.acceptProgressBar = (ProgressBar) convertView.findViewById(R.id.common_progress_bar_id);

        holder.sendText.setOnLongClickListener(this);
        holder.receiverText.setOnLongClickListener(this);
        holder.senderAvatar.setOnClickListener(this);
        holder.receiverAvatar.setOnClickListener(this);
        return holder;
    }

    @Override
    public void initView(Holder holder, int position, View convertView, ViewGroup parent, ChatMsg chatMsg) {
        if (chatMsg == null)
            return;
        // One layout serves both sides: gravity pushes own messages right and incoming ones left,
        // and the visibility lines below show either the sender views or the receiver views.
        holder.layout.setGravity((chatMsg.isSelf() ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP);
        holder.sendText.setTag(chatMsg);
        holder.receiverText.setTag(chatMsg);
        holder.imageView.setTag(chatMsg);
        holder.senderAvatar.setTag(chatMsg);
        holder.receiverAvatar.setTag(chatMsg);
        holder.receiverAvatar.setVisibility(chatMsg.isSelf() ? View.GONE : View.VISIBLE);
        // A message with an image URL shows the image frame instead of either text bubble.
        holder.receiverText.setVisibility(chatMsg.isSelf() || !TextUtils.isEmpty(chatMsg.getImageUrl()) ? View.GONE : View.VISIBLE);
        holder.imageLayout.setVisibility(TextUtils.isEmpty(chatMsg.getImageUrl()) ? View.GONE : View.VISIBLE);
        holder.sendText.setVisibility(chatMsg.isSelf() && TextUtils.isEmpty(chatMsg.getImageUrl()) ? View.VISIBLE : View.GONE);
        holder.senderAvatar.setVisibility(chatMsg.isSelf() ? View.VISIBLE : View.GONE);
        // The sending spinner appears only at status 2, which resend sets.
        holder.sendProgressBar.setVisibility(chatMsg.getStatus() == 2 ? View.VISIBLE : View.GONE);
        holder.state.setVisibility(chatMsg.isSelf() ? View.VISIBLE : View.GONE);
        // A time header shows on the first row and whenever this message's show time is more than
        // 60 000 ms after the previous row's; e.g. 45 s later it stays hidden, 90 s later it
        // shows.
        holder.time.setVisibility(position == 0 || chatMsg.getShowTime() - getItem(position - 1).getShowTime() > 60 * 1000 ? View.VISIBLE : View.GONE);

        if (chatMsg.isSelf()) {
            // Own bubbles use the current user's picture; incoming ones use the contact's avatar,
            // passing an empty string when the contact has none.
            imageLoader.displayImage(AppManager.getInstance().getCurrentUser().getHeadPic(), holder.senderAvatar, avatarOptions);
        } else {
            imageLoader.displayImage(receiver.getAvatar() == null ? "" : receiver.getAvatar(), holder.receiverAvatar, avatarOptions);
        }

        if (chatMsg.isSelf()) {
            //显示表情
            holder.sendText.setText(FaceResource.changeTextToFace(context, chatMsg.getContent()));
        } else {
            //显示表情
            holder.receiverText.setText(FaceResource.changeTextToFace(context, chatMsg.getContent()));
        }
        holder.state.setTag(chatMsg);
        // 状态：-1 未送达，0 已送达，1 已读，2 发送中，3 已发送
        int textColor;
        // Unlisted statuses, including 2, get a transparent color so the label shows nothing.
        if (chatMsg.getStatus() == -1) {
            textColor = R.color.color_chat_undelivered_text;
        } else if (chatMsg.getStatus() == 0) {
            textColor = R.color.color_chat_reach_text;
        } else if (chatMsg.getStatus() == 1) {
            textColor = R.color.color_chat_be_read_text;
        } else if (chatMsg.getStatus() == 3) {
            textColor = android.R.color.darker_gray;
        } else {
            textColor = android.R.color.transparent;
        }

        String text;
        // Only status -1 produces visible text; every other status leaves the label empty.
        if (chatMsg.getStatus() == -1) {
            text = "未送达";
        } else if (chatMsg.getStatus() == 0) {
            text = "";
        } else if (chatMsg.getStatus() == 1) {
            text = "";
        } else if (chatMsg.getStatus() == 3) {
            text = "";
        } else {
            text = "";
        }
        holder.state.setText(text);
        holder.state.setTextColor(context.getResources().getColor(textColor));
        // setCompoundDrawables draws nothing without bounds, unlike its WithIntrinsicBounds
        // variant, so they are set here; the icon is attached only at status -1.
        Drawable drawable = context.getResources().getDrawable(R.drawable.undelivered_icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.state.setCompoundDrawables(chatMsg.getStatus() == -1 ? drawable : null, null, null, null);
        holder.time.setText(CusDateFormatter.getFormatterTime2(chatMsg.getShowTime()));
        if (!TextUtils.isEmpty(chatMsg.getImageUrl())) {
            holder.imageLayout.setBackgroundResource(chatMsg.isSelf() ? R.drawable.chat_sender_content_bg2 : R.drawable.chat_receiver_content_bg2);
            // Links image view to progress bar to image frame through tags, so the loading
            // callbacks can hide the bar and resize the frame starting from the loaded view alone.
            holder.acceptProgressBar.setTag(holder.imageLayout);
            holder.imageView.setTag(R.id.common_tag_id, holder.acceptProgressBar);
            //加载图片内容(本地的或者网络的)
            String url = chatMsg.getImageUrl();
            if (!url.startsWith("file")) {
                //取小图；
                url = url.replaceAll("^(http://\\w+)(\\.(?i)(?:jpg|png|gif|jpeg|raw|bmp))$", "$1_small$2");
            }
            // This adapter is passed as the loading listener, so the callbacks below drive the
            // progress bar and frame height.
            imageLoader.displayImage(url, holder.imageView, imageOptions, this);
        }
    }

    /**
     * View references found once per row view by initHolder and reused by initView as the list
     * recycles rows.
     */
    static class Holder {
        LinearLayout layout;
        TextView time;
        ImageView receiverAvatar;
        TextView receiverText;
        ProgressBar sendProgressBar;
        ImageView senderAvatar;
        TextView sendText;
        TextView state;
        ProgressBar acceptProgressBar;
        ImageView imageView;
        RelativeLayout imageLayout;
    }

    @Override
    public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
        // The query runs one second after the pull, once onRefreshComplete has closed the header;
        // an empty list stops here because there is no first message to page back from.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
                if (linkedList.size() < 1) return;
                ChatMsg firstMsg = linkedList.get(0);
                // Fetches up to pageQuantity messages relative to the first shown message's time;
                // an empty result disables pulling, since no older history remains.
                List<ChatMsg> list = chatTbHandler.query(receiver.getContactId(), firstMsg.getTime(), pageQuantity);
                if (list.size() < 1) {
                    listView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                // Inserting from the last element back to index 0 keeps the rows in the order the
                // query returned them, ahead of the existing ones.
                for (int i = list.size() - 1; i > -1; --i) {
                    linkedList.add(0, list.get(i));
                }
                notifyDataSetChanged();
            }
        }, DateUtils.SECOND_IN_MILLIS);
    }

    /**
     * Long press on a text or image bubble opens the share/delete window. The event is then
     * reported as consumed, so the release does not also count as a click.
     */
    @Override
    public boolean onLongClick(View v) {
        ChatMsg msg = (ChatMsg) v.getTag();
        // A view with no tag returns false, so the event continues as a normal press.
        if (msg != null) {
            if (shareWindow == null) {
                shareWindow = new MsgShareWindow(context, this);
            }
            shareWindow.showAtLocation(v, msg);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sender_avatar_id:
            case R.id.receiver_avatar_id:
                ChatMsg msg = (ChatMsg) v.getTag();
                if (msg.isSelf()) {
                    //我的头像；
                    context.startActivity(new Intent(context, UserMainPageActivity.class));
                } else {
                    // The contact page title joins user name and relation name as "A(B)".
                    ReceiverActivity2._startActivity(context, String.format("%1$s(%2$s)", receiver.getUserName(), receiver.getRelateName()), receiver.getAvatar(), receiver.getContactId(), receiver.getPhone(), receiver.isFirstLogin());
                }
                //我的头像，打开当前账户；  对方头像，开ReceiverActivity2；
                break;

            case R.id.sender_text_send_state_id:
                msg = (ChatMsg) v.getTag();
                // Only undelivered messages (status -1) open the resend window, and only when the
                // context is an Activity, which the window is shown against.
                if (msg != null && msg.getStatus() == -1) {
                    if (resendWindow == null) {
                        resendWindow = new ResendWindow(context, this);
                    }
                    if (context instanceof Activity) {
                        resendWindow.showAtTop((Activity) context, msg);
                    }
                }
                break;

            case R.id.image_view_content_id:
                msg = (ChatMsg) v.getTag();
                if (msg != null) {
                    // Sets ChatActivity.isImageTap, then opens the viewer with the stored image
                    // URL rather than the small variant shown in the bubble.
                    ChatActivity.isImageTap = true;
                    ImageViewer3._startActivity(context, msg.getImageUrl());
                }
                break;
        }
    }

    @Override
    public void resend(ChatMsg msg) {
        // Marks the message as sending, saves and redraws it so the spinner shows, then sends it
        // again with its original time, the key that notifySendDone and updateState later use to
        // find it.
        if (msg != null) {
            msg.setStatus(2);
            chatTbHandler.update(msg);
            notifyDataSetChanged();

            if (TextUtils.isEmpty(msg.getImageUrl())) {
                PushUtil2.send(String.valueOf(receiver.getContactId()), msg.getContent(), msg.getTime());
            } else {
                PushUtil2.sendImage(String.valueOf(receiver.getContactId()), msg.getImageUrl(), msg.getTime());
            }
        }
    }

    @Override
    public void delete(ChatMsg msg) {
        // The dialog is created once with this adapter handling both buttons; the message to
        // delete rides on the positive button's tag.
        if (delDialog == null) {
            delDialog = new AlertDialog.Builder(context)
                    .setMessage("确认删除聊天记录？")
                    .setPositiveButton("删除", this)
                    .setNegativeButton("取消", this)
                    .create();
        }
        // AlertDialog creates its buttons only when first shown, so the tag is set after show;
        // each call overwrites the previous tag.
        delDialog.show();
        TextView positiveButton = delDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (positiveButton != null) {
            positiveButton.setTag(msg);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The negative button only dismisses; deletion needs the positive button and a tagged
        // message.
        if (which == AlertDialog.BUTTON_POSITIVE && ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE) != null && ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).getTag() != null) {
            ChatMsg msg = (ChatMsg) ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).getTag();
            if (msg != null) {
                // If the deleted message matches the newest loaded one by time, the contact's
                // conversation summary takes the preceding message's content and time, or a single
                // space and the current time when no other message is loaded, and is saved to the
                // receiver table.
                if (msg.getTime() == linkedList.getLast().getTime()) {
                    //要删除的是列表中最后一条信息，需要把会话列表中最后此人的最新消息置为前一条。
                    ChatMsg last = null;
                    if (linkedList.size() > 1) {
                        last = linkedList.get(getCount() - 2);
                    }
                    receiver.setContent(last == null ? " " : linkedList.get(getCount() - 2).getContent());
                    receiver.setTime(last == null ? System.currentTimeMillis() : last.getTime());
                    DataBaseFactory.getInstance().getChatDbHelper().getReceiverTbHandler().update(receiver);
                }

                // The row is deleted from the database first, then removed from the list by
                // equals, then the list is redrawn.
                DataBaseFactory.getInstance().getChatDbHelper().getChatTbHandler().delete(msg);
                linkedList.remove(msg);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // Avatars load without a listener, so only content images reach these callbacks; the tag
        // check skips views with no linked progress bar.
        if (view != null && view.getTag(R.id.common_tag_id) != null) {
            ((View) view.getTag(R.id.common_tag_id)).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (view != null && view.getTag(R.id.common_tag_id) != null) {
            ((View) view.getTag(R.id.common_tag_id)).setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        View progressView = (View) view.getTag(R.id.common_tag_id);
        progressView.setVisibility(View.GONE);
        int height;
        // Frame height keeps the image's aspect ratio against a width of getPadding() × 130, in
        // integer arithmetic: padding 3 and a 400×300 image give 3×130×300/400 = 292.
        height = AppManager.getInstance().getPadding() * 130 * loadedImage.getHeight() / loadedImage.getWidth();
        RelativeLayout layout = (RelativeLayout) progressView.getTag();
        layout.getLayoutParams().height = height;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        if (view != null && view.getTag(R.id.common_tag_id) != null) {
            ((View) view.getTag(R.id.common_tag_id)).setVisibility(View.GONE);
        }
    }

    public void addMyMsg(String msg, long time) {
        add(new ChatMsg(receiver.getContactId(), msg, time));
    }

    public void addOpMsg(String msg, int id, long time, long showTime) {
        add(new ChatMsg(receiver.getContactId(), time, showTime, msg, "", 1, id, false));
    }

    public void addMyImg(String path, long time) {
        // The cast to CharSequence selects ChatMsg's image constructor instead of the text one
        // with the same argument shapes.
        add(new ChatMsg(receiver.getContactId(), (CharSequence) path, time));
    }

    public void addOpImg(CharSequence imagePath, int id, long time, long showTime) {
        add(new ChatMsg(receiver.getContactId(), time, showTime, "", String.valueOf(imagePath), 1, id, false));
    }

    /**
     * Appends, redraws and scrolls to the new last row; own messages are inserted into the chat
     * table here, while incoming ones are only marked read by id.
     */
    public void add(ChatMsg msg) {
        linkedList.add(msg);
        notifyDataSetChanged();
        listView.getRefreshableView().setSelection(linkedList.size() - 1);
        if (msg.isSelf()) {
            chatTbHandler.insert(msg);
        } else {
            updateRead(msg);
        }
    }

    public void notifySendDone(long time) {
        // Every message with a matching time is set to status 3; with no match the list is still
        // redrawn unchanged.
        for (ChatMsg msg : linkedList) {
            if (time == msg.getTime()) {
                msg.setStatus(3);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Writes the read state to the database, sets status 1 in memory, then reports the read to the
     * server with the message id and the push id mapped to this contact.
     */
    public void updateRead(ChatMsg msg) {
        //设置数据库为已读；
        DataBaseFactory.getInstance().getChatDbHelper().getChatTbHandler().updateReadState(msg.getId());
        msg.setStatus(1);
        //告知服务器已经读取了；
        int pushId = DataBaseFactory.getInstance().getRequestDbHelper().getIdMapTable().queryPushId(receiver.getContactId());
        PushUtil2.feedbackRead(msg.getId(), pushId);
    }

    public void updateState(long time) {
        // Looks the stored message up by contact and time, then applies its status through
        // updateState(ChatMsg).
        updateState(chatTbHandler.queryOneByTime(receiver.getContactId(), time));
    }

    public void updateState(int msgId) {
        // Same, looking the stored message up by id.
        updateState(chatTbHandler.query(msgId));
    }

    public void updateState(final ChatMsg msg) {
        // A null lookup does nothing; otherwise only the first in-memory message with the same
        // time takes the stored status, and the redraw is posted one second later.
        if (msg != null) {
            for (ChatMsg chatMsg : linkedList) {
                if (chatMsg.getTime() == msg.getTime()) {
                    chatMsg.setStatus(msg.getStatus());
                    break;
                }
            }
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            }, DateUtils.SECOND_IN_MILLIS);
        }
    }
}
