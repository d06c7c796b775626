/*
 * Reorders search results so that those whose name's pinyin starts with the keyword's pinyin come
 * first. sort stores the keyword in a field that compare reads, so compare only reflects a keyword
 * after sort has set it.
 */
package com.soltevel.util.comparator;

import com.soltevel.bean.SeekResult;
import com.soltevel.util.PingYinUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PinyinComparator2 implements Comparator<SeekResult> {

    private String keyword;

    public PinyinComparator2() {
        keyword = "";
    }

    @Override
    public int compare(SeekResult lhs, SeekResult rhs) {
        // All three pinyin strings are recomputed on every comparison. While the keyword is empty,
        // every name matches the prefix.
        String kpinyin = PingYinUtil.getPingYin(keyword);
        String lpinyin = PingYinUtil.getPingYin(lhs.getName());
        String rpinyin = PingYinUtil.getPingYin(rhs.getName());
        boolean l = lpinyin.startsWith(kpinyin);
        boolean r = rpinyin.startsWith(kpinyin);

        if (r && !l) {
            return 1;
        } else if (!r && l) {
            return -1;
        }
        // When both items match or neither does, the result is 0, so the stable Collections.sort
        // keeps their original relative order.
        return 0;
    }

    public void sort(String keyword, List<? extends SeekResult> selectables) {
        this.keyword = keyword;
        Collections.sort(selectables, this);
    }

    public String getKeyword() {
        return keyword;
    }

}
