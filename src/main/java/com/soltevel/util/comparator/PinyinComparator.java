/*
 * Orders BaseSort items by their sort letters, always placing "@" first and "#" last, with plain
 * string order for everything else.
 */
package com.soltevel.util.comparator;

import com.soltevel.bean.BaseSort;

import java.util.Comparator;

public class PinyinComparator implements Comparator<BaseSort> {

    @Override
    public int compare(BaseSort b1, BaseSort b2) {
        // Equality is checked first, so two "@" or two "#" items return 0 instead of falling into
        // the -1 or 1 branches.
        if (b1.getSortLetters().equals(b2.getSortLetters())) {
            return 0;
        } else if (b1.getSortLetters().equals("@")
                || b2.getSortLetters().equals("#")) {
            return -1;
        } else if (b1.getSortLetters().equals("#")
                || b2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return b1.getSortLetters().compareTo(b2.getSortLetters());
        }
    }

}
