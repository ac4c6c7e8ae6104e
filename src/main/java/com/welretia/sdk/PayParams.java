/*
 * Immutable purchase request built by the game. WelretiaSDK.newOrder sends all six values as JSON
 * fields of the same names.
 */
package com.welretia.sdk;

public class PayParams {
    private final String productId;
    private final String productName;
    /**
     * There is no range check here. The tests expect a price of 0 to be refused later with "price
     * must be positive: 0".
     */
    private final int price;
    private final int coinNum;
    /**
     * The game's own order ID, which appears in paid results such as "gems_60 cp-1 60 Gems ext".
     */
    private final String cpOrderId;
    private final String extension;

    public PayParams(String productId, String productName, int price, int coinNum, String cpOrderId, String extension) {
        this.productId = productId;
        this.productName = productName;
        this.price = price;
        this.coinNum = coinNum;
        this.cpOrderId = cpOrderId;
        this.extension = extension;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getPrice() {
        return price;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getExtension() {
        return extension;
    }
}
