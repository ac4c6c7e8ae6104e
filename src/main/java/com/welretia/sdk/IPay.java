/*
 * A payment channel that reports which named methods it supports and starts a payment.
 */
package com.welretia.sdk;

public interface IPay {

    boolean isSupportMethod(String name);

    void pay(PayParams payParams);
}
