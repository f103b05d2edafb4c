/*
 * Declares the callbacks by which ActivitesPresenter returns its results to a screen, one per kind
 * of request. A screen implements all five and leaves empty the ones for requests it never makes,
 * as ActivityDetailActivity and SportDetailFragment do.
 */
package com.raltetix.news.qinghairb.activites.view;

import com.raltetix.news.qinghairb.activites.bean.ActivitesDetailsBean;
import com.raltetix.news.qinghairb.activites.bean.ActivitesGroupBean;
import com.raltetix.news.qinghairb.activites.bean.ActivitesListBean;
import com.raltetix.news.qinghairb.activites.bean.ActivitesSataBean;

import java.util.ArrayList;

/**
 * What ActivitesPresenter hands its screen: the groups (null when the request failed), a first or a further
 * page of activities (empty when it failed), one activity's details (null when it failed) and the user's
 * standing in it.
 */
public interface ActivityView {
    void getActivitesGroup(ArrayList<ActivitesGroupBean> groups);

    void getNewData(ArrayList<ActivitesListBean> list);

    void getNextData(ArrayList<ActivitesListBean> list);

    void getActivitesDetailsData(ActivitesDetailsBean details);

    void getActivitesSataData(ActivitesSataBean status);
}
