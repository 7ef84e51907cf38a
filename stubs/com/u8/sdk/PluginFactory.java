/*
 * Stand-in for the U8 SDK's plugin factory (the SDK is not served here): type 1, the user plugin,
 * is the local U8UserAdapter; there is no other plugin.
 */
package com.u8.sdk;

public class PluginFactory {
    private static PluginFactory instance;
    private final U8UserAdapter user = new U8UserAdapter();

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    public Object getPlugin(int type) {
        return type == 1 ? user : null;
    }
}
