/*
 * Stand-in for the U8 SDK's params (the SDK is not served here): the keys and values of a
 * properties file in the app's assets.
 */
package com.u8.sdk;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

public class SDKParams {
    private final Properties values = new Properties();

    SDKParams(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            values.load(in);
        } catch (Exception e) {
            Log.e("U8SDK", "SDK params not read: " + e);
        }
    }

    /** Null when the key is missing. */
    public String getString(String key) {
        return values.getProperty(key);
    }
}
