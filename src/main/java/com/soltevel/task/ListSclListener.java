/*
 * Scrolls a ListView once when the soft keyboard would cover a tracked view. Each global layout of
 * the layout view measures the keyboard from the window's visible frame. When the keyboard takes
 * more than a third of the screen and the tracked y plus the height of the view above the keyboard
 * lie under it, the list scrolls by the overlap. scrollList must be called before the keyboard
 * opens to record the new y and re-arm the scroll.
 */
package com.soltevel.task;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.soltevel.util.LogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

@Deprecated
public class ListSclListener implements ViewTreeObserver.OnGlobalLayoutListener{
	
	private ListView listView;
	private View kbUpperView;//键盘上面需要计算高度的View
	private int screenHeight;//屏幕高度
	private int referHeight;//参考高度,屏幕高度的1/3
	private int[] location = new int[2];//编辑框的位置
	private int height;//目标View在屏幕上的纵坐标
	
	private Rect r = new Rect();
	private Activity context;
	private boolean showFlag = true;//键盘开/关闭标志位,用于判断几次开键盘
	private boolean hideFlag = false;//键盘开/关闭标志位,用于消除软键盘关闭之后第一次width误判断
	private int offsetHeight;//每次软键盘弹出时的偏移位置
	/**
	 * 适配popWindow
	 * @param lv ListView
	 * @param layoutView 本布局
	 * @param popWindow 键盘的上边的布局,主要用于计算键盘的上边的布局是否被挡住
	 * @param v 默认进入页面ListView聚焦位置
	 */
	public ListSclListener(ListView lv, View layoutView, PopupWindow popWindow, View v){
		this(lv, layoutView, popWindow.getContentView(), v);
	}
	
	public ListSclListener(PullToRefreshListView ptrListView, View layoutView, PopupWindow popWindow, View v){
		this(ptrListView.getRefreshableView(), layoutView, popWindow.getContentView(), v);
	}
	
	/**
	 * ListView用于适配键盘
	 * @param lv ListView
	 * @param layoutView 本布局
	 * @param kbUpperView 键盘上边需要计算的布局,主要用于计算键盘和它底部的距离是否被软键盘挡住
	 * @param v 默认进入页面ListView聚焦位置
	 */
	public ListSclListener(ListView lv, View layoutView, View kbUpperView, View v) {
		this.listView = lv;
		this.kbUpperView = kbUpperView;
		// The ListView's context must be an Activity, or this cast throws.
		this.context = (Activity) lv.getContext();
		if(context!=null && context.getWindowManager()!=null)
			this.screenHeight = context.getWindowManager().getDefaultDisplay().getHeight();
		// A keyboard counts as open only above this value, e.g. 640 on a 1920 screen. A
		// keyboardHeight exactly equal to it matches neither branch below.
		this.referHeight = screenHeight/3;	
		v.getLocationOnScreen(location);
		height = location[1];
		ViewTreeObserver vto = layoutView.getViewTreeObserver();
		if(vto != null)
			vto.addOnGlobalLayoutListener(this);
	}
	
	public ListSclListener(PullToRefreshListView ptrListView, View layoutView, View kbUpperView, View v) {
		this(ptrListView.getRefreshableView(), layoutView, kbUpperView, v);
	}
	
	@Override
	public void onGlobalLayout() {
		// 获取当前根视图在屏幕上显示的大小
		context.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		// The keyboard height. For example, screen 1920 minus a visible frame of 1100 gives 820.
		int keyboardHeight = screenHeight - (r.bottom - r.top);
		int upHeight = (kbUpperView==null)?0:kbUpperView.getHeight();
		// The overlap in pixels: keyboard 820, upper view 100, tracked y 1500 on a 1920 screen
		// gives 820 + 100 - 420 = 500, so the list scrolls by 500.
		int offsetH = keyboardHeight + upHeight - (screenHeight - height);
		
		// showFlag stops later layout passes from scrolling again while the keyboard stays open.
		if(keyboardHeight>referHeight && offsetH>0 && showFlag){
			offsetHeight = offsetH;
			listView.smoothScrollBy(offsetHeight, 300);
			showFlag = false;
			hideFlag = true;
		}else if(keyboardHeight<referHeight && hideFlag){
			height = 0;
			hideFlag = false;
		}
		
		LogUtil.d("onGlobalLayout keyboardHeight:"+keyboardHeight+
				"-----offsetH:"+offsetH+"-----screenHeight:"+screenHeight);
	}
	
	/**
	 * 键盘弹出前需要调用此方法
	 * @param v 当前Editext
	 */
	public void scrollList(View v){
		v.getLocationOnScreen(location);
		// Adds two fifths of the view's height, so a view at y 1400 that is 100 tall is tracked at
		// 1440.
		height = location[1] +  v.getHeight()*2/5;//View内容超过2/5被挡住时视为编辑View被遮挡
		showFlag = true;//复位开键盘标志位
	}
}
