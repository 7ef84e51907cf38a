/*
 * Turns pay params into one blocking HTTP round trip and gives back the parsed answer as a
 * U8Order. The form is built in a fixed field order, URL-encoded, posted with ten-second connect
 * and read limits, and the whole reply is read as UTF-8 before parsing. Every failure, from a
 * non-200 status to a reply without a numeric state, is logged under the U8SDK tag and ends in the
 * same null result. Because it blocks, it has to run off the main thread.
 */
package com.elnovik.sdk.impl;

import android.util.Log;

import com.u8.sdk.PayParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Asks the order server for an order: the pay params and the channel key go as an HTTP form post,
 * and the server answers with JSON holding state, orderID and extension.
 */
public class U8OrderUtils {

    /**
     * Returns null when the server can't be reached or gives no usable answer.
     */
    public static U8Order getOrder(String url, PayParams params, String channelKey) {
        // A LinkedHashMap keeps insertion order, so the body always starts
        // userID=...&productID=gem100&... and ends with channelKey.
        Map<String, Object> form = new LinkedHashMap<String, Object>();
        form.put("userID", params.getUserId());
        form.put("productID", params.getProductId());
        form.put("productName", params.getProductName());
        form.put("price", params.getPrice());
        form.put("roleID", params.getRoleId());
        form.put("serverID", params.getServerId());
        // A null value is sent as the four letters null, because String.valueOf turns null into
        // that text.
        form.put("extension", params.getExtension());
        form.put("channelKey", channelKey);
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, Object> field : form.entrySet()) {
                // Only the values are encoded, since the keys are fixed ASCII names. A space
                // becomes +, so "100 Gems" is sent as productName=100+Gems. The & goes in front of
                // every field but the first.
                body.append(body.length() == 0 ? "" : "&").append(field.getKey()).append('=')
                        .append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
            }
            // The cast holds only for http and https URLs. Any other scheme throws
            // ClassCastException here, and that ends in the catch below.
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            // HttpURLConnection refuses getOutputStream unless output is enabled first.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Closing the stream finishes the request body before the status is asked for.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            // Only 200 counts as an answer, so 201 or 204 also give null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.d("U8SDK", "order server answered " + conn.getResponseCode());
                return null;
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[1024];
                // read returns -1 at the end of the stream; each pass copies only the n bytes it
                // actually got.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    answer.write(buffer, 0, n);
                }
            }
            JSONObject json = new JSONObject(answer.toString("UTF-8"));
            // getInt throws when state is missing or not a number, which leads to null. optString
            // falls back to null when orderID or extension is absent.
            return new U8Order(json.getInt("state"), json.optString("orderID", null),
                    json.optString("extension", null));
        } catch (Exception e) {
            Log.d("U8SDK", "order request failed: " + e);
            return null;
        }
    }
}
