/*
 * Maps a node id to an aspect ratio and appends resize parameters to an image URL. The width is
 * fixed at 740 and the height is derived from that ratio. One lazily created instance is shared.
 */
package com.raltetix.news.qinghairb.common;

public class ImageUrlHelper {
    private static volatile ImageUrlHelper instance;

    private ImageUrlHelper(){
    }

    /**
     * The volatile field lets the unlocked first check see a fully built instance. The locked
     * second check keeps two threads from both creating one.
     */
    public static ImageUrlHelper getInstance() {
        if (instance == null) {
            synchronized (ImageUrlHelper.class) {
                if (instance == null) {
                    instance = new ImageUrlHelper();
                }
            }
        }
        return instance;
    }

    public float getAspectRatio(int nodeId){
        float fixedHeight = 1.334f;
        // Id 1 and any unlisted id keep 1.334. Every case ends in break, so the case order does
        // not matter.
        switch (nodeId) {
            case 2:
            fixedHeight = 2.0f;
            break;
            case 3:
            case 0:
            fixedHeight = 3.0f;
            break;
            case 1:
            default:
            break;
            case 4:
            fixedHeight = 4.0f;
            break;
            case 5:
            fixedHeight = 1.778f;
            break;
            case 6:
            fixedHeight = 1.0f;
            break;
            case 7:
            fixedHeight = 1.5f;
            break;
        }

        return fixedHeight;
    }

    public String buildImageUrl(String url, float imgScale) {
        String mImageUrl = url;
        int mImageWidth = 740;
        // The height is 740 divided by the ratio, truncated: 1.778 gives 416, 1.334 gives 554 and
        // 2.0 gives 370. A ratio of 0 gives Infinity, which the cast turns into Integer.MAX_VALUE.
        int mImageHeight = (int)((float)mImageWidth / imgScale);
        mImageUrl = url + "?x-oss-process=image/resize,m_fill,w_" + mImageWidth + ",h_" + mImageHeight + ",limit_0/auto-orient,1/format,webp";
        // Only ".gif" and ".GIF" match. url must be non-null, since endsWith is called on it.
        if (url.endsWith(".gif") || url.endsWith(".GIF")) {
            // gif 不转 webp
            mImageUrl = url + "?x-oss-process=image/resize,m_fill,w_" + mImageWidth + ",h_" + mImageHeight + ",limit_0/auto-orient,1";
        }
        return mImageUrl;
    }
}
