/*
 * Lazily built singleton around one ICU Transliterator, so its rules are created once and reused
 * for every call.
 */
package com.raltetix.news.qinghairb.common.sort;

import android.icu.text.Transliterator;

/**
 * Chinese text in pinyin (without tones, e.g. "中国" gives "zhong guo"); other text stays as it is.
 * The country list sorts and indexes by its first letter.
 */
public class PinyinHelper {
    private static volatile PinyinHelper instance;

    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    private PinyinHelper() {
    }

    public static PinyinHelper getInstance() {
        if (instance == null) {
            synchronized (PinyinHelper.class) {
                if (instance == null) {
                    instance = new PinyinHelper();
                }
            }
        }
        return instance;
    }

    public String getPinyin(String text) {
        // Null gives ""; trim removes whitespace at the ends of the result.
        return text == null ? "" : transliterator.transliterate(text).trim();
    }
}
