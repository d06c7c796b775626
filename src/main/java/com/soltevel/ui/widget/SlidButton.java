/*
 * Draws a rounded track and a white knob in code and keeps the on/off state in checked. It
 * measures to 52 by 28 dp unless the parent forces a size. A completed tap goes through
 * onTouchEvent to performClick, which flips the state with setSwitchState. setSwitchState redraws
 * and notifies the listener only when the state actually changes.
 */
package com.soltevel.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动开关：点击切换开/关，状态改变时通知 OnChangedListener（setSwitchState 改变状态时也通知）
 */
public class SlidButton extends View {

	/**
	 * 开关打开时第一个参数是true，关上时第一个参数是false
	 */
	public interface OnChangedListener {
		void OnChanged(boolean checkState, View v);
	}

	private static final int COLOR_ON = Color.rgb(0x4C, 0xAF, 0x50);
	private static final int COLOR_OFF = Color.rgb(0xBD, 0xBD, 0xBD);

	private boolean checked;
	/**
	 * True between a down and its matching up or cancel.
	 */
	private boolean touching;
	private OnChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public SlidButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置开关状态，状态有变化时通知监听
	 */
	public void setSwitchState(boolean state) {
		if (checked == state) {
			return;
		}
		checked = state;
		invalidate();
		if (listener != null) {
			listener.OnChanged(checked, this);
		}
	}

	/**
	 * 只有按下也交给了本控件时，抬起才切换；按下被 OnTouchListener 拦截的手势不切换
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			return true;
		case MotionEvent.ACTION_UP:
			if (touching) {
				touching = false;
				performClick();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			return true;
		default:
			// Moves and any other actions get View's default handling.
			return super.onTouchEvent(event);
		}
	}

	@Override
	public boolean performClick() {
		// Toggles before calling super.performClick, so the state is already updated when any
		// OnClickListener runs.
		setSwitchState(!checked);
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// resolveSize keeps the 52 by 28 dp default unless the spec is EXACTLY, or is AT_MOST with
		// a smaller limit.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		float w = getWidth();
		paint.setColor(checked ? COLOR_ON : COLOR_OFF);
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		// The radius is 2px less than half the height, which leaves a thin ring of track colour
		// around the knob.
		float r = h / 2 - 2;
		// The knob's centre is h/2 from the right edge when on and h/2 from the left edge when
		// off, so it touches the track ends.
		canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, r, paint);
	}
}
