/*
 * Immutable record of a completed purchase handed to ISDKListener.onPaid. It has no getters, so a
 * game reads it only through toString.
 */
package com.welretia.sdk;

public class PayResult {
    private final String productId;
    private final String cpOrderId;
    private final String productName;
    private final String extension;

    public PayResult(String productId, String cpOrderId, String productName, String extension) {
        this.productId = productId;
        this.cpOrderId = cpOrderId;
        this.productName = productName;
        this.extension = extension;
    }

    @Override
    public String toString() {
        // Joins the fields with spaces in this order: productId, cpOrderId, productName,
        // extension. For example gems_60, cp-1, 60 Gems, ext gives "gems_60 cp-1 60 Gems ext", and
        // a null field prints as "null".
        return productId + " " + cpOrderId + " " + productName + " " + extension;
    }
}
