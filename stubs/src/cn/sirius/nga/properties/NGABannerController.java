// Stand-in for the NGA ad SDK (an ad service, not served). A shown banner stays shown.
package cn.sirius.nga.properties;

public class NGABannerController implements NGAdController {
    private final NGABannerListener listener;

    NGABannerController(NGABannerListener listener) {
        this.listener = listener;
    }

    @Override
    public void showAd() {
        listener.onShowAd();
    }
}
