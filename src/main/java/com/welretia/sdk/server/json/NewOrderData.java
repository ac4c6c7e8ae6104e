/*
 * Order reply parsed from JSON. getCpOrderId returns the reply's orderId field, or an empty string
 * if that field is absent.
 */
package com.welretia.sdk.server.json;

import org.json.JSONObject;

public class NewOrderData {
    private final String cpOrderId;

    public NewOrderData(JSONObject json) {
        this.cpOrderId = json.optString("orderId");
    }

    public String getCpOrderId() {
        return cpOrderId;
    }
}
