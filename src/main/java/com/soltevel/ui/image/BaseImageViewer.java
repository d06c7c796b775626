/*
 * Shared base for the selectable image viewers: it lays out image_viewer_layout, shows the page
 * number in the title, a select or unselect button and a "完成(n)" button. Subclasses must call
 * initViews(), then create an adapter bound to pager, then call showPage(). They handle the button
 * clicks and onPageSelected, usually by passing their own selection state to showState().
 */
package com.soltevel.ui.image;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.activity.BaseFragmentActivity;

/**
 * 可切换选中状态的大图浏览(image_viewer_layout)：标题显示页码，右上角选中/取消，底部完成(选中数)
 */
public abstract class BaseImageViewer extends BaseFragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	protected ViewPager pager;
	private TextView title, select, complete;

	/**
	 * 设置布局并取出各控件；子类随后创建 adapter 并调用 {@link #showPage(int)}
	 */
	protected void initViews() {
		setContentView(R.layout.image_viewer_layout);
		title = (TextView) findViewById(R.id.text_title_id);
		title.setVisibility(View.VISIBLE);
		select = (TextView) findViewById(R.id.right_text_id);
		select.setVisibility(View.VISIBLE);
		select.setOnClickListener(this);
		complete = (TextView) findViewById(R.id.image_complete_text_id);
		complete.setOnClickListener(this);
		pager = (ViewPager) findViewById(R.id.image_view_pager_id);
	}

	protected void showPage(int position) {
		// The listener is added before the jump, and onPageSelected is also called by hand,
		// because setCurrentItem to the page already shown, such as 0, fires no callback.
		pager.addOnPageChangeListener(this);
		pager.setCurrentItem(position);
		onPageSelected(position);
	}

	protected void showState(int position, boolean selected, int selectedCount) {
		// Position is 0-based, so the third of ten pages reads "3/10"; the adapter must already be
		// set on pager or getAdapter() returns null.
		title.setText(String.format("%d/%d", position + 1, pager.getAdapter().getCount()));
		// The button shows the action available: unselect when the page is selected, select
		// otherwise.
		select.setText(selected ? R.string.text_image_unselect : R.string.text_image_select);
		complete.setText(String.format("完成(%d)", selectedCount));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
