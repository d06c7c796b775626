/*
 * Contact search dialog. When it builds the adapter, it registers itself as the list's item
 * listener. A tap opens ReceiverActivity2 for the chosen result's uid and closes the dialog.
 */
package com.soltevel.ui.send.chat;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.soltevel.adapter.BaseSeekAdapter;
import com.soltevel.adapter.ContactSeekAdapter;
import com.soltevel.bean.SeekResult;

public class CtSeekFragment extends SeekerFragment
    implements AdapterView.OnItemClickListener {
    
    @Override
    public BaseSeekAdapter getAdapter(Activity context, ListView listView) {
        listView.setOnItemClickListener(this);
        return new ContactSeekAdapter(context, listView);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // adapter is the field inherited from SeekerFragment and filled from getAdapter.
        SeekResult result = adapter.getItem(position);
        ReceiverActivity2._startActivity(getActivity(), result.getUid());
        dismiss();
    }
}
