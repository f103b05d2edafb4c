/*
 * It has a single abstract method, so a lambda can implement it.
 */
package com.raltetix.news.qinghairb.core.glide;

/**
 * Hears how far a download has come: bytes read so far of total (-1 when the length is unknown), and done
 * once the last byte was read.
 */
public interface ProgressListener {
    void onProgress(long progress, long total, boolean done);
}
