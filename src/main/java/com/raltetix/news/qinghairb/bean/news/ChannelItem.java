/*
 * Holds a channel tab: its id, name, sort position (orderId) and an int selected flag.
 */
package com.raltetix.news.qinghairb.bean.news;

import java.io.Serializable;

/**
 * A channel (column) tab of the column mode page.
 */
public class ChannelItem implements Serializable {
    public long id;
    public String name;
    public int orderId;
    public int selected;
}
