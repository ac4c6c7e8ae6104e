/*
 * Game-side receiver of init, login and payment outcomes, which WelretiaSDK passes straight
 * through.
 */
package com.welretia.sdk;

public interface ISDKListener {

    void onInitSuccess();

    void onInitFailed(String message);

    void onLoginResult(UserInfo userInfo);

    void onPaid(PayResult payResult, int coinNum);

    void onPayFailed(String message);
}
