package com.soltevel.task;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import com.soltevel.util.LogUtil;

/**
 * 所有滚动Listener的基类
 * 泛型T是为了适配ListView,ScrollView等不同的滚动View.
 * 由于他们都需要对齐进行操作,所以页面滚动也不相同,需要
 * 由子类实现.
 * 
 */
public abstract class BaseSclListener<T extends View> implements
		ViewTreeObserver.OnGlobalLayoutListener{
	
	private View kbUpperView;//键盘上面需要计算高度的View
	private int screenHeight;//屏幕高度
	private int referHeight;//参考高度,屏幕高度的1/3
	protected int[] location = new int[2];//编辑框的位置
	private int height;//目标View在屏幕上的纵坐标
	private View layoutView;
	private T scrollView;
	private Rect r = new Rect();
	private Activity context;
	private boolean showFlag = true;//键盘开/关闭标志位,用于判断几次开键盘
	private boolean hideFlag = false;//键盘开/关闭标志位,用于消除软键盘关闭之后第一次width误判断
	private int offsetHeight;//每次软键盘弹出时的偏移位置
	/**
	 * 适配popWindow
	 * @param scrollView 需要滚动的View
	 * @param layoutView 本布局
	 * @param popWindow 键盘的上边的布局，主要用于计算键盘的上边的布局是否被挡住
	 * @param v 目标View，主要将目标View显示在可视区
	 */
	public BaseSclListener(T scrollView, View layoutView, PopupWindow popWindow, View v){
		// The popup's content view must have an Activity as its context, because the chained
		// constructor casts it.
		this(scrollView, layoutView, popWindow.getContentView(), v);
	}
	
	/**
	 * 用于适配键盘
	 * @param scrollView 需要滚动的View
	 * @param layoutView 本布局
	 * @param kbUpperView 键盘上边需要计算的布局,主要用于计算键盘和它底部的距离是否被软键盘挡住
	 * @param v 目标View，主要将目标View显示在可视区
	 */
	public BaseSclListener(T scrollView, View layoutView, View kbUpperView, View v) {
		this.scrollView = scrollView;
		this.kbUpperView = kbUpperView;
		this.layoutView = layoutView;
		// kbUpperView must be non-null and created from an Activity, or this cast throws. If the
		// window manager is null, screenHeight stays 0 and so does referHeight.
		this.context = (Activity) kbUpperView.getContext();
		if(context!=null && context.getWindowManager()!=null)
			this.screenHeight = context.getWindowManager().getDefaultDisplay().getHeight();
		this.referHeight = screenHeight/3;	
		v.getLocationOnScreen(location);
		height = location[1];
		ViewTreeObserver vto = layoutView.getViewTreeObserver();
		if(vto != null)
			vto.addOnGlobalLayoutListener(this);
	}
	
	@Override
	public void onGlobalLayout() {
		// 获取当前根视图在屏幕上显示的大小
		context.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		// The keyboard height is the screen height hidden below the visible frame. For example,
		// screen 1920 minus a visible frame of 1100 gives 820.
		int keyboardHeight = screenHeight - (r.bottom - r.top);
		int upHeight = (kbUpperView==null)?0:kbUpperView.getHeight();
		// This is how far the target line plus the upper view reach into the keyboard. For
		// example, 820 + 100 - (1920 - 1200) = 200, so the view scrolls by 200. Zero or less means
		// nothing is covered.
		int offsetH = keyboardHeight + upHeight - (screenHeight - height);
		
		// referHeight (1/3 of the screen) separates a keyboard from smaller changes. showFlag
		// allows only one forward scroll until scrollList resets it.
		if(keyboardHeight>referHeight && offsetH>0 && showFlag){
			offsetHeight = offsetH;
			forwardScrollBy(scrollView, offsetHeight);
			showFlag = false;
			hideFlag = true;
		}else if(keyboardHeight<referHeight && hideFlag){
			backScrollBy(scrollView, -offsetHeight);
			height = 0;
			hideFlag = false;
		}
		
		LogUtil.d("onGlobalLayout keyboardHeight:"+keyboardHeight+
				"-----offsetH:"+offsetH+"-----screenHeight:"+screenHeight);
	}
	
	/**
	 * 处理键盘关闭后的回推
	 * @param scrollView
	 * @param offsetHeight 弹出时偏移量的相反数
	 */
	public abstract void backScrollBy(T scrollView, int offsetHeight);
	
	/**
	 * 前进滚动
	 * @param scrollView
	 * @param offsetH
	 */
	public abstract void forwardScrollBy(T scrollView, int offsetH);
	
	/**
	 * 键盘弹出前需要调用此方法
	 * @param v 当前Editext
	 */
	public void scrollList(View v){
		v.getLocationOnScreen(location);
		// The view counts as covered once more than its top 2/5 is hidden.
		height = location[1] +  v.getHeight()*2/5;//View内容超过2/5被挡住时视为编辑View被遮挡
		showFlag = true;//复位开键盘标志位
	}

	public View getLayoutView() {
		return layoutView;
	}

	public View getKbUpperView() {
		return kbUpperView;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int[] getLocation() {
		return location;
	}

	public void setShowFlag(boolean showFlag) {
		this.showFlag = showFlag;
	}
	
}
