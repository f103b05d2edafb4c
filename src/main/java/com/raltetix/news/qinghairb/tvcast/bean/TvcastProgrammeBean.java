/*
 * Serializable data for one channel and its programmes, filled by Gson from the channel list and
 * passed whole between fragments as a Bundle argument; after parsing, each programme's columnID
 * and blank pic are copied from its channel.
 */
package com.raltetix.news.qinghairb.tvcast.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A TV or radio channel's programme list (svaList), as the programme events carry it.
 */
public class TvcastProgrammeBean implements Serializable {
    /** The channel: its column, name and logo. */
    public int columnID;
    public String columnName;
    public String pic;
    public List<SvaListBean> svaList;

    /** One programme: its name, times and stream address, with its channel's column and logo. */
    public static class SvaListBean implements Serializable {
        public String name;
        public String startTime;
        public String endTime;
        public String playUrl;
        public int columnID;
        public String pic;

        public String getTitle() {
            return name;
        }
    }
}
