/*
 * Paged list adapter for blog messages that configures its pull-to-refresh list in the constructor
 * and starts loading at once. Each row shows an avatar, the name with its relation and the time.
 * It also shows either the message text or a like icon, plus either a thumbnail or a text block.
 * Tapping a row opens BlogDetActivity with that message's getDid value.
 */
package com.soltevel.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.app.AppManager;
import com.soltevel.bean.BlogMsg;
import com.soltevel.request.BlogMsgReq;
import com.soltevel.singleton.FaceResource;
import com.soltevel.ui.blog.BlogDetActivity;
import com.soltevel.util.CusDateFormatter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BlogMsgAdapter extends PageReqAdapter<BlogMsg, BlogMsgReq,
        BlogMsgAdapter.Holder> implements AdapterView.OnItemClickListener {

    /**
     * Sized to its minimum bounds once, because setCompoundDrawables draws with the drawable's
     * existing bounds.
     */
    private Drawable likeIcon;

    public BlogMsgAdapter(BlogMsgReq request, PullToRefreshListView listView, Context context) {
        super(request, listView, context);
        setNoDataText(context.getResources().getString(R.string.text_no_data_safe_msg));
        likeIcon = context.getResources().getDrawable(R.drawable.like_icon2);
        if(likeIcon!=null)
            likeIcon.setBounds(0, 0, likeIcon.getMinimumWidth(), likeIcon.getMinimumHeight());
        // A transparent selector removes the visible press highlight on rows.
        listView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setOnItemClickListener(this);
        listView.setAdapter(this);
        // The request starts from the constructor, so the listeners and adapter are set on the
        // list first.
        refreshPage();
    }

    @Override
    public View getRawView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.blog_msg_item, null);
    }

    @Override
    public Holder initHolder(View view) {
        Holder holder = new Holder();
        holder.avatar = (ImageView) view.findViewById(R.id.common_avatar_id);
        holder.name = (TextView) view.findViewById(R.id.user_name_id);
        holder.content = (TextView) view.findViewById(R.id.common_content_text_id);
        holder.time = (TextView) view.findViewById(R.id.common_time_text_id);
        holder.imageView = (ImageView) view.findViewById(R.id.common_image_id);
        holder.text = (TextView) view.findViewById(R.id.common_text_id);
        return holder;
    }

    @Override
    public void initView(Holder holder, int position, View convertView, ViewGroup parent, BlogMsg msg) {
        // A null item renders as an empty BlogMsg.
        if(msg == null) msg = new BlogMsg();
        ImageLoader.getInstance().displayImage(msg.getAvatar() == null?"":
                msg.getAvatar(), holder.avatar, AppManager.getInstance().getDefAvatarOp());
        holder.name.setText(String.format("%1$s(%2$s)",
                msg.getUserName() == null?"":msg.getUserName(),
                msg.getRelateName() == null?"":msg.getRelateName()));
        // Type 2 rows leave the content empty and show likeIcon at its left; other types show msg
        // through FaceResource.changeTextToFace.
        holder.content.setText((msg.getType() != 2 && msg.getMsg()!=null)?
                FaceResource.changeTextToFace(context, msg.getMsg()):"");
        holder.content.setCompoundDrawables(msg.getType() == 2?likeIcon:null,
                null, null, null);
        holder.time.setText(CusDateFormatter.getFormatterTime(msg.getTime()));
        // Loaded only when a thumb exists; the visibility lines below hide the image view
        // otherwise, so a recycled row's old picture stays out of sight.
        if(!TextUtils.isEmpty(msg.getThumb()))
            ImageLoader.getInstance().displayImage(msg.getThumb(), holder.imageView,
                    AppManager.getInstance().getDefLoaderOp());
        holder.text.setText(msg.getMessage() == null?"":FaceResource.changeTextToFace
                (context, msg.getMessage()));
        // Thumb and text block are exclusive: a thumb shows the image and hides the text, and no
        // thumb does the reverse.
        holder.imageView.setVisibility(TextUtils.isEmpty(msg.getThumb())?View.GONE:View.VISIBLE);
        holder.text.setVisibility(TextUtils.isEmpty(msg.getThumb())?View.VISIBLE:View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are shifted down by one before lookup, so position 1 is the first message.
        BlogDetActivity._startActivity((Activity) context, getItem(position - 1).getDid());
    }

    /**
     * Empties the rows, then refreshes through the parent's boolean notify overload.
     */
    public void clear() {
        dataList.clear();
        notifyDataSetChanged(true);
    }

    /**
     * Row view references cached once per inflated item view.
     */
    static class Holder {
        ImageView avatar;
        TextView name;
        TextView content;
        TextView time;
        ImageView imageView;
        TextView text;
    }
}
