/*
 * Draws the 27 index letters evenly down the view and turns touches into letter choices.
 * dispatchTouchEvent maps the touch's y to a letter slot. Only when the slot changes does it call
 * the listener, update the optional popup TextView, and store the slot in choose, which onDraw
 * paints highlighted. Lifting or cancelling resets choose to -1.
 */
package com.soltevel.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 通讯录右侧的字母索引条：A-Z 和 #。
 * 按下或滑动到某个字母时回调，并在对话框 TextView 里显示该字母，抬起时隐藏。
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public static final String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener listener;
	/**
	 * Index into letters of the highlighted letter, or -1 when no letter is touched.
	 */
	private int choose = -1;
	private final Paint paint = new Paint();
	private TextView textDialog;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView textDialog) {
		this.textDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer division, so any leftover height stays blank below the last letter.
		int singleHeight = height / letters.length;
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics());
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.DKGRAY);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			float x = width / 2 - paint.measureText(letters[i]) / 2;
			// drawText puts the baseline at y, so each letter sits on the bottom edge of its slot.
			float y = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], x, y, paint);
			// The reset clears every paint setting, which is why they are all set again on each
			// iteration.
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final int oldChoose = choose;
		// For example, height 540 and y 100 give 100 / 540 * 27 = 5.0, which is letter F.
		final int c = (int) (event.getY() / getHeight() * letters.length);
		switch (action) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				choose = -1;
				if (textDialog != null) {
					textDialog.setVisibility(View.INVISIBLE);
				}
				invalidate();
				break;
			default:
				// Further moves within the same slot do nothing. Slots out of range, from touches
				// above or below the view, are ignored.
				if (oldChoose != c && c >= 0 && c < letters.length) {
					if (listener != null) {
						listener.onTouchingLetterChanged(letters[c]);
					}
					if (textDialog != null) {
						textDialog.setText(letters[c]);
						textDialog.setVisibility(View.VISIBLE);
					}
					choose = c;
					invalidate();
				}
				break;
		}
		// Consumes every event so the view keeps receiving the moves of the gesture.
		return true;
	}
}
