/*
 * Logged-in user handed to ISDKListener.onLoginResult; only the user ID is stored.
 */
package com.welretia.sdk;

public class UserInfo {
    private final String userID;

    public UserInfo(String userID, String userName, String token) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }
}
