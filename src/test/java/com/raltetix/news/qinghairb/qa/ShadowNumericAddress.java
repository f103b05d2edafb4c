/*
 * Replaces libcore's numeric-address check on API 29 and up. Only digits and dots, or hex digits,
 * dots and colons with at least one colon, count as an address. A name such as localhost gets
 * null; a matching string goes to InetAddress.getByName.
 */
package com.raltetix.news.qinghairb.qa;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Makes "is this host an IP address" (libcore.net.InetAddressUtils, which android.net.InetAddresses asks) answer
 * as a device does: only for address literals. Robolectric's own shadow resolves any host name, so the OSS client
 * takes a named endpoint (the stand-in back end's "localhost") for an IP one and sends a null Host header.
 */
@Implements(className = "libcore.net.InetAddressUtils", minSdk = 29, isInAndroidSdk = false)
public class ShadowNumericAddress {

    @Implementation
    protected static InetAddress parseNumericAddressNoThrow(String address) {
        if (address == null || !address.matches("[0-9.]+|[0-9a-fA-F:.]*:[0-9a-fA-F:.]*")) {
            return null;
        }
        try {
            return InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
