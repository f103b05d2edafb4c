/*
 * Keeps the database helper used to reach the stored column categories. The constructor declares
 * SQLException, so every caller must catch or rethrow it.
 */
package com.raltetix.news.qinghairb.bean.dao;

import com.raltetix.news.qinghairb.util.db.DatabaseHelper;

import java.sql.SQLException;

/**
 * Access to the stored column categories of the column mode page, through the app's database.
 */
public class ClassifyDao {
    private final DatabaseHelper helper;

    public ClassifyDao(DatabaseHelper helper) throws SQLException {
        this.helper = helper;
    }
}
