/*
 * Lists contacts to open a chat with, topped by a fixed header row for the official service that
 * opens OfficialActivity. Parent entries are dropped from parsed results before the base adapter
 * sees them, the check state is hidden on every row, and a search keeps the header only when the
 * key matches the header name.
 */
package com.soltevel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.bean.ReceiverSelect;
import com.soltevel.request.ReceiverReq;
import com.soltevel.ui.send.chat.ReceiverActivity2;
import com.soltevel.ui.user.OfficialActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Iterator;
import java.util.List;

public class ContactsAdapter extends ReceiverAdapter implements View.OnClickListener {
    private View header;
    private final String headerName = "示例客服";

    public ContactsAdapter(Context context, ReceiverReq req, PullToRefreshListView listView) {
        super(context, req, listView);
        // The header reuses the receiver row layout with the check state gone and the install
        // marker invisible rather than gone, so its space is kept.
        header = LayoutInflater.from(context).inflate(R.layout.receiver_item_sub_layout2, null);
        header.findViewById(R.id.receiver_check_state_id).setVisibility(View.GONE);
        header.findViewById(R.id.install_no_app).setVisibility(View.INVISIBLE);
        ((TextView) header.findViewById(R.id.receiver_name)).setText(headerName);
        ((ImageView) header.findViewById(R.id.receiver_avatar_id)).setImageResource(R.drawable.official_mm);
        header.setOnClickListener(this);
        // Added as non-selectable before setAdapter, so the list fires no item click for it;
        // header taps go to onClick instead.
        this.listView.addHeaderView(header, null, false);
        listView.setAdapter(this);
        refreshPage();
    }


    @Override
    public void initView(Holder holder, int position, View convertView, ViewGroup parent, ReceiverSelect item) {
        super.initView(holder, position, convertView, parent, item);
        holder.checkState.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count the header, so it is subtracted; with one header, position 1
        // becomes item 0, and anything out of range is ignored.
        position -= listView.getHeaderViewsCount();
        if (position < 0 || position > getCount() - 1) return;
        ReceiverSelect item = getItem(position);
        if (item != null) {
            // The title joins user name and relation name directly, without the parentheses
            // ChatAdapter uses.
            ReceiverActivity2._startActivity(context, String.format("%1$s%2$s", item.getUserName(), item.getRelateName()), item.getAvatar(), item.getContactId(), item.getPhone(), item.isFirstLogin());
        }
    }

    @Override
    public void onParseSuccess(List<ReceiverSelect> list) {
        // The iterator's remove lets entries be dropped during the loop without a
        // concurrent-modification error.
        Iterator<ReceiverSelect> it = list.iterator();
        while (it.hasNext()) {
            if (it.next().isParent()) {
                //移除家长；
                it.remove();
            }
        }
        super.onParseSuccess(list);
    }

    @Override
    public void onClick(View v) {
        context.startActivity(new Intent(context, OfficialActivity.class));
    }

    @Override
    public void searchForKey(String key) {
        super.searchForKey(key);
        // Removing first ensures a repeated search never adds the header twice; it is re-added
        // only when util.hasData matches the key against the header name.
        listView.removeHeaderView(header);
        if (util.hasData(key,headerName)) {
            listView.addHeaderView(header);
        }
    }
}
