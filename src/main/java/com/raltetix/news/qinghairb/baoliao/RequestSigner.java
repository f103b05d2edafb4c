/*
 * Two stateless static helpers turn a key and a text into strings for transport: sign gives a hex
 * HMAC-SHA256 tag and encrypt gives Base64 AES ciphertext. Both read the key and the text as UTF-8
 * and pass any GeneralSecurityException from the JCA up to the caller.
 */
package com.raltetix.news.qinghairb.baoliao;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs request parameters for the back end and encrypts values sent to it.
 */
public class RequestSigner {

    /**
     * The request signature: HmacSHA256 of plain under key, as lower-case hex (it goes into URLs
     * as it is). The back end computes the same over the same text to check a request.
     */
    public static String sign(String key, String plain) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        byte[] digest = mac.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // %02x prints a byte as unsigned two-digit hex, so -1 gives "ff" and 10 gives "0a",
            // and the 32-byte digest yields 64 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * AES (ECB, PKCS5 padding) of plain under the MD5 of key, as Base64 without line breaks.
     */
    public static String encrypt(String key, String plain) throws GeneralSecurityException {
        // MD5 always yields 16 bytes, so the cipher runs as AES-128 whatever the key's length.
        byte[] aesKey = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
        // NO_WRAP keeps the output on one line.
        return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
