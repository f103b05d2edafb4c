/*
 * Gson model of a column tree: a parent ColumnBean plus a list of ColumnsBean, each of which may
 * nest its own columns list to any depth. objectFromData builds it from JSON text, and the static
 * converters copy beans field by field into NewColumn and back so the rest of the app can work
 * with one column type. Gson fills fields by their names, so renaming a field leaves it at its
 * default instead of failing. Every class here is Serializable, which the whole tree needs in
 * order to be written out.
 */
package com.raltetix.news.qinghairb.welcome.beans;

import com.google.gson.Gson;
import com.raltetix.news.qinghairb.bean.NewColumn;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A column with its sub-columns, each of which may have sub-columns again (the location and
 * service columns: province, cities, districts); cached whole as an object.
 */
public class ColumnClassifyResponse implements Serializable {
    /**
     * Null when the JSON has no "column" key.
     */
    public ColumnBean column;
    public ArrayList<ColumnsBean> columns;

    /** Any exception while parsing is swallowed and reported as null. */
    public static ColumnClassifyResponse objectFromData(String str) {
        try {
            // Keys Gson does not know are ignored and missing ones keep their defaults (null or
            // 0); a value of the wrong kind throws, which the catch turns into null.
            return new Gson().fromJson(str, ColumnClassifyResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    public ColumnBean getColumn() {
        return column;
    }

    public ArrayList<ColumnsBean> getColumns() {
        return columns;
    }

    /** The parent column. */
    public static class ColumnBean implements Serializable {
        public int columnID;
        public String columnName;
        public String columnStyle;
        public String keyword;
        public String imgUrl;
        public String fullColumn;
        public String description;
        /**
         * hasSubColumn, topCount and accessType are copied through the converters unchanged;
         * nothing here gives them a meaning.
         */
        public int hasSubColumn;
        public int topCount;
        public int accessType;
        /**
         * Only the parent bean carries accessType and allowUserGroupID; ColumnsBean has neither,
         * so sub-columns never pass them on.
         */
        public String allowUserGroupID;

        public int getColumnID() {
            return columnID;
        }

        public String getColumnName() {
            return columnName;
        }

        public String getColumnStyle() {
            return columnStyle;
        }

        public String getKeyword() {
            return keyword;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getFullColumn() {
            return fullColumn;
        }

        public String getDescription() {
            return description;
        }

        public int getHasSubColumn() {
            return hasSubColumn;
        }

        public int getTopCount() {
            return topCount;
        }

        /**
         * Copies all eleven fields into a new NewColumn; bean must be non-null or the first read
         * throws NullPointerException. Strings are shared references.
         */
        public static NewColumn ColumnBean2NewColumn(ColumnBean bean) {
            NewColumn column = new NewColumn();
            column.columnID = bean.columnID;
            column.columnName = bean.columnName;
            column.columnStyle = bean.columnStyle;
            column.keyword = bean.keyword;
            column.imgUrl = bean.imgUrl;
            column.fullColumn = bean.fullColumn;
            column.description = bean.description;
            column.hasSubColumn = bean.hasSubColumn;
            column.topCount = bean.topCount;
            column.accessType = bean.accessType;
            column.allowUserGroupID = bean.allowUserGroupID;
            return column;
        }

        /**
         * The reverse copy of the same eleven fields; NewColumn's isHide has no place in
         * ColumnBean and is dropped, so only a ColumnBean round trip is lossless.
         */
        public static ColumnBean NewColumn2ColumnBean(NewColumn column) {
            ColumnBean bean = new ColumnBean();
            bean.columnID = column.columnID;
            bean.columnName = column.columnName;
            bean.columnStyle = column.columnStyle;
            bean.keyword = column.keyword;
            bean.imgUrl = column.imgUrl;
            bean.fullColumn = column.fullColumn;
            bean.description = column.description;
            bean.hasSubColumn = column.hasSubColumn;
            bean.topCount = column.topCount;
            bean.accessType = column.accessType;
            bean.allowUserGroupID = column.allowUserGroupID;
            return bean;
        }
    }

    /** A sub-column, with its own sub-columns. */
    public static class ColumnsBean implements Serializable {
        public int columnID;
        public String columnName;
        public String columnStyle;
        public String keyword;
        public String imgUrl;
        public String fullColumn;
        public String description;
        public int hasSubColumn;
        public int topCount;
        /**
         * Only sub-columns carry isHide; the converters pass it on but do not act on it.
         */
        public int isHide;
        /**
         * Null at a leaf when the JSON omits the key, so code walking the tree must check before
         * iterating.
         */
        public ArrayList<ColumnsBean> columns;

        public int getColumnID() {
            return columnID;
        }

        public String getColumnName() {
            return columnName;
        }

        public String getColumnStyle() {
            return columnStyle;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getFullColumn() {
            return fullColumn;
        }

        public String getDescription() {
            return description;
        }

        public int getHasSubColumn() {
            return hasSubColumn;
        }

        public int getTopCount() {
            return topCount;
        }

        public int getIsHide() {
            return isHide;
        }

        public ArrayList<ColumnsBean> getColumns() {
            return columns;
        }

        /**
         * Flattens one node only: its nested columns are not converted, and accessType and
         * allowUserGroupID are not set on the result.
         */
        public static NewColumn ColumnsBean2NewColumn(ColumnsBean bean) {
            NewColumn column = new NewColumn();
            column.columnID = bean.columnID;
            column.columnName = bean.columnName;
            column.columnStyle = bean.columnStyle;
            column.keyword = bean.keyword;
            column.imgUrl = bean.imgUrl;
            column.fullColumn = bean.fullColumn;
            column.description = bean.description;
            column.hasSubColumn = bean.hasSubColumn;
            column.topCount = bean.topCount;
            column.isHide = bean.isHide;
            return column;
        }
    }
}
