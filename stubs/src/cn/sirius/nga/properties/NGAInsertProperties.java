// Stand-in for the NGA ad SDK (an ad service, not served).
package cn.sirius.nga.properties;

import android.content.Context;

public class NGAInsertProperties extends NGAProperties<NGAInsertListener> {

    public NGAInsertProperties(Context context, String appId, String posId) {
        super(context, appId, posId);
    }

    @Override
    protected NGAdController createController() {
        return new NGAInsertController(listener);
    }
}
