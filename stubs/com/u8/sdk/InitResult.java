/*
 * Stand-in for the U8 SDK's init result (the SDK is not served here).
 */
package com.u8.sdk;

public class InitResult {
    private final boolean sdkExit;
    private final String extension;

    public InitResult(boolean sdkExit, String extension) {
        this.sdkExit = sdkExit;
        this.extension = extension;
    }

    /** Whether the SDK has an exit dialog of its own. */
    public boolean isSDKExit() { return sdkExit; }
    public String getExtension() { return extension; }
}
