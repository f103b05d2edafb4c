/*
 * Column data passed between screens, with a factory that converts the NewColumn form into it. The
 * fields are public, so the getters and setters only wrap direct access, and some fields have just
 * a setter. Being Serializable is what lets the object be put into Intents and Bundles whole.
 */
package com.raltetix.news.qinghairb.bean;

import java.io.Serializable;

/**
 * The column form that screens pass to each other in Intents and Bundles ("column"/"Column").
 */
public class Column implements Serializable {
    /**
     * An int id, 0 until it is set.
     */
    public int columnId;
    public String columnName;
    public String columnStyle;
    public String columnType;
    public String columnImgUrl;
    public String fullNodeName;
    public String description;
    public String linkUrl;
    public String keyword;
    public int topCount;
    public int hasSubColumn;
    public String showColRead;
    public String showColPubTime;
    /** When set, a video opened from this column does not hand its play position back to the list. */
    public boolean customFlagNotSeekPlayPosition;
    /** The interest tag a tag tab shows (NewColumn.labelID); 0 for other columns. */
    public int labelID;

    /** Copies a NewColumn into a Column. */
    public static Column NewColumn2ColumnBean(NewColumn newColumn) {
        // Names differ between the two forms: channelType goes to columnType, columnID to
        // columnId, imgUrl to columnImgUrl and fullColumn to fullNodeName. newColumn is
        // dereferenced at once, so a null argument throws NullPointerException.
        Column column = new Column();
        column.columnStyle = newColumn.columnStyle;
        column.columnType = newColumn.channelType;
        column.columnId = newColumn.columnID;
        column.columnName = newColumn.columnName;
        column.description = newColumn.description;
        column.linkUrl = newColumn.linkUrl;
        column.columnImgUrl = newColumn.imgUrl;
        column.topCount = newColumn.topCount;
        column.hasSubColumn = newColumn.hasSubColumn;
        column.keyword = newColumn.keyword;
        column.fullNodeName = newColumn.fullColumn;
        column.showColRead = newColumn.showColRead;
        column.showColPubTime = newColumn.showColPubTime;
        column.labelID = newColumn.labelID;
        // customFlagNotSeekPlayPosition and any field NewColumn lacks are not copied, so a
        // converted column starts with false, 0 or null there.
        return column;
    }

    /**
     * Accessors only wrap the public fields; reading or writing the field directly has the same
     * effect.
     */
    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setColumnStyle(String columnStyle) {
        this.columnStyle = columnStyle;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public void setColumnImgUrl(String columnImgUrl) {
        this.columnImgUrl = columnImgUrl;
    }

    public String getFullNodeName() {
        return fullNodeName;
    }

    public void setFullNodeName(String fullNodeName) {
        this.fullNodeName = fullNodeName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getTopCount() {
        return topCount;
    }

    public void setTopCount(int topCount) {
        this.topCount = topCount;
    }
}
