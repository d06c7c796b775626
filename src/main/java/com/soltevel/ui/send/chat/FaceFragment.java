/*
 * Face picker fragment whose whole view is a FaceLayout built with the given listener, so face
 * taps and deletes reach that listener.
 */
package com.soltevel.ui.send.chat;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltevel.adapter.FaceAdapter;
import com.soltevel.fragment.BaseFragment;
import com.soltevel.ui.widget.FaceLayout;
import com.soltevel.ui.widget.MenuTabGroup;

public class FaceFragment extends BaseFragment {
    
    private ViewPager viewPager;
    private MenuTabGroup group;
    
    private FaceAdapter.OnFaceItemClickListener listener;
    
    /**
     * The no-argument form leaves the listener null; ChatActivity uses the one-argument form and
     * passes itself.
     */
    public FaceFragment() {
        this(null);
    }
    
    public FaceFragment(FaceAdapter.OnFaceItemClickListener listener) {
        this.listener = listener;
    }
    
    @Override
    public View getView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        return new FaceLayout(getActivity(), listener);
    }
}
