// Stand-in for the NGA ad SDK (an ad service, not served).
package cn.sirius.nga.properties;

import android.content.Context;
import android.view.ViewGroup;

public class NGABannerProperties extends NGAProperties<NGABannerListener> {
    private final ViewGroup container;

    public NGABannerProperties(Context context, String appId, String posId, ViewGroup container) {
        super(context, appId, posId);
        this.container = container;
    }

    @Override
    protected NGAdController createController() {
        return new NGABannerController(listener, container);
    }
}
