// Stand-in for the NGA ad SDK (an ad service, not served).
package cn.sirius.nga.properties;

import android.content.Context;
import android.text.TextUtils;

public abstract class NGAProperties<L extends NGAdListener> {
    private final String posId;
    protected L listener;

    protected NGAProperties(Context context, String appId, String posId) {
        this.posId = posId;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    protected abstract NGAdController createController();

    public void load() {
        if (TextUtils.isEmpty(posId)) {
            listener.onErrorAd(40001, "no ad position id");
            return;
        }
        listener.onRequestAd();
        listener.onReadyAd(createController());
    }
}
