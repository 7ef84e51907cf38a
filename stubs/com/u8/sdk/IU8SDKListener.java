/*
 * Stand-in for the U8 SDK's listener interface (the SDK is not served here): the callbacks that
 * the SDK reports to the game.
 */
package com.u8.sdk;

import com.u8.sdk.verify.UToken;

public interface IU8SDKListener {
    void onResult(int code, String content);
    void onInitResult(InitResult result);
    void onLoginResult(String result);
    void onAuthResult(UToken authResult);
    void onSwitchAccount();
    void onSwitchAccount(String token);
    void onLogout();
    void onPayResult(PayResult result);
    /** isSDKExit: the SDK showed its own exit dialog and the player confirmed. */
    void onExitGame(Boolean isSDKExit);
}
