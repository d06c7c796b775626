/*
 * Base fragment for a letter-indexed list. getView inflates the layout, links the side letter bar
 * to its popup text and to this fragment, gets the sorted adapter from the subclass, and lets the
 * subclass finish the view. Touching a letter jumps the list to that letter's section. Tapping the
 * seek text opens a contact search dialog.
 */
package com.soltevel.ui.send.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.adapter.BaseSortAdapter;
import com.soltevel.fragment.BaseFragment;
import com.soltevel.ui.widget.SideBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public abstract class BaseSortFragment extends BaseFragment
    implements SideBar.OnTouchingLetterChangedListener, View.OnClickListener {
    
    /**
     * Created on the first seek click and reused for every later click.
     */
    private SeekerFragment seekerFragment;
    
    protected SideBar sideBar;
    protected PullToRefreshListView listView;
    private BaseSortAdapter adapter;
    
    @Override
    public View getView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        
        View rootView = inflater.inflate(
            R.layout.receiver_list_layout, null);
        
        sideBar = (SideBar) rootView.findViewById(R.id.sidebar);
        TextView dialog = (TextView)rootView.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        
        sideBar.setOnTouchingLetterChangedListener(this);    
        
        listView = (PullToRefreshListView)rootView.findViewById(R.id.receiver_list_view_id);
        
        adapter = getAdapter(listView);
        
        rootView.findViewById(R.id.seek_text_id).setOnClickListener(this);
        
        return getView(rootView);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.seek_text_id:
                if (seekerFragment == null) 
                    seekerFragment = new CtSeekFragment();
                // Shown through this fragment's child fragment manager under a fixed tag.
                seekerFragment.show(getChildFragmentManager().beginTransaction(), 
                        "seek_contact_receiver");
                break;
        }
    }
    
    @Override
    public void onTouchingLetterChanged(String key) {
        // Only the first character of key is used, so key must not be empty. A result of -1 means
        // the letter has no section, and the list stays where it is.
        int position = adapter.getPositionForSection(key.charAt(0));
        if (position != -1) {   
            // The selection is offset by two rows. A section that starts at adapter position 5
            // selects row 7 of the inner list.
            this.listView.getRefreshableView().setSelection(position + 2);
        }
    }
    
    public abstract BaseSortAdapter getAdapter(PullToRefreshListView listView);
    
    public abstract View getView(View rootView);
}
