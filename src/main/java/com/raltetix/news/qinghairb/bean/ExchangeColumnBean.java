package com.raltetix.news.qinghairb.bean;

/**
 * Turns the column forms of lists and notices into the Column that screens receive.
 */
public class ExchangeColumnBean {

    public static Column exchangeNewColumn(NewColumn newColumn) {
        return Column.NewColumn2ColumnBean(newColumn);
    }

    public static Column exchangeNoticeColumn(NoticeColumn noticeColumn) {
        Column column = new Column();
        column.columnId = noticeColumn.columnID;
        column.columnName = noticeColumn.columnName;
        column.columnStyle = noticeColumn.columnStyle;
        return column;
    }
}
