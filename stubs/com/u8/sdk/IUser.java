/*
 * Stand-in for the U8 SDK's user plugin interface (the SDK is not served here).
 */
package com.u8.sdk;

public interface IUser {
    void login();
}
