/*
 * A single callback with no arguments; failures are not reported through this interface.
 */
package com.raltetix.news.qinghairb.topic.view;

/**
 * Told when an upload and the publishing that follows it succeeded.
 */
public interface UploadListener {
    void onUploadSuccess();
}
