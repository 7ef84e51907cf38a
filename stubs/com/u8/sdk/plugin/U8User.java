/*
 * Stand-in for the U8 SDK's user entry point (the SDK is not served here): it hands each call on
 * to the user plugin, PluginFactory's type 1.
 */
package com.u8.sdk.plugin;

import com.u8.sdk.PluginFactory;
import com.u8.sdk.U8UserAdapter;
import com.u8.sdk.UserExtraData;

public class U8User {
    private static U8User instance;

    public static U8User getInstance() {
        if (instance == null) {
            instance = new U8User();
        }
        return instance;
    }

    private U8UserAdapter plugin() {
        return (U8UserAdapter) PluginFactory.getInstance().getPlugin(1);
    }

    public void login() { plugin().login(); }
    public void switchLogin() { plugin().switchLogin(); }
    public void logout() { plugin().logout(); }
    public void exit() { plugin().exit(); }
    public void submitExtraData(UserExtraData data) { plugin().submitExtraData(data); }
    public void sendSpecialEvent(int type) { plugin().sendSpecialEvent(type); }
}
