/*
 * Converts Chinese text to toneless lowercase pinyin with pinyin4j, one character at a time. It
 * uses a shared output format that is set up once in the static block.
 */
package com.soltevel.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（小写、无声调），非汉字原样保留。例如 "张三a" -> "zhangsana"
 */
public class PingYinUtil {

	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, so 绿 becomes lv.
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static String getPingYin(String inputString) {
		StringBuilder sb = new StringBuilder();
		// Only leading and trailing whitespace is trimmed; inner spaces are kept.
		for (char c : inputString.trim().toCharArray()) {
			// Stays null when the lookup is skipped or fails, and the original character is then
			// appended.
			String[] pinyins = null;
			// Only characters in the range U+4E00 to U+9FA5 are looked up; letters, digits and
			// other symbols pass through unchanged.
			if (Character.toString(c).matches("[\\u4E00-\\u9FA5]")) {
				try {
					pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			}
			// 多音字取第一个读音
			sb.append(pinyins != null && pinyins.length > 0 ? pinyins[0] : Character.toString(c));
		}
		return sb.toString();
	}
}
