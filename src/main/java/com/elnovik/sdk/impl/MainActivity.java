/*
 * Hosts the Unity player and hands each Android lifecycle, activity-result, permission and
 * new-intent callback to the U8SDK singleton, then to the Unity base class. On creation it starts
 * a background thread running the FileTool instance, registers the listener that turns SDK events
 * into game calls, and initializes the SDK. It can also relaunch the app from its own launch
 * intent and then end its process.
 */
package com.elnovik.sdk.impl;

import android.content.Intent;
import android.os.Bundle;

import com.cyrivik.tool.FileTool;
import com.u8.sdk.U8SDK;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Thread(FileTool.getInstance()).start();
        // Registered before init, so any result reported while init runs already has a listener.
        U8SDK.getInstance().setSDKListener(new U8SDKListener());
        // 必须的步骤  SDK初始化
        U8SDK.getInstance().init(this);
        U8SDK.getInstance().onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Here and in every override below, the SDK hook runs before the base class handler.
        U8SDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        U8SDK.getInstance().onRequestPermissionResult(requestCode,
                permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        U8SDK.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        U8SDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        U8SDK.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onRestart() {
        U8SDK.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    protected void onResume() {
        U8SDK.getInstance().onResume();
        super.onResume();
    }

    @Override
    protected void onStart() {
        U8SDK.getInstance().onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        U8SDK.getInstance().onStop();
        super.onStop();
    }


    /**
     * finish() runs at once on the calling thread, while the relaunch and process kill happen
     * later on the new thread.
     */
    public void restartApplication() {
        new Thread() {
            public void run() {
                // The package must declare a launcher activity, or this intent is null and
                // addFlags throws.
                Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                // Killing the process after startActivity drops all in-memory state, so the
                // relaunched activity begins in a new process.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }.start();
        this.finish();
    }
}
