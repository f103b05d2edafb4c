package com.raltetix.news.qinghairb.adv.helper;

import com.raltetix.news.qinghairb.digital.DataCallback;

/**
 * The column adverts: the dialog advert a column shows once when it is first opened, and the
 * advert list (floating button, topic adverts) a page asks for.
 */
public interface IAdvV2Helper {
    /** Adverts are off (no privacy consent yet). */
    boolean isDisabled();

    /** A column's dialog advert is up now. */
    boolean isShowing();

    /** Shows the column's dialog advert (type 1), once per column, when it has one. */
    void loadColumnAdv(String columnId);

    /** The column's advert list, as the reply's JSON (ColumenAdvBean). */
    void loadColumnAdv(String columnId, DataCallback<String> callback);
}
