/*
 * Loads and shows banner, interstitial and rewarded-video ads from the NGA ad SDK through one
 * shared instance. initSDK reads the app and placement ids and then requests the phone-state
 * permission. When it is granted, the ad SDK is initialized, and on success all three ad kinds are
 * loaded on the main thread. Each ad's listener stores its ready controller in a field; the show
 * methods act only while that field is set, and closing an ad starts the next load and clears it.
 * Denying the permission ends the process, so no ads load.
 */
package com.welretia.sdk.channel.uc.ad;

import android.Manifest;
import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGABannerController;
import cn.sirius.nga.properties.NGABannerListener;
import cn.sirius.nga.properties.NGABannerProperties;
import cn.sirius.nga.properties.NGAInsertController;
import cn.sirius.nga.properties.NGAInsertListener;
import cn.sirius.nga.properties.NGAInsertProperties;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.sirius.nga.properties.NGAdController;

import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.IActivityCallback;
import com.welretia.sdk.IAdsListener;
import com.welretia.sdk.SDKParams;
import com.welretia.sdk.plugin.WelretiaAnalytics;
import com.welretia.sdk.utils.PermissionUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The mVideoController, mInsertController and mBannerController fields stay null until the NGA SDK
 * reports each ad as ready.
 */
public class AdSDK {
    private static final String TAG = "WelretiaSDKUcAd";
    private String appId;
    private String bannerAdPosId;
    private String interstitialAdPosId;
    private String videoAdPosId;
    private NGASDK ngasdk;
    private Activity context;
    private NGAVideoController mVideoController;
    private NGAInsertController mInsertController;
    private NGABannerController mBannerController;
    /**
     * Container added straight to the activity's WindowManager; the banner is rendered into it and
     * it must be removed explicitly.
     */
    private RelativeLayout mBannerView;
    /**
     * Chooses the banner's edge: true places it at the bottom centre, false at the top centre.
     */
    boolean bannerBottom = false;
    /**
     * Passed to the NGA SDK as its debugMode setting.
     */
    boolean debug = false;
    /**
     * Set by every showVideo call; onCompletedAd reports to whichever listener was set last.
     */
    private IAdsListener listener;

    private AdSDK() {
    }

    /**
     * Holder idiom: the single instance is created on first call, exactly once, by JVM class
     * initialization.
     */
    public static AdSDK getInstance() {
        return Holder.instance;
    }

    public void initSDK(Activity context, SDKParams sdkParams) {
        this.context = context;
        parseSDKParams(sdkParams);
        openPermissions();
        // The banner container was added to the window by hand, so it is removed on destroy only
        // when it is still attached.
        WelretiaSDK.getInstance().setActivityCallback(new IActivityCallback() {
            @Override
            public void onDestroy() {
                if (mBannerView != null && mBannerView.getParent() != null) {
                    context.getWindowManager().removeView(mBannerView);
                }
            }
        });
    }

    private void openPermissions() {
        Log.d(TAG, "openPermissions");
        Map<String, String> map = new HashMap<>();
        map.put(Manifest.permission.READ_PHONE_STATE, "读取状态");
        // Ad initialization waits for this result: granted leads to initAd, denied ends the
        // process.
        PermissionUtil.withPermission(context, context.getPackageName(), map, new PermissionUtil.PermissionRequestCallback() {
            @Override
            public void granted() {
                initAd();
            }

            @Override
            public void denied() {
                Log.d(TAG, "openPermissions -> denied");
                // Denial exits the process with status 0; the ad SDK is never initialized.
                System.exit(0);
            }
        });
    }

    private void initAd() {
        Log.d(TAG, "initAd");
        Log.d(TAG, "debug is " + debug);
        ngasdk = NGASDKFactory.getNGASDK();
        Map<String, Object> config = new HashMap<>();
        config.put("appId", appId);
        config.put("debugMode", debug);
        ngasdk.init(context, config, new NGASDK.InitCallback() {
            @Override
            public void success() {
                Log.d(TAG, "initAd -> success");
                // Loading is posted to the main thread because loadBanner adds a view to the
                // window, and Android views must be changed on that thread.
                WelretiaSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "initAd -> success -> loadAd");
                        loadAd();
                    }
                });
            }

            @Override
            public void fail(Throwable e) {
                // A failed init is only logged; nothing loads, the controllers stay null and every
                // show method becomes a no-op.
                Log.d(TAG, "initAd -> fail, " + e.toString());
            }
        });
    }

    private void parseSDKParams(SDKParams sdkParams) {
        appId = sdkParams.getString("Uc_AD_APPID");
        bannerAdPosId = sdkParams.getString("Uc_AD_BANNER");
        interstitialAdPosId = sdkParams.getString("Uc_AD_INTERSTITIAL");
        videoAdPosId = sdkParams.getString("Uc_AD_VIDEO");
        bannerBottom = sdkParams.getBoolean("Uc_AD_BANNER_BOTTOM");
        debug = sdkParams.getBoolean("Uc_AD_DEBUG");

        Log.d(TAG, "appId: " + appId);
        Log.d(TAG, "bannerAdPosId: " + bannerAdPosId);
        Log.d(TAG, "interstitialAdPosId: " + interstitialAdPosId);
        Log.d(TAG, "videoAdPosId: " + videoAdPosId);
    }

    /**
     * Does nothing until onReadyAd has stored a banner controller; showAd is then posted to the
     * main thread.
     */
    public void showBanner() {
        Log.d(TAG, "showBanner, " + bannerAdPosId);
        if (mBannerController != null) {
            Log.d(TAG, "showBanner----------");
            WelretiaSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    mBannerController.showAd();
                }
            });
        }
    }

    public void showInterstitial() {
        Log.d(TAG, "showInterstitial, " + interstitialAdPosId);
        if (mInsertController != null) {
            Log.d(TAG, "showInterstitial----------");
            WelretiaSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    mInsertController.showAd();
                }
            });
        }
    }

    /**
     * The listener is stored even when no video is ready, but it is called only if a controller
     * exists. Then onAdsLoaded fires and showAd runs on the caller's thread.
     */
    public void showVideo(IAdsListener listener) {
        Log.d(TAG, "showVideo, " + videoAdPosId);
        this.listener = listener;
        if (mVideoController != null) {
            listener.onAdsLoaded();
            Log.d(TAG, "showVideo----------");
            mVideoController.showAd();
        }
    }

    /**
     * Requests all three ad kinds in order; each result arrives later through its own listener.
     */
    private void loadAd() {
        loadBanner();
        loadInterstitial();
        loadVideo();
    }

    private void loadVideo() {
        NGAVideoProperties videoProperties = new NGAVideoProperties(context, appId, videoAdPosId);
        videoProperties.setListener(mVideoListener);
        ngasdk.loadAd(videoProperties);
    }

    private void loadInterstitial() {
        NGAInsertProperties insertProperties = new NGAInsertProperties(context, appId, interstitialAdPosId);
        insertProperties.setListener(mInsertListener);
        ngasdk.loadAd(insertProperties);
    }

    private void loadBanner() {
        // Removes the previous container before creating a new one, so repeated reloads leave at
        // most one banner container in the window.
        if (mBannerView != null && mBannerView.getParent() != null) {
            context.getWindowManager().removeView(mBannerView);
        }
        mBannerView = new RelativeLayout(context);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // For example, with bannerBottom true the gravity is CENTER_HORIZONTAL | BOTTOM, centring
        // a wrap-content banner along the bottom edge.
        if (bannerBottom) {
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        } else {
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        }
        // FLAG_NOT_FOCUSABLE keeps key focus on the activity's own window, so the overlay does not
        // take input focus away from the game.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        context.getWindowManager().addView(mBannerView, params);

        // The banner is loaded into the new mBannerView, so its content appears inside the window
        // overlay added above.
        NGABannerProperties bannerProperties = new NGABannerProperties(context, appId, bannerAdPosId, mBannerView);
        bannerProperties.setListener(mBannerListener);
        ngasdk.loadAd(bannerProperties);
    }

    /**
     * Posts to the main thread because Toast must be created and shown there; the ad error
     * callbacks use this.
     */
    public void toast(final String message) {
        WelretiaSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }


    NGAVideoListener mVideoListener = new NGAVideoListener() {
        @Override
        public void onShowAd() {
            Log.d(TAG, "showVideo -> onShowAd");
            WelretiaAnalytics.getInstance().event("激励视频展示", null);
        }

        @Override
        public void onRequestAd() {
            Log.d(TAG, "showVideo -> onRequestAd");
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T t) {
            Log.d(TAG, "showVideo -> onReadyAd");
            // The cast relies on the video listener being handed a video controller by the NGA
            // SDK.
            mVideoController = (NGAVideoController) t;
        }

        @Override
        public void onErrorAd(int code, String message) {
            // The error text is shown to the player as a toast; the previously stored controller,
            // if any, is kept.
            toast(message);
            Log.d(TAG, "showVideo -> onErrorAd, " + code + " -message: " + message);
        }

        @Override
        public void onCloseAd() {
            Log.d(TAG, "showVideo -> onCloseAd");
            // Requests the next video and then clears the controller, so showVideo does nothing
            // until a new onReadyAd arrives.
            loadVideo();
            mVideoController = null;
        }

        @Override
        public void onClickAd() {
            Log.d(TAG, "showVideo -> onClickAd");
            WelretiaAnalytics.getInstance().event("激励视频点击", null);
        }

        @Override
        public void onCompletedAd() {
            Log.d(TAG, "showVideo -> onCompletedAd");
            // The listener stored by the latest showVideo call is told of completion before the
            // analytics event is sent.
            listener.onAdsComplete();
            WelretiaAnalytics.getInstance().event("激励视频完整展示", null);
        }
    };
    NGAInsertListener mInsertListener = new NGAInsertListener() {
        @Override
        public void onShowAd() {
            Log.d(TAG, "showInterstitial -> onShowAd");
            WelretiaAnalytics.getInstance().event("插屏展示", null);
        }

        @Override
        public void onRequestAd() {
            Log.d(TAG, "showInterstitial -> onRequestAd");
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T t) {
            Log.d(TAG, "showInterstitial -> onReadyAd");
            // The cast relies on the interstitial listener being handed an interstitial
            // controller.
            mInsertController = (NGAInsertController) t;
        }

        @Override
        public void onErrorAd(int code, String message) {
            toast(message);
            Log.d(TAG, "showInterstitial -> onErrorAd, " + code + " -message: " + message);
        }

        @Override
        public void onCloseAd() {
            Log.d(TAG, "showInterstitial -> onCloseAd");
            // Requests the next interstitial and clears the controller; showInterstitial is a
            // no-op until the new one is ready.
            loadInterstitial();
            mInsertController = null;
        }

        @Override
        public void onClickAd() {
            Log.d(TAG, "showInterstitial -> onClickAd");
            WelretiaAnalytics.getInstance().event("插屏点击", null);
        }
    };

    NGABannerListener mBannerListener = new NGABannerListener() {
        @Override
        public void onShowAd() {
            Log.d(TAG, "showBanner -> onShowAd");
            WelretiaAnalytics.getInstance().event("banner展示", null);
        }

        @Override
        public void onRequestAd() {
            Log.d(TAG, "showBanner -> onRequestAd");
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T t) {
            Log.d(TAG, "showBanner -> onReadyAd");
            mBannerController = (NGABannerController) t;
        }

        @Override
        public void onErrorAd(int code, String message) {
            // Banner errors are only logged, with no toast, unlike the video and interstitial
            // listeners.
            Log.d(TAG, "showBanner -> onErrorAd, " + code + " -message: " + message);
        }

        @Override
        public void onCloseAd() {
            Log.d(TAG, "showBanner -> onCloseAd");
            // Hides the closed banner's container; loadBanner then detaches it and adds a new one
            // for the next ad.
            mBannerView.setVisibility(View.GONE);
            //重新加载下一个banner广告
            loadBanner();
            // Clears the controller so showBanner waits for the next onReadyAd.
            mBannerController = null;
        }

        @Override
        public void onClickAd() {
            Log.d(TAG, "showBanner -> onClickAd");
            WelretiaAnalytics.getInstance().event("banner点击", null);
        }
    };

    private static class Holder {
        private static final AdSDK instance = new AdSDK();
    }
}
