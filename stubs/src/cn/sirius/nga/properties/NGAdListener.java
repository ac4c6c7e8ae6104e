// Stand-in for the NGA ad SDK (an ad service, not served).
package cn.sirius.nga.properties;

public interface NGAdListener {

    void onShowAd();

    void onRequestAd();

    <T extends NGAdController> void onReadyAd(T t);

    void onErrorAd(int code, String message);

    void onCloseAd();

    void onClickAd();
}
