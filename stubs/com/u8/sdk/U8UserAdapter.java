/*
 * Stand-in for the U8 SDK's user plugin (a sign-in service, not rebuilt here): it signs a local
 * user in at once with a fresh token and reports each result to the SDK listener; what it is
 * given to submit is only logged.
 */
package com.u8.sdk;

import android.util.Log;

import com.u8.sdk.verify.UToken;

import java.util.UUID;

public class U8UserAdapter implements IUser {
    private static final String TAG = "U8SDK";
    private int users = 0;

    @Override
    public void login() {
        users++;
        U8SDK.getInstance().getSDKListener().onAuthResult(new UToken(1, users, "player" + users,
                "local" + users, "Local " + users, UUID.randomUUID().toString(), ""));
    }

    public void switchLogin() {
        U8SDK.getInstance().getSDKListener().onSwitchAccount();
    }

    public void logout() {
        U8SDK.getInstance().getSDKListener().onLogout();
    }

    /** This SDK has no exit dialog of its own, so the game shows its own. */
    public void exit() {
        U8SDK.getInstance().getSDKListener().onExitGame(false);
    }

    public void submitExtraData(UserExtraData data) {
        Log.d(TAG, "submitExtraData " + data);
    }

    public void sendSpecialEvent(int type) {
        Log.d(TAG, "sendSpecialEvent " + type);
    }

    public void releaseResource() {
        Log.d(TAG, "releaseResource");
    }
}
