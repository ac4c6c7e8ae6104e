/*
 * Receives the outcome of WelretiaSDK.newOrder, on its background thread rather than the main
 * thread.
 */
package com.welretia.sdk;

import com.welretia.sdk.server.json.NewOrderData;

public interface INewOrderListener {

    void onSuccess(NewOrderData data);

    void onFailure(String message);
}
