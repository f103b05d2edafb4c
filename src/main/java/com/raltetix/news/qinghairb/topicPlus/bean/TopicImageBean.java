/*
 * An immutable width and height pair in pixels, set once in the constructor. Floats let scaled
 * sizes be stored without rounding.
 */
package com.raltetix.news.qinghairb.topicPlus.bean;

/**
 * The size (pixels) a single picture is shown at in a list (DrawableUtils.computeImageSize).
 */
public class TopicImageBean {
    private final float imageWidth;
    private final float imageHeight;

    public TopicImageBean(float imageWidth, float imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    public float getImageWidth() {
        return imageWidth;
    }

    public float getImageHeight() {
        return imageHeight;
    }
}
