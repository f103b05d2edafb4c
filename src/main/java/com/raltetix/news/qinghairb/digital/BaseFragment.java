/*
 * Base fragment that, on creation, takes the application, its dialog and icon colours, and the
 * logged-in account from the local cache. Subclasses then read these public fields.
 */
package com.raltetix.news.qinghairb.digital;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.raltetix.news.qinghairb.ReaderApplication;
import com.raltetix.news.qinghairb.ThemeData;
import com.raltetix.news.qinghairb.core.cache.CacheManager;
import com.raltetix.news.qinghairb.memberCenter.beans.Account;

public class BaseFragment extends Fragment {
    public ReaderApplication app = null;
    public Account account;
    /**
     * Field initializers run when the fragment is constructed, before onCreate. So
     * ReaderApplication.applicationContext must already be set, and it must implement ThemeData or
     * the cast on the next line throws ClassCastException.
     */
    public CacheManager cacheManager = CacheManager.getInstance(ReaderApplication.applicationContext);
    public ThemeData theme = (ThemeData) ReaderApplication.applicationContext;
    public int selectedColor = -1;
    public int unselectedColor = -1;

    public int dialogColor;
    public int iconColor;
    public boolean isLoaded = false;

    public Account getAccount() {
        return account;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An app assigned from outside before onCreate is kept. Otherwise it comes from the host
        // activity, which is attached by this point in the lifecycle.
        if (app == null) {
            app = (ReaderApplication) getActivity().getApplication();
        }
        this.dialogColor = app.dialogColor;
        this.iconColor = app.iconColor;
        String accountJson = cacheManager.getAsString("login");
        // A missing or blank "login" entry leaves account unchanged, so it stays null unless
        // something set it earlier.
        if (accountJson != null && !accountJson.trim().equals("")) {
            account = Account.objectFromData(accountJson);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
