/*
 * Calls follow the stages in order: start, progress and end for compression, then the same three
 * for the upload. LinkedHashMap keeps the pictures in their insertion order.
 */
package com.raltetix.news.qinghairb.topic.view;

import java.util.LinkedHashMap;

/**
 * The stages of publishing pictures: compressing them (progress 0-100), then uploading them; the
 * end of each stage hands over the pictures (name to local path, then name to web address).
 */
public interface UploadProgressListener {
    void onStartCompressImages();

    void onCompressImagesProgress(int progress);

    void onEndCompressImages(LinkedHashMap<String, String> images);

    void onStartUploadedImages();

    void onUploadImagesProgress(int progress);

    void onEndUploadedImages(LinkedHashMap<String, String> images);
}
