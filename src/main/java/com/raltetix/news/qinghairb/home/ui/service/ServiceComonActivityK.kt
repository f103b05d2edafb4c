/*
 * Hosts a single column screen inside a generic activity and chooses the fragment from the style
 * string passed in the launch arguments. readArguments runs first and fills style, columnName, the
 * bundle and topicDetailType, which getTitleText and initData read later. initData builds every
 * candidate fragment, puts the one matching style into service_comon_fl and commits. Only the news
 * column list receives the launch bundle as its arguments. A style that matches no branch leaves
 * the container unchanged and commits an empty transaction.
 */
package com.raltetix.news.qinghairb.home.ui.service

import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.raltetix.news.qinghairb.R
import com.raltetix.news.qinghairb.askbarPlus.ui.AskBarPlusColumnListFragment
import com.raltetix.news.qinghairb.base.BaseActivity
import com.raltetix.news.qinghairb.home.ui.newsFragments.NewsColumnListFragment
import com.raltetix.news.qinghairb.home.ui.political.HomePoliticalFragment
import com.raltetix.news.qinghairb.topicPlus.ui.TopicPlusColumnListFragment
import com.raltetix.news.qinghairb.util.NetworkUtils
import com.founder.common.theme.DeviceUtils

class ServiceComonActivityK : BaseActivity() {

    var manager: FragmentManager? = null
    var transaction: FragmentTransaction? = null
    var style: String? = null
    var thisColumnName: String? = null
    var bundle: Bundle? = null
    /**
     * Defaults to 2, and readArguments also uses 2 when the argument is absent; only
     * TopicPlusColumnListFragment receives it.
     */
    var topicDetailType = 2

    override fun getTitleText(): String {
        // Throws if the arguments lacked columnName, because thisColumnName is then still null.
        return thisColumnName!!
    }

    override fun readArguments(bundle: Bundle?) {
        // bundle!! makes a launch without arguments throw here.
        if (bundle!!.containsKey("style")) {
            style = bundle.getString("style")
        }
        if (bundle.containsKey("columnName")) {
            thisColumnName = bundle.getString("columnName")
        }
        this.bundle = bundle
        // Always overwrites the field, falling back to 2 when the key is missing.
        topicDetailType = bundle.getInt("topicDetailType", 2)
    }

    override fun initStatusBar() {
        if (DeviceUtils.isAtLeastLollipop()) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = dialogColor
        }
    }

    override fun isTranslucentStatusBar(): Boolean = true

    override fun initData() {
        manager = supportFragmentManager
        transaction = manager!!.beginTransaction()
        val categoryFragment = ServiceCategoryFragment()
        val serviceFragment = HomeServiceFragment()
        val columnListFragment: Fragment = NewsColumnListFragment()
        val homePoliticalFragment = HomePoliticalFragment()
        val askBarPlusColumnListFragment = AskBarPlusColumnListFragment()
        val topicPlusColumnListFragment = TopicPlusColumnListFragment(topicDetailType)
        // The literal is on the left, so a null style matches no branch.
        if ("话题+" == style) {
            transaction!!.replace(R.id.service_comon_fl, topicPlusColumnListFragment)
        } else if ("服务" == style) {
            transaction!!.replace(R.id.service_comon_fl, serviceFragment)
        } else if ("直播" == style) {
            // Only this branch forwards the launch bundle; the other fragments get no arguments
            // from this activity.
            columnListFragment.arguments = bundle
            transaction!!.replace(R.id.service_comon_fl, columnListFragment)
        } else if ("政情" == style) {
            transaction!!.replace(R.id.service_comon_fl, homePoliticalFragment)
        } else if ("服务分类" == style) {
            transaction!!.replace(R.id.service_comon_fl, categoryFragment)
        } else if ("问答+" == style) {
            transaction!!.replace(R.id.service_comon_fl, askBarPlusColumnListFragment)
        }
        // Commits even when no branch matched, so the transaction may be empty.
        transaction!!.commit()
    }

    override fun getDarkThemeRes(): Int {
        return R.style.MyAppThemeDark
    }

    override fun getThemeRes(): Int {
        return R.style.MyAppTheme
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_service_comon
    }

    override fun getMenuResId(): Int {
        return 0
    }

    override fun onNetConnected(netType: NetworkUtils.NetType?) {

    }

    override fun onNetDisConnect() {

    }

}
