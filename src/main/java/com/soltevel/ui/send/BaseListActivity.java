/*
 * Base screen for a pull-to-refresh list. initView sets a shared list layout and sends taps on the
 * title bar's right text to the subclass's onClick. It then looks up the list and its empty-state
 * icon and text, and asks the subclass for the adapter. onResume refreshes that adapter every time
 * the screen returns, so initView must run first.
 */
package com.soltevel.ui.send;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.activity.BaseFragmentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public abstract class BaseListActivity extends BaseFragmentActivity
	implements View.OnClickListener {
	
    protected PullToRefreshListView ptrListView;
	protected ImageView tipsImg;
	protected TextView tipsText;
    
    private BaseAdapter adapter;
    
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        
        setContentView(R.layout.common_list_view_layout);
        
        findViewById(R.id.right_text_id).setOnClickListener(this);
        
        ptrListView = (PullToRefreshListView)findViewById(R.id.common_list_view_id);
        tipsImg = (ImageView) findViewById(R.id.record_list_prompt_icon);
        tipsText = (TextView)findViewById(R.id.record_list_prompt_text);
        
        // The list view is passed to getAdapter so the subclass can bind its adapter to it. This
        // class keeps the returned adapter only to refresh it.
        adapter = getAdapter((PullToRefreshListView)findViewById(R.id.common_list_view_id));
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }
    
    public abstract BaseAdapter getAdapter(PullToRefreshListView listView);
}
