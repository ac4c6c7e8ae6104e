/*
 * Connects the Welretia platform to the UC game SDK through one shared instance. initSDK keeps the
 * activity, reads the UC app id, app name and orientation from the platform parameters, registers
 * the event receiver and starts UC initialization. UC reports results back through the @Subscribe
 * methods of that receiver, which pass init, payment and exit outcomes to WelretiaSDK. pay first
 * asks the platform for an order and builds the UC payment request only after that succeeds. The
 * PayParams it keeps are read again when the pay-success event arrives. initSDK must run before
 * login, exit or pay, since they use the activity and SDK handle it sets.
 */
package com.welretia.channel.uc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.uc.gamesdk.UCGameSdk;

import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.IActivityCallback;
import com.welretia.sdk.INewOrderListener;
import com.welretia.sdk.PayParams;
import com.welretia.sdk.PayResult;
import com.welretia.sdk.SDKParams;
import com.welretia.sdk.UserInfo;
import com.welretia.sdk.server.json.NewOrderData;
import com.welretia.sdk.utils.GUtils;

public class UcSDK {
    private static final String TAG = "WelretiaSDKUcSDK";
    /**
     * Activity given to initSDK; it is used for UC init, exit and pay calls and for reading the
     * device id at login.
     */
    private Activity context;
    private UCGameSdk ucSdk;
    private int appId;
    private String appName;
    /**
     * Most recent order passed to pay; onPaySucc builds its PayResult from this field, so a later
     * pay call made before the success event replaces the data reported.
     */
    private PayParams payParams;
    private UCOrientation orientation;
    /**
     * Raw Uc_ORIENTATION flag; parseSDKParams maps true to LANDSCAPE and false to PORTRAIT.
     */
    boolean landscape;

    /**
     * Holder idiom: the JVM initializes Holder on the first call, so the single instance is
     * created lazily and exactly once, even when threads race.
     */
    public static UcSDK getInstance() {
        return Holder.instance;
    }

    private static class Holder {
        public static UcSDK instance = new UcSDK();
    }

    public void initSDK(Activity activity, SDKParams sdkParams) {
        Log.d(TAG, "initSDK");
        this.context = activity;
        this.ucSdk = UCGameSdk.defaultSdk();

        // Must come before init(), which reads appId and orientation when it builds ParamInfo.
        parseSDKParams(sdkParams);
        init();
        // Only onDestroy does work here; it undoes the receiver registration made in init().
        WelretiaSDK.getInstance().setActivityCallback(new IActivityCallback() {
            @Override
            public void attachBaseContext(Context base) {

            }

            @Override
            public void onCreate() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onRestart() {

            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {

            }

            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

            }

            @Override
            public void onNewIntent(Intent intent) {

            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }

            @Override
            public void onBackPressed() {

            }

            @Override
            public void onDestroy() {
                Log.e(TAG, "onDestroy");
                ucSdk.unregisterSDKEventReceiver(eventReceiver);
            }

        });
    }

    private void init() {
        Log.d(TAG, "initSDK -> init");
        // Registered before initSdk so that the init success and failure events (1 and 2) already
        // have a receiver when UC sends them.
        ucSdk.registerSDKEventReceiver(eventReceiver);

        ParamInfo paramInfo = new ParamInfo();
        paramInfo.setGameId(appId);
        paramInfo.setOrientation(orientation);

        cn.gundam.sdk.shell.param.SDKParams sdkParams = new cn.gundam.sdk.shell.param.SDKParams();
        // UC receives the game id and orientation wrapped under the single key "gameParams".
        sdkParams.put("gameParams", paramInfo);

        try {
            ucSdk.initSdk(context, sdkParams);
        } catch (AliLackActivityException e) {
            Log.d(TAG, "AliLackActivityException init: " + e);
            e.printStackTrace();
        }

    }

    private void parseSDKParams(SDKParams sdkParams) {
        appId = sdkParams.getInt("Uc_APPID");
        appName = sdkParams.getString("Uc_APPNAME");
        // For example, Uc_ORIENTATION true selects UCOrientation.LANDSCAPE; false or absent
        // selects PORTRAIT.
        landscape = sdkParams.getBoolean("Uc_ORIENTATION");
        if (landscape) {
            orientation = UCOrientation.LANDSCAPE;
        } else {
            orientation = UCOrientation.PORTRAIT;
        }
        Log.d(TAG, "orientation: " + orientation);
        Log.d(TAG, "appId: " + appId);
    }

    public void login() {
        Log.d(TAG, "login");
        // Login never goes through UC: a UserInfo made from the device id and two empty strings is
        // reported to the platform at once.
        UserInfo userInfo = new UserInfo(GUtils.getDeviceID(context), "","");
        WelretiaSDK.getInstance().onChannelLogin(userInfo);
    }

    public void exit() {
        Log.d(TAG, "exit");
        try {
            // No listener is passed; the outcome arrives as receiver event 15 (confirmed) or 16
            // (canceled). Init and activity exceptions are only logged.
            ucSdk.exit(context, null);
        } catch (AliNotInitException e) {
            Log.d(TAG, "AliNotInitException exit: " + e);
        } catch (AliLackActivityException e) {
            Log.d(TAG, "AliLackActivityException exit: " + e);
        }
    }

    /**
     * @param payParams 支付参数
     */
    public void pay(PayParams payParams) {
        this.payParams = payParams;
        Log.d(TAG, "pay");
        // UC payment starts only inside onSuccess, after the platform has created an order; on
        // failure the UC SDK is never called.
        WelretiaSDK.getInstance().newOrder(payParams, new INewOrderListener() {
            @Override
            public void onSuccess(NewOrderData data) {
                // Posted through runOnMainThread so the UC pay call runs on the main thread,
                // whichever thread delivers the order result.
                WelretiaSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        cn.gundam.sdk.shell.param.SDKParams sdkParams = new cn.gundam.sdk.shell.param.SDKParams();
                        sdkParams.put("app_name", appName);
                        Log.d(TAG, "productName: " + payParams.getProductName());
                        sdkParams.put("product_name", payParams.getProductName());
                        sdkParams.put("order_amount", payParams.getPrice());
                        sdkParams.put("notify_url", "https://pay.example/API/server/ucgame/notify.php");
                        // Two ids go to UC: attach_info carries the platform order id from
                        // NewOrderData, and cp_order_id carries the caller's own order id from
                        // PayParams.
                        sdkParams.put("attach_info", data.getCpOrderId());
                        sdkParams.put("cp_order_id", payParams.getCpOrderId());
                        try {
                            ucSdk.pay(context, sdkParams);
                        } catch (Exception e) {
                            Log.d(TAG, "Exception e: " + e);
                            e.printStackTrace();
                            WelretiaSDK.getInstance().onPayFailed(e.toString());
                        }
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                WelretiaSDK.getInstance().onPayFailed(message);
            }
        });
    }

    // Event ids of the UC SDK: 1/2 init, 4/5 login, 7/8 pay, 15/16 exit
    private SDKEventReceiver eventReceiver = new SDKEventReceiver() {
        // The login events carry no work, because login() does not start a UC login.
        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String desc) {
        }

        @Subscribe(event = 1)
        private void onInitSucc() {
            Log.d(TAG, "SDKEventReceiver -> onInitSucc");
            WelretiaSDK.getInstance().onChannelInitialized();
        }

        @Subscribe(event = 2)
        private void onInitFailed(String msg) {
            Log.d(TAG, "SDKEventReceiver -> onInitFailed");
            WelretiaSDK.getInstance().onChannelInitializeFailed(msg);
        }

        @Subscribe(event = 7)
        private void onPaySucc(Bundle data) {
            // The UC response is only logged; the result sent to the platform is built from the
            // stored PayParams.
            String response = data.getString("response");
            Log.d(TAG, "callback data: " + response);
            PayResult payResult = new PayResult(payParams.getProductId(), payParams.getCpOrderId(),
                    payParams.getProductName(), payParams.getExtension());
            // The coin count also comes from the stored PayParams rather than from the UC Bundle.
            WelretiaSDK.getInstance().onPaid(payResult, payParams.getCoinNum());
            // After the platform has been told of the payment, "00" is written back under "result"
            // into the Bundle UC delivered.
            data.putString("result", "00");
        }

        @Subscribe(event = 8)
        private void onPayFail(String data) {
            Log.d(TAG, "pay exit");
            WelretiaSDK.getInstance().onPayFailed(data);
        }

        @Subscribe(event = 15)
        private void onExit(String desc) {
            Log.d(TAG, "SDKEventReceiver -> onExit");
            // Once UC confirms exit, the process ends with status 0 from the main thread; no
            // further callbacks run.
            WelretiaSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    System.exit(0);
                }
            });
        }

        // A canceled exit does nothing, so the game keeps running.
        @Subscribe(event = 16)
        private void onExitCanceled(String desc) {
        }
    };
}
