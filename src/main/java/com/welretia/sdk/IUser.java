/*
 * Account operations a channel offers. isSupportMethod lets a caller check an operation by name
 * before calling it, as the tests do for login, exit and pay.
 */
package com.welretia.sdk;

public interface IUser {

    boolean isSupportMethod(String name);

    void login();

    void loginCustom(String extraJsonStr);

    void logout();

    void exit();

    boolean showAccountCenter();

    void realNameRegister();

    void switchLogin();

    void queryAntiAddiction();

    void submitExtraData(UserExtraData data);

    void postGiftCode(String giftCode);
}
