// Stand-in for the NGA ad SDK (an ad service, not served). A banner shows until its close button is tapped.
package cn.sirius.nga.properties;

import android.view.ViewGroup;
import android.widget.Button;

public class NGABannerController implements NGAdController {
    private final NGABannerListener listener;
    private final ViewGroup container;

    NGABannerController(NGABannerListener listener, ViewGroup container) {
        this.listener = listener;
        this.container = container;
    }

    @Override
    public void showAd() {
        Button close = new Button(container.getContext());
        close.setText("Close");
        close.setOnClickListener(view -> listener.onCloseAd());
        container.addView(close);
        listener.onShowAd();
    }
}
