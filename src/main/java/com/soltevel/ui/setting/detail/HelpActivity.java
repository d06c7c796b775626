/*
 * Collapsible help list in which seven header rows, help_item1 to help_item7, each tagged with its
 * index, toggle the matching help_content view and swap their arrow between up and down. Views are
 * found by building resource names at run time, so the layout has to define both id sets for
 * indices 1 to 7.
 */
package com.soltevel.ui.setting.detail;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.activity.BaseFragmentActivity;
import com.soltevel.annotation.HandleTitleBar;

@HandleTitleBar(showBackBtn = true, showTitleText = R.string.text_login_find_help)
public class HelpActivity extends BaseFragmentActivity implements View.OnClickListener{

	private Drawable up;
	private Drawable bottom;
	
	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.help_activity);
		up = getResources().getDrawable(R.drawable.arrow_up_dark_gray);
		// setCompoundDrawables draws with the bounds already set, so each arrow gets its minimum
		// size here once and is reused on every click.
		up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
		bottom = getResources().getDrawable(R.drawable.arrow_down_dark_gray);
		bottom.setBounds(0, 0, bottom.getMinimumWidth(), bottom.getMinimumHeight());
		int id;
		for(int i=1;i<=7;i++){
			id = getResources().getIdentifier(String.format("help_item%d", i), "id", getPackageName());
			findViewById(id).setOnClickListener(this);
			// The tag holds the index 1 to 7, which onClick uses to rebuild both resource names.
			findViewById(id).setTag(i);
		}
	}
	
	/**
	 * Posted to the view rather than run at once, so the scroll happens after the expanded content
	 * has been laid out.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			((ScrollView)findViewById(R.id.scrollview)).fullScroll(ScrollView.FOCUS_DOWN);
		}
	};
	@Override
	public void onClick(View v) {
		int id;
		id = getResources().getIdentifier(String.format("help_content%d", v.getTag()), "id", getPackageName());
		View view = findViewById(id);
		view.setVisibility(view.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
		// 最后一项展开后滚动到底部
		if((Integer)v.getTag() == 7) view.post(runnable);
		id = getResources().getIdentifier(String.format("help_item%d", v.getTag()), "id", getPackageName());
		TextView tv = (TextView) findViewById(id);
		// Selection and visibility flip together on each click, so the arrow tracks the expanded
		// state as long as the two start in step.
		tv.setSelected(!tv.isSelected() ? true : false);
		tv.setCompoundDrawables(null, null, tv.isSelected() ? up : bottom, null);
	}

	
}
