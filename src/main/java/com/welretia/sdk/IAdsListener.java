/*
 * Tells a caller that an ad has loaded and later that it completed.
 */
package com.welretia.sdk;

public interface IAdsListener {

    void onAdsLoaded();

    void onAdsComplete();
}
