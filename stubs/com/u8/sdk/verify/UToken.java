/*
 * Stand-in for the U8 SDK's sign-in result (the SDK is not served here).
 */
package com.u8.sdk.verify;

public class UToken {
    private final int state;
    private final int userID;
    private final String username;
    private final String sdkUserID;
    private final String sdkUsername;
    private final String token;
    private final String extension;

    public UToken(int state, int userID, String username, String sdkUserID, String sdkUsername,
            String token, String extension) {
        this.state = state;
        this.userID = userID;
        this.username = username;
        this.sdkUserID = sdkUserID;
        this.sdkUsername = sdkUsername;
        this.token = token;
        this.extension = extension;
    }

    public int getState() { return state; }
    public int getUserID() { return userID; }
    public String getUsername() { return username; }
    public String getSdkUserID() { return sdkUserID; }
    public String getSdkUsername() { return sdkUsername; }
    public String getToken() { return token; }
    public String getExtension() { return extension; }
}
