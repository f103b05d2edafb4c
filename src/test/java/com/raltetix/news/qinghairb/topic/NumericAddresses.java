package com.raltetix.news.qinghairb.topic;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * InetAddresses.isNumericAddress as a device answers it: only a literal address is one. Robolectric's answer
 * resolves names, so the OSS client (of a video's upload) took the stand-in's host name for an address and
 * sent no Host header.
 */
@Implements(InetAddresses.class)
public class NumericAddresses {
    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("[0-9.]+") || address.contains(":");
    }
}
