/*
 * Filters and sorts lists of BaseSort items by user name, with pinyin support for Chinese names.
 * filterData keeps items whose name contains the query or whose CharacterParser spelling starts
 * with it, then sorts them with PinyinComparator. setListSortLetters assigns each item a section
 * letter. filterData always returns this instance's one reused list, so a later call changes an
 * earlier result.
 */
package com.soltevel.util;

import android.text.TextUtils;

import com.soltevel.bean.BaseSort;
import com.soltevel.util.comparator.PinyinComparator;
import com.soltevel.util.parser.CharacterParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CallUtil<T extends BaseSort> {
	 
	 
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator; 

	/**
	 * Cleared and refilled on each filterData call; any caller holding the returned list sees it
	 * change.
	 */
	private List<T> filterDataList ;
	
	public CallUtil() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		filterDataList = new ArrayList<T>();
	}
	
	/**
	 * 根据输入的值来过滤数据并排序
	 * 
	 * @param filterStr
	 */
	public List<T> filterData(String filterStr, List<T> dataList) {
		
		filterDataList.clear();
		if (TextUtils.isEmpty(filterStr)) {
			filterDataList.addAll(dataList);
		} else {
			// Matching is case-insensitive after trimming; a query "zh" keeps a name whose
			// spelling begins "ZH" even if the name itself has no Latin letters.
			String s = filterStr.trim().toUpperCase();
			// 这里主要是用来过滤出用户名中过滤后符合要求的数据信息  
			// 全名包含
			// 或拼音以输入开头
			for (T t : dataList){
				String name = t.getUserName();
				if (name.toUpperCase().contains(s) || characterParser.getSpelling(name).toUpperCase().startsWith(s)) {
					filterDataList.add(t);
				}
			} 
		}
		
		// 根据a-z进行排序
		return sortList(filterDataList);
		
		
	}
	
	/**
	 * 返回：是否有这个filterStr的名字
	 * @param filterStr
	 * @return
	 */
	public boolean hasData(String filterStr, String name) {
		 
		String s = filterStr.trim().toUpperCase();
		return name.toUpperCase().contains(s) || characterParser.getSpelling(name).toUpperCase().startsWith(s);
		
	}
	
	/**
	 * 为people设置对应的拼音首字母 
	 * @param people
	 * @return
	 */
	public List<T> setListSortLetters(List<T> people){

		for (int i=0; i<people.size(); i++) {
			 BaseSort baseInfo = people.get(i);
			//汉字转换成拼音
			String sortString = characterParser.getSpelling(baseInfo.getUserName()).substring(0, 1).toUpperCase();  
			// 正则表达式，判断首字母是否是英文字母
			if(sortString.matches("[A-Z]")){
				// Spellings starting with A to Z use that letter as the section; anything else,
				// such as a digit or symbol, goes under "#".
				baseInfo.setSortLetters(sortString.toUpperCase());
			}else{
				baseInfo.setSortLetters("#");
			}
		}
		return people;
	}
	
	
	/**
	 * 对list进行排序
	 * @param list
	 * @return
	 */
	public List<T> sortList(List<T> list) {
		
		// Sorts in place, so the list passed in is itself reordered and returned.
		Collections.sort(list, pinyinComparator);
		return list;

	}

    

}
