/*
 * Receiver-list variant used for switching. It disables pull-to-refresh and reduces each row to
 * its image area. The badge, content and time are hidden, and the row's inner layout is
 * left-aligned. Row taps do nothing.
 */
package com.soltevel.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.soltevel.R;
import com.soltevel.bean.ChatReceiver;
import com.soltevel.request.ChatReceiverReq;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SwitchRecvAdapter extends IMReceiverAdapter {
    public SwitchRecvAdapter(Context context, PullToRefreshListView list) {
        // Without a supplied request, a new ChatReceiverReq is created.
        this(context, new ChatReceiverReq(), list);
    }

    public SwitchRecvAdapter(Context context, ChatReceiverReq request, PullToRefreshListView list) {
        super(context, request, list);
        // Both pull directions are turned off, so the list never refreshes by gesture.
        list.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void initView(Holder holder, int postion, View view, ViewGroup group, ChatReceiver item) {
        // The parent binds the full row first, and this method then hides parts of it; the hiding
        // runs on every bind, so recycled rows stay hidden too.
        super.initView(holder, postion, view, group, item);
        holder.badgeView.setVisibility(View.GONE);
        holder.content.setVisibility(View.GONE);
        // The statement after this one requires that the image view's grandparent is a
        // LinearLayout containing a RelativeLayout with that id; any other nesting breaks the
        // casts.
        holder.time.setVisibility(View.GONE);
        ((RelativeLayout) ((LinearLayout) holder.imageView.getParent().getParent()).
                findViewById(R.id.common_relative_layout_id)).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    /**
     * Empty, so tapping a row has no effect here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
    }
}
