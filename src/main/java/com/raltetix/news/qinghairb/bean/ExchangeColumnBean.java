/*
 * Builds the Column that screens take from the other column shapes. NewColumn conversion goes
 * through Column's own converter. Special-topic and notice columns are copied field by field onto
 * a fresh Column.
 */
package com.raltetix.news.qinghairb.bean;

import com.raltetix.news.qinghairb.newsdetail.bean.NewsSpecialDataResponse;

/**
 * Turns the column forms of lists and notices into the Column that screens receive.
 */
public class ExchangeColumnBean {

    public static Column exchangeNewColumn(NewColumn newColumn) {
        return Column.NewColumn2ColumnBean(newColumn);
    }

    /** The column a screen was handed under "column": a Column, or a list's NewColumn turned into one. */
    public static Column columnOf(Object value) {
        // A null value fails both instanceof tests and falls through to null. An object of any
        // other type also gives null.
        if (value instanceof NewColumn) {
            return exchangeNewColumn((NewColumn) value);
        }
        return value instanceof Column ? (Column) value : null;
    }

    /** A special topic's sub-column, shown as a news list. */
    public static Column exchangeSpecialColumn(NewsSpecialDataResponse.ColumnEntity entity) {
        // Only these five fields are copied; the rest stay as new Column() leaves them. A null
        // entity throws NullPointerException.
        Column column = new Column();
        column.columnId = entity.columnID;
        column.columnName = entity.columnName;
        column.columnStyle = entity.columnStyle;
        column.columnImgUrl = entity.imgUrl;
        column.description = entity.description;
        return column;
    }

    public static Column exchangeNoticeColumn(NoticeColumn noticeColumn) {
        // Only id, name and style carry over. The notices in noticeColumn.list are not copied into
        // the Column.
        Column column = new Column();
        column.columnId = noticeColumn.columnID;
        column.columnName = noticeColumn.columnName;
        column.columnStyle = noticeColumn.columnStyle;
        return column;
    }
}
