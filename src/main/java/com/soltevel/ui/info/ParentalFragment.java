/*
 * Shows the parenting list: a pull-to-refresh list view filled by a RaiseChildAdapter that is
 * driven by a RaiseChildInfoRequest. The rows are redrawn on every resume.
 */
package com.soltevel.ui.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.soltevel.R;
import com.soltevel.adapter.RaiseChildAdapter;
import com.soltevel.fragment.BaseFragment;
import com.soltevel.request.RaiseChildInfoRequest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 育儿天地
 * 
 */
public class ParentalFragment extends BaseFragment {
  private BaseAdapter adapter;

  @Override
  public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.information_list_save_fragment, null);
    // The adapter is assigned only here, so onResume depends on getView having run first;
    // otherwise notifyDataSetChanged is called on null.
    adapter = new RaiseChildAdapter(new RaiseChildInfoRequest(), (PullToRefreshListView) view.findViewById(R.id.lv_safe), getActivity());
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    adapter.notifyDataSetChanged();
  }
}
