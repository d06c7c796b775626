/*
 * Search adapter whose source data is every entry of the chat receiver table, fetched through the
 * shared database factory each time getBuffData is called.
 */
package com.soltevel.adapter;

import android.content.Context;
import android.widget.ListView;

import com.soltevel.bean.SeekResult;
import com.soltevel.db.DataBaseFactory;

import java.util.List;

public class ContactSeekAdapter extends BaseSeekAdapter {

    public ContactSeekAdapter(Context context, ListView listView) {
        super(context, listView);
    }

    @Override
    public List<SeekResult> getBuffData() {
        return DataBaseFactory.getInstance().getChatDbHelper().getReceiverTbHandler().queryAllList();
    }

}
