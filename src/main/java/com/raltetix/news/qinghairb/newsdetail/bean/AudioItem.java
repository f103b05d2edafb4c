package com.raltetix.news.qinghairb.newsdetail.bean;

import java.io.Serializable;

/**
 * One piece of an article read aloud; AudioContentManager keeps the pieces of the article it
 * reads.
 */
public class AudioItem implements Serializable {
}
