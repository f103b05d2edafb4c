/*
 * Keeps the database helper for the stored category-column relations. Like ClassifyDao, it makes
 * callers handle the SQLException its constructor declares.
 */
package com.raltetix.news.qinghairb.bean.dao;

import com.raltetix.news.qinghairb.util.db.DatabaseHelper;

import java.sql.SQLException;

/**
 * Access to the stored category-column relations of the column mode page, through the app's
 * database.
 */
public class ClassifyRelationDao {
    private final DatabaseHelper helper;

    public ClassifyRelationDao(DatabaseHelper helper) throws SQLException {
        this.helper = helper;
    }
}
