/*
 * Receives U8 SDK callbacks and turns them into calls on the GameManager singleton. Auth state 1
 * counts as a successful login, state 15 fails with "-300" and every other state fails with
 * "-200", while an onResult code of 5 fails with "-100". Both account-switch overloads and logout
 * become onLogout, and an exit request picks self-quit or quit from the SDK's flag. Pay results
 * and login tokens are only logged.
 */
package com.elnovik.sdk.impl;

import android.util.Log;

import com.u8.sdk.IU8SDKListener;
import com.u8.sdk.InitResult;
import com.u8.sdk.PayResult;
import com.u8.sdk.U8SDK;
import com.u8.sdk.verify.UToken;
import com.elnovik.sdk.common.GameManager;
import com.elnovik.sdk.common.SDKManager;

import org.json.JSONException;
import org.json.JSONObject;

public class U8SDKListener implements IU8SDKListener {

    /**
     * Stored in the login JSON under "channellabel".
     */
    public static final String PlatformLabel = "pf_u8";
    /**
     * Only onAuthResult logs with this tag; the other callbacks use "U8SDK".
     */
    protected static final String TAG = "ElnoVik";

    @Override
    public void onAuthResult(UToken authResult) {
        // Every auth result is logged in full before its state is checked.
        Log.d(TAG, "onAuthResult Sdk Username: " + authResult.getSdkUsername() + " SdkUserID: " +
                authResult.getSdkUserID() + " UserID: " + authResult.getUserID() + " Username: " +
                authResult.getUsername() + " Extension: " +
                authResult.getExtension() + " State: " + authResult.getState());

        // State 2, for example, matches none of 15, 0 or 1 and falls to the final else with
        // "-200".
        if (authResult.getState() == 15) {
            GameManager.getInstance().onLoginFail("-300");
        } else if (authResult.getState() == 0) {
            GameManager.getInstance().onLoginFail("-200");
        } else if (authResult.getState() == 1) {//登录成功
            JSONObject jsonobj = new JSONObject();
            try {
                // A null SDK username is stored as the literal "empty".
                if (authResult.getSdkUsername() == null)
                    jsonobj.put("username", "empty");
                else
                    jsonobj.put("username", authResult.getSdkUsername());
                // This one channel label fills both "channelid" and "channeluid".
                String channelLabel = SDKManager.getInstance().GetChannelLabel();
                jsonobj.put("uid", String.valueOf(authResult.getUserID()));
                jsonobj.put("channelid", channelLabel);
                jsonobj.put("productcode", "");
                jsonobj.put("token", authResult.getToken());
                jsonobj.put("channeluid", channelLabel);
                jsonobj.put("customparams", "");
                jsonobj.put("channellabel", PlatformLabel);
                // It sits inside the try, so if any put throws, login success is never reported
                // and only a stack trace is printed.
                GameManager.getInstance().onLoginSuccess(authResult);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else {//登录失败
            GameManager.getInstance().onLoginFail("-200");
        }
    }

    @Override
    public void onSwitchAccount(String token) {
        // The token is ignored; a switch is handled the same as a logout.
        GameManager.getInstance().onLogout();
    }

    @Override
    public void onSwitchAccount() {
        GameManager.getInstance().onLogout();
    }

    @Override
    public void onInitResult(InitResult result) {
        // isSDKExit tells whether the SDK has its own exit dialog, not whether init failed: every
        // result goes to Unity as OnInitSuccess, with that flag as a field.
        GameManager.getInstance().onInitSuccess(result);
        Log.d("U8SDK", "U8 sdk init result" + result);
    }

    @Override
    public void onLoginResult(String result) {
        // The token content is neither logged nor passed on.
        Log.d("U8SDK", "SDK token received");
    }

    @Override
    public void onLogout() {
        GameManager.getInstance().onLogout();
    }

    @Override
    public void onPayResult(PayResult result) {
        Log.d("U8SDK", "onPayResult\n ProductId: " + result.getProductID() + " ProductName: " +
                result.getProductName() + " Extension: " + result.getExtension());
    }

    @Override
    public void onResult(final int code, String content) {
        Log.d("U8SDK", "OnResult code: " + code + content);
        // The switch runs later on the main thread, which is why code is final and can be
        // captured.
        U8SDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Codes 1 and 2 are only logged; code 5 alone reaches GameManager, and any other
                // code is ignored.
                switch (code) {
                    case 1: {
                        Log.d("U8SDK", "u8 sdk init sucsess");
                    }
                    break;
                    case 2: {
                        Log.d("U8SDK", "u8 sdk init failed");
                    }
                    break;
                    case 5: {
                        Log.d("U8SDK", "login failed");
                        GameManager.getInstance().onLoginFail("-100");
                    }
                    break;

                }
            }
        });
    }

    @Override
    public void onExitGame(Boolean isSDKExit) {

        // false leads to SelfQuitGame and true to QuitGame; a null Boolean throws
        // NullPointerException when it is unboxed here.
        if (!isSDKExit) {
            GameManager.getInstance().SelfQuitGame();
        } else {
            GameManager.getInstance().QuitGame();
        }
    }
}
