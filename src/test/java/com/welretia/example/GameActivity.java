/*
 * Example game activity driven by the tests. It builds default UC channel and ad settings and lets
 * launch extras replace them. It then initialises WelretiaSDK with itself as listener, before
 * creating the UcUser and starting the ad SDK. It forwards destroy and permission results to
 * WelretiaSDK, which is how registered callbacks such as PermissionUtil's learn of them. Every SDK
 * outcome appears only as an info log under its tag, which the tests read.
 */
package com.welretia.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.welretia.channel.uc.UcUser;
import com.welretia.sdk.ISDKListener;
import com.welretia.sdk.PayResult;
import com.welretia.sdk.SDKParams;
import com.welretia.sdk.UserInfo;
import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.channel.uc.ad.AdSDK;

import java.util.HashMap;
import java.util.Map;

/** The example game. Its launch extras override its settings. */
public class GameActivity extends Activity implements ISDKListener {
    /**
     * Package-private so GameTest can read this activity's log entries by tag.
     */
    static final String TAG = "GameActivity";
    /**
     * Package-private so tests can call login, pay and exit directly.
     */
    UcUser user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> configs = new HashMap<>();
        configs.put("Uc_APPID", "1234567");
        configs.put("Uc_APPNAME", "Example Game");
        configs.put("Uc_ORIENTATION", "true");
        configs.put("Uc_AD_APPID", "1000001");
        configs.put("Uc_AD_BANNER", "2000001");
        configs.put("Uc_AD_INTERSTITIAL", "2000002");
        configs.put("Uc_AD_VIDEO", "2000003");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                // getString gives null for an extra that is not a String. A null value still
                // replaces the default, which is how a test removes Uc_APPID.
                configs.put(key, extras.getString(key));
            }
        }
        SDKParams params = new SDKParams(configs);
        // init comes first so the listener is set before the channel and ad setup can report
        // through WelretiaSDK.
        WelretiaSDK.getInstance().init(params, this);
        user = new UcUser(this);
        AdSDK.getInstance().initSDK(this, params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WelretiaSDK.getInstance().onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // super is not called. The result goes to WelretiaSDK, where each registered callback
        // checks the request code.
        WelretiaSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onInitSuccess() {
        Log.i(TAG, "init ok");
    }

    @Override
    public void onInitFailed(String message) {
        Log.i(TAG, "init failed: " + message);
    }

    @Override
    public void onLoginResult(UserInfo userInfo) {
        Log.i(TAG, "login: " + userInfo.getUserID());
    }

    @Override
    public void onPaid(PayResult payResult, int coinNum) {
        Log.i(TAG, "paid: " + payResult + ", coins " + coinNum);
    }

    @Override
    public void onPayFailed(String message) {
        Log.i(TAG, "pay failed: " + message);
    }
}
