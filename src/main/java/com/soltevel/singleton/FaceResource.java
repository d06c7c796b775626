/*
 * Turns emoticon codes written as a bracketed name into inline images, both when displaying stored
 * text and when the user picks an emoticon into an input box. The drawable is looked up at runtime
 * by the bracketed name, so a code only becomes an image when a drawable of exactly that name
 * exists. Both entry points share getFaceSpan, which sizes every image the same way. Codes with no
 * matching drawable stay as plain text, so the text itself never changes and can be sent or stored
 * as typed.
 */
package com.soltevel.singleton;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情资源：文本中的表情写作 [ex_NNN]（三位数字），图片是同名的 drawable（ex_NNN）。
 */
public final class FaceResource {

	/** 表情个数，依次为 ex_000 ... */
	public static final int FACE_COUNT = 40;

	/**
	 * Group 1 is the name without brackets, e.g. "[ex_012]" yields "ex_012". Exactly three digits
	 * are required, so "[ex_12]" or "[ex_1234]" never match.
	 */
	private static final Pattern FACE_PATTERN = Pattern.compile("\\[(ex_\\d{3})]");

	private FaceResource() {
	}

	/**
	 * 第 index 个表情的名字，例如 0 → "ex_000"
	 */
	public static String getFaceName(int index) {
		// %03d pads to three digits, so 7 becomes "ex_007". An index of 1000 or more gives four
		// digits, which FACE_PATTERN would not recognise in text.
		return String.format("ex_%03d", index);
	}

	/**
	 * Returns 0 when no drawable of that name exists in this package; callers treat 0 as "no such
	 * emoticon".
	 */
	public static int getFaceRes(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/**
	 * 把文本中的表情代码换成图片，没有对应图片的代码保持原样
	 */
	public static CharSequence changeTextToFace(Context context, String text) {
		// Spans are laid over the unchanged text, so copying the result still yields the original
		// codes.
		SpannableString spannable = new SpannableString(text);
		Matcher matcher = FACE_PATTERN.matcher(text);
		while (matcher.find()) {
			ImageSpan span = getFaceSpan(context, matcher.group(1));
			if (span != null) {
				// EXCLUSIVE_EXCLUSIVE keeps characters later typed right before or after the code
				// out of the image span.
				spannable.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}

	/**
	 * 在光标处插入一个表情
	 */
	public static void changeTextToFace(Context context, EditText editText, String name) {
		// Unknown names insert nothing at all rather than a bare code.
		ImageSpan span = getFaceSpan(context, name);
		if (span == null) {
			return;
		}
		String code = "[" + name + "]";
		SpannableString spannable = new SpannableString(code);
		spannable.setSpan(span, 0, code.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		Editable editable = editText.getText();
		// Selection positions are -1 when the box has never had a cursor, so they are clamped to 0
		// and the emoticon lands at the start.
		int start = Math.max(editText.getSelectionStart(), 0);
		int end = Math.max(editText.getSelectionEnd(), 0);
		// min/max handles a selection made backwards; a non-empty selection is replaced by the
		// emoticon, an empty one is a plain insert.
		editable.replace(Math.min(start, end), Math.max(start, end), spannable);
	}

	private static ImageSpan getFaceSpan(Context context, String name) {
		int res = getFaceRes(context, name);
		if (res == 0) {
			return null;
		}
		Drawable drawable = context.getResources().getDrawable(res);
		// 22 density-independent units converted to pixels, e.g. density 2.0 gives 44 px;
		// truncation by the int cast drops any fraction.
		int size = (int) (22 * context.getResources().getDisplayMetrics().density);
		drawable.setBounds(0, 0, size, size);
		// ALIGN_BOTTOM lines the image up with the bottom of the text line.
		return new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
	}
}
