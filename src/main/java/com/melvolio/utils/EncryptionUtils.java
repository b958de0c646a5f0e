package com.melvolio.utils;

import java.nio.charset.StandardCharsets;

/**
 * The dua columns are stored as blobs. Nothing in them is encrypted: decrypt reads the bytes as
 * UTF-8 text, with no cipher and no key.
 */
public class EncryptionUtils {

    /**
     * Returns the bytes as UTF-8 text; null gives "".
     */
    public static String decrypt(byte[] data) {
        if (data == null) {
            return "";
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
