// Stand-in for the UC game SDK (sign-in and billing, not served). Events go to the receivers on the main thread:
// 1/2 init, 7/8 pay, 15 exit. A pay is answered unpaid unless a test's own call sets it to pay.
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class UCGameSdk {
    private static final UCGameSdk instance = new UCGameSdk();
    private final Set<SDKEventReceiver> receivers = new LinkedHashSet<>();
    private boolean initialised;
    private boolean paying;

    public static UCGameSdk defaultSdk() {
        return instance;
    }

    public void setPaying(boolean paying) {
        this.paying = paying;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        int gameId = ((ParamInfo) params.get("gameParams")).getGameId();
        initialised = gameId > 0;
        if (initialised) {
            send(1);
        } else {
            send(2, "invalid game id: " + gameId);
        }
    }

    public void pay(Activity activity, SDKParams params) throws AliNotInitException {
        if (!initialised) {
            throw new AliNotInitException();
        }
        Log.d("UCGameSdk", "pay " + params);
        if (paying) {
            Bundle data = new Bundle();
            data.putString("response", new JSONObject(params).toString());
            send(7, data);
        } else {
            send(8, "the player did not pay");
        }
    }

    public void exit(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        if (!initialised) {
            throw new AliNotInitException();
        }
        send(15, "exit confirmed");
    }

    private void send(int event, Object... args) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
                for (Method method : receiver.getClass().getDeclaredMethods()) {
                    Subscribe subscribe = method.getAnnotation(Subscribe.class);
                    if (subscribe != null && subscribe.event() == event) {
                        try {
                            method.setAccessible(true);
                            method.invoke(receiver, args);
                        } catch (ReflectiveOperationException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        });
    }
}
