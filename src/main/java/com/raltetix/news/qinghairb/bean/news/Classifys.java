/*
 * Holds one travel-page service category: index, name, image URL and link URL. Fields are read
 * only through the getters.
 */
package com.raltetix.news.qinghairb.bean.news;

import java.io.Serializable;

/**
 * A service category of the travel page: its name, picture and link.
 */
public class Classifys implements Serializable {
    public int Idx;
    public String Name;
    public String Image;
    public String Url;

    public int getIdx() {
        return Idx;
    }

    public String getName() {
        return Name;
    }

    public String getImage() {
        return Image;
    }

    public String getUrl() {
        return Url;
    }
}
