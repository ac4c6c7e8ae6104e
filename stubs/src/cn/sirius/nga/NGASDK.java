// Stand-in for the NGA ad SDK (an ad service, not served). Ads load later on the main looper, as over a network.
package cn.sirius.nga;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.sirius.nga.properties.NGAProperties;

import java.util.Map;

public class NGASDK {

    public void init(Context context, Map<String, Object> config, InitCallback callback) {
        if (TextUtils.isEmpty((String) config.get("appId"))) {
            callback.fail(new IllegalArgumentException("no appId"));
        } else {
            callback.success();
        }
    }

    public void loadAd(NGAProperties<?> properties) {
        new Handler(Looper.getMainLooper()).post(properties::load);
    }

    public interface InitCallback {

        void success();

        void fail(Throwable e);
    }
}
