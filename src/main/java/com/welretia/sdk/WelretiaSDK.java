/*
 * Process-wide hub between the game, its channel and an order server. The game calls init with its
 * settings and listener. Callers then report init, login and payment through the onChannel*,
 * onPaid and onPayFailed methods, which forward directly to that listener. Activity events the
 * game forwards (permission results and destroy) go to every registered IActivityCallback in turn.
 * newOrder posts a purchase to the configured order URL on a new thread.
 */
package com.welretia.sdk;

import android.os.Handler;
import android.os.Looper;

import com.welretia.sdk.server.json.NewOrderData;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class WelretiaSDK {
    /**
     * Eagerly created singleton, so the state below is shared by every caller of getInstance.
     */
    private static final WelretiaSDK instance = new WelretiaSDK();
    /**
     * Callbacks are only added, never removed, and are called in registration order; one added
     * twice is called twice.
     */
    private final List<IActivityCallback> activityCallbacks = new ArrayList<>();
    private SDKParams sdkParams;
    /**
     * Set by init, and every forwarding method dereferences it, so init must run before any of
     * them.
     */
    private ISDKListener listener;

    public static WelretiaSDK getInstance() {
        return instance;
    }

    /**
     * Calling it again replaces both the settings and the listener.
     */
    public void init(SDKParams sdkParams, ISDKListener listener) {
        this.sdkParams = sdkParams;
        this.listener = listener;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    /**
     * Already on the main thread, the runnable runs before this returns. From any other thread it
     * is queued on the main looper and runs later.
     */
    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public void setActivityCallback(IActivityCallback callback) {
        activityCallbacks.add(callback);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every callback sees every result, so each must filter by its own request code.
        for (IActivityCallback callback : activityCallbacks) {
            callback.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    public void onDestroy() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onDestroy();
        }
    }

    public void onChannelInitialized() {
        listener.onInitSuccess();
    }

    public void onChannelInitializeFailed(String message) {
        listener.onInitFailed(message);
    }

    public void onChannelLogin(UserInfo userInfo) {
        listener.onLoginResult(userInfo);
    }

    public void onPaid(PayResult payResult, int coinNum) {
        listener.onPaid(payResult, coinNum);
    }

    public void onPayFailed(String message) {
        listener.onPayFailed(message);
    }

    /**
     * Returns at once. The listener is called later on the new thread, so any UI work it does must
     * be moved with runOnMainThread.
     */
    public void newOrder(final PayParams payParams, final INewOrderListener newOrderListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The order URL is read from the settings on every call.
                    HttpURLConnection conn = (HttpURLConnection) new URL(sdkParams.getString("Welretia_ORDER_URL")).openConnection();
                    // A connection with output enabled sends its body as a POST.
                    conn.setDoOutput(true);
                    // The body is one UTF-8 JSON object. org.json's put drops a key whose value is
                    // null, so a null product name is omitted rather than sent.
                    conn.getOutputStream().write(new JSONObject()
                            .put("productId", payParams.getProductId())
                            .put("productName", payParams.getProductName())
                            .put("price", payParams.getPrice())
                            .put("coinNum", payParams.getCoinNum())
                            .put("cpOrderId", payParams.getCpOrderId())
                            .put("extension", payParams.getExtension())
                            .toString().getBytes(StandardCharsets.UTF_8));
                    // Only status 200 counts as success; any other status, including 201, reads
                    // the error stream instead.
                    boolean ok = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
                    // The \A delimiter matches only the start of input, so next() returns the
                    // whole body as one token. Both branches must therefore be JSON.
                    JSONObject response = new JSONObject(new Scanner(ok ? conn.getInputStream() : conn.getErrorStream(),
                            "UTF-8").useDelimiter("\\A").next());
                    if (ok) {
                        newOrderListener.onSuccess(new NewOrderData(response));
                    } else {
                        // A failure body without a message field gives an empty string.
                        newOrderListener.onFailure(response.optString("message"));
                    }
                } catch (IOException | JSONException e) {
                    // Network and JSON errors reach the listener as the exception's toString: its
                    // class name and message.
                    newOrderListener.onFailure(e.toString());
                }
            }
        }).start();
    }
}
