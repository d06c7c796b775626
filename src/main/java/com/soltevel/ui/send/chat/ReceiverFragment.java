/*
 * Contacts list screen on BaseSortFragment. It returns the supplied content view unchanged and
 * fills the list through a ContactsAdapter driven by a ReceiverReq request.
 */
package com.soltevel.ui.send.chat;

import android.view.View;

import com.soltevel.adapter.BaseSortAdapter;
import com.soltevel.adapter.ContactsAdapter;
import com.soltevel.request.ReceiverReq;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ReceiverFragment extends BaseSortFragment {

	@Override
	public View getView(View contentView) {
		return contentView;
	}

	@Override
	public BaseSortAdapter getAdapter(PullToRefreshListView lv) {
		return new ContactsAdapter(getActivity(), new ReceiverReq(), lv);
	}


}
