/*
 * Chat search dialog. Building the adapter registers this fragment as the item listener. A tap
 * opens ChatActivity for the chosen uid, using FLAG_ACTIVITY_CLEAR_TOP, and then dismisses the
 * dialog.
 */
package com.soltevel.ui.send.chat;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.soltevel.adapter.BaseSeekAdapter;
import com.soltevel.adapter.ImSeekAdapter;

public class ImSeekerFragment extends SeekerFragment
    implements AdapterView.OnItemClickListener {
    
    @Override
    public BaseSeekAdapter getAdapter(Activity context, ListView listView) {
        listView.setOnItemClickListener(this);
        return new ImSeekAdapter(context, listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int uid = adapter.getItem(position).getUid();
        
        ChatActivity._startActivity(getActivity(), uid);
        dismiss();
    }
}
