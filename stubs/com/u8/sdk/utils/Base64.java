/*
 * Stand-in for the U8 SDK's Base64 helper (the SDK is not served here): it hands on to Android's.
 */
package com.u8.sdk.utils;

public class Base64 {
    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
