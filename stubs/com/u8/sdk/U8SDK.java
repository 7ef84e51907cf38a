/*
 * Stand-in for the U8 channel SDK's core (a sign-in and billing SDK that no registry here serves):
 * it keeps the activity and the listener, reads the SDK params from assets/u8_sdk.properties,
 * reports the init result, and logs each lifecycle call it gets.
 */
package com.u8.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;

public class U8SDK {
    private static final String TAG = "U8SDK";
    private static U8SDK instance;
    private Activity context;
    private IU8SDKListener listener;
    private SDKParams params;

    public static U8SDK getInstance() {
        if (instance == null) {
            instance = new U8SDK();
        }
        return instance;
    }

    public void setSDKListener(IU8SDKListener listener) {
        this.listener = listener;
    }

    public IU8SDKListener getSDKListener() {
        return listener;
    }

    public void init(Activity activity) {
        context = activity;
        params = new SDKParams(activity, "u8_sdk.properties");
        listener.onInitResult(new InitResult(false, params.getString("extension")));
    }

    public Activity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return params;
    }

    public String getCurrChannelName() {
        return params.getString("channel");
    }

    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void onCreate(Bundle savedInstanceState) { Log.d(TAG, "onCreate " + savedInstanceState); }
    public void onStart() { Log.d(TAG, "onStart"); }
    public void onRestart() { Log.d(TAG, "onRestart"); }
    public void onResume() { Log.d(TAG, "onResume"); }
    public void onPause() { Log.d(TAG, "onPause"); }
    public void onStop() { Log.d(TAG, "onStop"); }
    public void onDestroy() { Log.d(TAG, "onDestroy"); }
    public void onNewIntent(Intent intent) { Log.d(TAG, "onNewIntent " + intent); }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionResult " + requestCode + " " + Arrays.toString(permissions)
                + " " + Arrays.toString(grantResults));
    }
}
