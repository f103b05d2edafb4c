/*
 * Keeps the parent's column page unchanged except its title: after the parent reads the extras, a
 * present columnFullName replaces news_title, and a missing key keeps the parent's value.
 */
package com.raltetix.news.qinghairb.subscribe.ui;

/**
 * The subscription column page in the style chosen when DetailsSetting.Subscribe_style is not 0:
 * the same column, articles and subscribe button as SubDetailActivityK, titled by the column's full
 * name.
 */
public class NewSubDetailActivityK extends SubDetailActivityK {

    @Override
    protected void readArguments(android.os.Bundle extras) {
        super.readArguments(extras);
        newsTitle = extras.getString("columnFullName", newsTitle);
    }
}
