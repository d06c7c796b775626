/*
 * Search dialog used when forwarding a chat message. On attach it takes the message from a hosting
 * SwitchReceiverActivity. Tapping a result opens ChatActivity for that user with the message,
 * clearing any activities above it.
 */
package com.soltevel.ui.send.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.soltevel.adapter.BaseSeekAdapter;
import com.soltevel.adapter.SwSeekAdapter;
import com.soltevel.bean.ChatMsg;
import com.soltevel.bean.SeekResult;

public class SwSeekFragment extends SeekerFragment implements android.widget.AdapterView.OnItemClickListener {
	private ChatMsg msg;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Under any other host, msg stays null and a null message is passed to the chat.
		if (activity instanceof SwitchReceiverActivity) {
			msg = ((SwitchReceiverActivity) activity).getChatMsg();
		}
	}

	@Override
	public BaseSeekAdapter getAdapter(Activity activity, ListView lv) {
		// The click listener is set here so that every list this fragment builds routes taps to
		// onItemClick.
		lv.setOnItemClickListener(this);
		return new SwSeekAdapter(activity, lv);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SeekResult result = adapter.getItem(position);
		ChatActivity._startActivity(getActivity(), result.getUid(), msg, Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
}
