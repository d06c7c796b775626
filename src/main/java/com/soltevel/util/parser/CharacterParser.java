/*
 * Keeps one shared instance, created when the class loads, that turns a whole string into pinyin
 * by handing it to PingYinUtil.
 */
package com.soltevel.util.parser;

import com.soltevel.util.PingYinUtil;

/**
 * 汉字转拼音，单例
 */
public class CharacterParser {

	private static CharacterParser instance = new CharacterParser();

	public static CharacterParser getInstance() {
		return instance;
	}

	/**
	 * 整句的拼音，非汉字原样保留
	 */
	public String getSpelling(String chs) {
		return PingYinUtil.getPingYin(chs);
	}
}
