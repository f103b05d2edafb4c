/*
 * Connects a ModifyInfoView to UserInfoModifier by passing the form map on and acting as its
 * ResultCallback. It shows loading on start, then hides it and hands the raw result text to
 * view.modifyInfo for both success and error. Because both outcomes reach the same method, the
 * view must tell them apart from the text itself.
 */
package com.raltetix.news.qinghairb.k.presenter;

import com.raltetix.news.qinghairb.account.UserInfoModifier;
import com.raltetix.news.qinghairb.account.view.ModifyInfoView;
import com.raltetix.news.qinghairb.digital.callback.ResultCallback;
import com.raltetix.news.qinghairb.welcome.presenter.BasePresenter;
import com.founder.common.theme.Logger;

import java.util.HashMap;

public class ModifyLoginInfoPresenter implements BasePresenter, ResultCallback<String> {
    private ModifyInfoView view;

    public ModifyLoginInfoPresenter(ModifyInfoView view) {
        this.view = view;
    }

    /**
     * 修改用户信息
     */
    public void modifyLoginInfo(HashMap map) {
        // only the parameter names are logged, the map may hold the password
        if (map != null)
            Logger.d("modifyLoginInfo", "" + map.keySet().toString());
        // The presenter passes itself as the callback, so the onStart, onSuccess and onError
        // methods below receive the outcome.
        UserInfoModifier.getInstance().modifyUserInfo(map, this);
    }

    @Override
    public void onError(String result) {
        view.hideLoading();
        view.modifyInfo(result);
    }

    @Override
    public void onSuccess(String result) {
        view.hideLoading();
        view.modifyInfo(result);
    }

    @Override
    public void start() {

    }

    @Override
    public void onStart() {
        view.showLoading();
    }
}
