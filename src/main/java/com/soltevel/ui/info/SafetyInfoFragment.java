/*
 * Shows the safety-news list. It has the same layout and list id as the parenting fragment, but
 * uses SafeInfoAdapter with a SafeInfoRequest.
 */
package com.soltevel.ui.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.soltevel.R;
import com.soltevel.adapter.SafeInfoAdapter;
import com.soltevel.fragment.BaseFragment;
import com.soltevel.request.SafeInfoRequest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 安全播报
 * 
 */
public class SafetyInfoFragment extends BaseFragment {
  private BaseAdapter adapter;

  @Override
  public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // With a null root, the inflated view is not given layout params from a parent here.
    View view = inflater.inflate(R.layout.information_list_save_fragment, null);
    adapter = new SafeInfoAdapter(new SafeInfoRequest(), (PullToRefreshListView) view.findViewById(R.id.lv_safe), getActivity());
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Only redraws the existing rows on return to the tab; no request is issued from this line.
    adapter.notifyDataSetChanged();
  }

}
