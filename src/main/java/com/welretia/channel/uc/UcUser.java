/*
 * Adapts the shared UcSDK to the platform's IUser and IPay interfaces. The constructor queues
 * UcSDK initialization on the main thread with the platform's SDK parameters. login, exit and pay
 * pass straight through to UcSDK, while the other interface methods do nothing or report false.
 */
package com.welretia.channel.uc;

import android.app.Activity;

import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.IPay;
import com.welretia.sdk.IUser;
import com.welretia.sdk.PayParams;
import com.welretia.sdk.UserExtraData;

public class UcUser implements IUser, IPay {

    private UcSDK ucSDK;
    /**
     * Only these three names pass isSupportMethod; the match is exact and case-sensitive, so
     * "Login" or "logout" return false.
     */
    private static final String[] supportedMethods = {
            "login",
            "exit",
            "pay",
    };

    public UcUser(final Activity context) {

        this.ucSDK = UcSDK.getInstance();

        // Initialization goes through runOnMainThread with WelretiaSDK's parameters, so UcSDK gets
        // the activity and settings it needs before login, exit or pay can use them.
        WelretiaSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {

                UcUser.this.ucSDK.initSDK(context, WelretiaSDK.getInstance().getSDKParams());

            }
        });

    }

    @Override
    public boolean isSupportMethod(String name) {
        // Linear scan with equals on each listed name; a null name never matches and returns
        // false.
        for (String item :
                supportedMethods) {
            if (item.equals(name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void login() {

        this.ucSDK.login();
    }

    @Override
    public void loginCustom(String extraJsonStr) {

    }

    @Override
    public void logout() {

    }

    @Override
    public void exit() {

        this.ucSDK.exit();
    }

    @Override
    public boolean showAccountCenter() {

        // Returns false to report that this channel has no account center to show.
        return false;
    }

    @Override
    public void realNameRegister() {

    }

    @Override
    public void switchLogin() {

    }

    @Override
    public void queryAntiAddiction() {

    }

    @Override
    public void submitExtraData(UserExtraData data) {

    }

    @Override
    public void pay(PayParams payParams) {

        this.ucSDK.pay(payParams);

    }

    @Override
    public void postGiftCode(String giftCode) {

    }
}
