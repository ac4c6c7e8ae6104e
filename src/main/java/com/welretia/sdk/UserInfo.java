package com.welretia.sdk;

public class UserInfo {
    private final String userID;
    private final String userName;
    private final String token;

    public UserInfo(String userID, String userName, String token) {
        this.userID = userID;
        this.userName = userName;
        this.token = token;
    }

    public String getUserID() {
        return userID;
    }
}
