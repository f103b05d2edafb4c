/*
 * Holds one parsed row's values as mutable properties, with empty or false defaults until a reader
 * sets them.
 */
package com.raltetix.news.qinghairb.home.ui

/**
 * One row of the user centre's list, read from a config record "title,icon key,shown,order"
 * (UserCenterSetting.UserLeftSetting.home_left_name).
 */
class HomeTabBean {
    var name: String = ""
    var iconRes = 0
    var iconName = ""
    var visible = false
    var sort = 0
    var loginRequired = false
}
