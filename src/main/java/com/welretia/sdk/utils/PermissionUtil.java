/*
 * Requests whichever of the given permissions the activity lacks and reports one overall answer.
 * Permissions already granted are skipped, and if none are missing, granted runs at once and
 * nothing is requested. Otherwise a one-shot IActivityCallback is registered with WelretiaSDK
 * before requestPermissions is called. The game must forward its permission results to
 * WelretiaSDK.onRequestPermissionResult, or the callback never fires.
 */
package com.welretia.sdk.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import com.welretia.sdk.IActivityCallback;
import com.welretia.sdk.WelretiaSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PermissionUtil {
    private static final String TAG = "WelretiaPermission";
    /**
     * One fixed code is used for every request this class makes; results carrying any other code
     * are ignored.
     */
    private static final int REQUEST_CODE = 10086;

    public interface PermissionRequestCallback {

        void granted();

        void denied();
    }

    /**
     * Only the map's keys are checked; its values serve only as reasons written to the log.
     */
    public static void withPermission(Activity activity, String packageName, Map<String, String> permissions,
                                      final PermissionRequestCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions.keySet()) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, packageName + " needs " + permission + ": " + permissions.get(permission));
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.granted();
            return;
        }
        // This callback is never unregistered, so the answered flag is what stops it from
        // reporting a later result with the same code a second time.
        WelretiaSDK.getInstance().setActivityCallback(new IActivityCallback() {
            private boolean answered;

            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                if (requestCode != REQUEST_CODE || answered) {
                    return;
                }
                answered = true;
                // An empty result array, as Android delivers when the request is interrupted,
                // counts as denied. Otherwise every entry must be granted: {GRANTED, DENIED} gives
                // denied.
                boolean granted = grantResults.length > 0;
                for (int result : grantResults) {
                    granted &= result == PackageManager.PERMISSION_GRANTED;
                }
                if (granted) {
                    callback.granted();
                } else {
                    callback.denied();
                }
            }
        });
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }
}
