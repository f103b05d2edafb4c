/*
 * Orders country-code entries by sort letter: "@" comes before every other letter, "#" after every
 * other letter, and the rest follow ordinary String order.
 */
package com.raltetix.news.qinghairb.common.sort;

import com.raltetix.news.qinghairb.memberCenter.beans.CountryCodeMobel;

import java.util.Comparator;

/**
 * 排序
 */
public class CountryCodeComparator implements Comparator<CountryCodeMobel> {

    @Override
    public int compare(CountryCodeMobel o1, CountryCodeMobel o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        }
        // For example, "@" against "A" gives -1, "#" against "B" gives 1, and "A" against "C"
        // falls through to compareTo.
        if (o1.getSortLetters().equals("@")
                || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#")
                || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }

}
