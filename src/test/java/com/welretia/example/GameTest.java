/*
 * Robolectric tests that launch GameActivity with an order server URL, then drive UCGameSdk and
 * the ad SDK through it. Outcomes are checked through log messages, window views, toasts and the
 * recorded exit status. Main-looper work is run with idle, and await polls for messages that
 * arrive from other threads. UCGameSdk is a shared singleton, so the test that changes its paying
 * flag restores it in a finally block. assertExits installs a SecurityManager only around one
 * action, so System.exit is recorded instead of ending the JVM.
 */
package com.welretia.example;

import static com.welretia.example.GameActivity.TAG;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.*;
import android.widget.RelativeLayout;

import com.welretia.sdk.IAdsListener;
import com.welretia.sdk.PayParams;
import com.welretia.sdk.channel.uc.ad.AdSDK;
import com.welretia.server.OrderServer;

import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.security.Permission;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Tag the ad code logs its steps under, such as "showVideo -> onReadyAd".
     */
    private static final String AD = "WelretiaSDKUcAd";
    /**
     * Static, so the server is started on the first launch and reused by every later launch in the
     * JVM.
     */
    private static String orderUrl;
    /**
     * Set by the SecurityManager's checkExit; null means System.exit was not called.
     */
    private static Integer exitStatus;
    /**
     * Controller of the latest launch. banner() and closeBanner read it, so a second launch within
     * a test replaces what they see.
     */
    private ActivityController<GameActivity> game;

    /**
     * Extras come as key/value pairs, as in launch("Uc_AD_BANNER_BOTTOM", "true"); an odd count
     * throws ArrayIndexOutOfBoundsException.
     */
    private GameActivity launch(String... extras) throws Exception {
        if (orderUrl == null) {
            orderUrl = OrderServer.start(0);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra("Welretia_ORDER_URL", orderUrl);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup takes the activity through create to resume and makes it visible. idle then runs
        // whatever those steps posted to the main looper, such as SDK init events.
        game = Robolectric.buildActivity(GameActivity.class, intent).setup();
        idle();
        return game.get();
    }

    private GameActivity launchGranted(String... extras) throws Exception {
        // With READ_PHONE_STATE granted beforehand, launching makes no permission request, unlike
        // the launch in the permission test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return launch(extras);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String logs(String tag) {
        // Joins every message under the tag with newlines, so endsWith can check the last few
        // steps in order.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.joining("\n"));
    }

    /** Runs the main looper until the game logs the text. */
    private static void await(String text) throws InterruptedException {
        // Polls at most 250 rounds of 20 ms, about 5 seconds. Each round runs the looper so
        // results posted from other threads are handled.
        for (int i = 0; i < 250 && !logs(TAG).contains(text); i++) {
            Thread.sleep(20);
            idle();
        }
        // Passing the log as the message shows what was logged if the text never appeared.
        assertTrue(logs(TAG), logs(TAG).contains(text));
    }

    /** System.exit would end this JVM: the action's call is caught. */
    private static void assertExits(Runnable action) {
        exitStatus = null;
        // checkPermission is left empty so installing and later removing this manager are allowed;
        // only exit is intercepted.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // Records the status, then throws so the JVM keeps running. SecurityException is a
                // RuntimeException and is caught below.
                exitStatus = status;
                throw new SecurityException();
            }
        });
        try {
            action.run();
        } catch (RuntimeException expected) {
        } finally {
            // Removed in finally so later tests run without it even if the action fails.
            System.setSecurityManager(null);
        }
        // Fails with null if the action never called exit, and also fails for a nonzero status.
        assertEquals(Integer.valueOf(0), exitStatus);
    }

    private View banner() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(game.get().getWindowManager());
        // The banner is the first RelativeLayout in the window; null means none is showing.
        for (View view : windowManager.getViews()) {
            if (view instanceof RelativeLayout) {
                return view;
            }
        }
        return null;
    }

    private int bannerGravity() {
        // Masks out the horizontal bits, so TOP | CENTER_HORIZONTAL compares as TOP.
        return ((WindowManager.LayoutParams) banner().getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK;
    }

    private static PayParams gems(int price) {
        // 60 coins for order cp-1. A paid result for it prints as "gems_60 cp-1 60 Gems ext".
        return new PayParams("gems_60", "60 Gems", price, 60, "cp-1", "ext");
    }

    /** As the system does when the game closes. */
    @After
    public void closeBanner() {
        if (banner() != null) {
            game.get().getWindowManager().removeView(banner());
        }
    }

    /** The README's start: the game launched with READ_PHONE_STATE granted. */
    @Test
    public void start() throws Exception {
        launchGranted();
        assertTrue(logs(TAG).contains("init ok"));
        // Without Uc_AD_BANNER_BOTTOM, the banner sits at the top.
        assertEquals(Gravity.TOP, bannerGravity());
        for (String ad : new String[]{"showBanner", "showInterstitial", "showVideo"}) {
            assertTrue(ad, logs(AD).contains(ad + " -> onReadyAd"));
        }
        // This second launch replaces game, so bannerGravity now reads the new activity's banner.
        launchGranted("Uc_AD_BANNER_BOTTOM", "true");
        assertEquals(Gravity.BOTTOM, bannerGravity());
    }

    @Test
    public void withoutAppIdInitFailsAndExitAndPayAreRefused() throws Exception {
        // A null extra replaces the default app ID, so UCGameSdk receives game id 0 and refuses
        // init. Exit and pay are then rejected as uninitialised.
        GameActivity game = launch("Uc_APPID", null);
        game.user.exit();
        game.user.pay(gems(6));
        await("pay failed: cn.gundam.sdk.shell.exception.AliNotInitException");
        assertTrue(logs(TAG).contains("init failed: invalid game id: 0"));
        assertTrue(logs("WelretiaSDKUcSDK").contains("AliNotInitException exit"));
    }

    @Test
    public void loginGivesTheDeviceId() throws Exception {
        // ANDROID_ID is the value GUtils.getDeviceID reads; the login result logs it as the user
        // ID.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-42");
        launch().user.login();
        assertTrue(logs(TAG).contains("login: device-42"));
    }

    @Test
    public void unpaidOrRefusedPayFails() throws Exception {
        GameActivity game = launch();
        game.user.pay(gems(6));
        await("pay failed: the player did not pay");
        String ucPay = logs("UCGameSdk");
        // UCGameSdk logs the pay parameter map. attach_info must be 36 characters of hex digits
        // and dashes, the shape of a UUID.
        assertTrue(ucPay, ucPay.matches("pay \\{.*attach_info=[0-9a-f-]{36}.*}"));
        for (String param : new String[]{"app_name=Example Game", "product_name=60 Gems", "order_amount=6", "notify_url=", "cp_order_id=cp-1"}) {
            assertTrue(param, ucPay.contains(param));
        }

        // A zero price is refused before UCGameSdk is reached, so its pay log stays unchanged.
        game.user.pay(gems(0));
        await("pay failed: price must be positive: 0");
        assertEquals(ucPay, logs("UCGameSdk"));
    }

    @Test
    public void paidPayReachesTheGame() throws Exception {
        GameActivity game = launch();
        // UCGameSdk answers a pay as paid only while this flag is set; finally resets it for the
        // other tests.
        UCGameSdk.defaultSdk().setPaying(true);
        try {
            game.user.pay(gems(6));
            // Awaited because the paid event is posted to the main looper. The expected text is
            // PayResult.toString followed by the 60 coins from gems(6).
            await("paid: gems_60 cp-1 60 Gems ext, coins 60");
        } finally {
            UCGameSdk.defaultSdk().setPaying(false);
        }
    }

    @Test
    public void exitAfterInitEndsTheGame() throws Exception {
        GameActivity game = launch();
        // idle delivers the exit event that exit posted, and handling it must call System.exit(0).
        assertExits(() -> {
            game.user.exit();
            idle();
        });
    }

    @Test
    public void onlyLoginExitAndPayAreSupported() throws Exception {
        GameActivity game = launch();
        assertTrue(game.user.isSupportMethod("login") && game.user.isSupportMethod("exit") && game.user.isSupportMethod("pay"));
        assertFalse(game.user.isSupportMethod("logout"));
    }

    @Test
    public void afterDestroyNoEventReachesTheChannel() throws Exception {
        launch();
        // The log is cleared after destroy so only what follows counts. UCGameSdk is then
        // initialised directly to see whether the destroyed game still hears its events.
        game.destroy();
        ShadowLog.clear();
        ParamInfo gameParams = new ParamInfo();
        gameParams.setGameId(1234567);
        SDKParams ucParams = new SDKParams();
        ucParams.put("gameParams", gameParams);
        // Game id 1234567 is positive, so UCGameSdk posts its success event, which the game must
        // no longer log.
        UCGameSdk.defaultSdk().initSdk(game.get(), ucParams);
        idle();
        assertFalse(logs(TAG).contains("init ok"));
    }

    @Test
    public void permissionIsAskedThenGrantedLoadsAndDeniedExits() throws Exception {
        GameActivity asked = launch();
        // Without a prior grant, launching asks for READ_PHONE_STATE, and ad init waits for the
        // answer.
        ShadowActivity.PermissionsRequest request = shadowOf(asked).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        assertFalse(logs(AD).contains("initAd"));
        // Delivers a grant using the request's own code, as the system would.
        asked.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(logs(AD).contains("showVideo -> onReadyAd"));

        // The second launch reuses the first request's code and permissions; a denial must end the
        // game with status 0.
        GameActivity denied = launch();
        assertExits(() -> denied.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED}));
    }

    @Test
    public void withoutAdAppIdNothingLoads() throws Exception {
        // A null ad app ID makes the ad SDK's init fail, so no ad is ever requested.
        launchGranted("Uc_AD_APPID", null);
        assertTrue(logs(AD).contains("initAd -> fail"));
        assertFalse(logs(AD).contains("onRequestAd"));
    }

    @Test
    public void bannerShowsAndTheNextShowsAfterClose() throws Exception {
        launchGranted();
        AdSDK.getInstance().showBanner();
        assertTrue(logs("WelretiaAnalytics").contains("event: banner展示"));
        ((ViewGroup) banner()).getChildAt(0).performClick();
        // The click above hits the banner's first child to close it; after idle, a banner must
        // still be visible.
        idle();
        assertEquals(View.VISIBLE, banner().getVisibility());
    }

    @Test
    public void interstitialShowsClosesAndLoadsAgain() throws Exception {
        launchGranted();
        AdSDK.getInstance().showInterstitial();
        idle();
        assertTrue(logs("WelretiaAnalytics").contains("event: 插屏展示"));
        // After the interstitial closes, another must be requested and become ready, in that order
        // at the end of the log.
        assertTrue(logs(AD).endsWith("showInterstitial -> onCloseAd\nshowInterstitial -> onRequestAd\nshowInterstitial -> onReadyAd"));
    }

    @Test
    public void rewardedVideoCompletesTwiceOrToastsItsError() throws Exception {
        launchGranted();
        StringBuilder calls = new StringBuilder();
        IAdsListener listener = new IAdsListener() {
            @Override
            public void onAdsLoaded() {
                calls.append("loaded ");
            }

            @Override
            public void onAdsComplete() {
                calls.append("complete ");
            }
        };
        AdSDK.getInstance().showVideo(listener);
        idle();
        // idle between the two shows runs what the first one posted to the main looper; each show
        // must then add "loaded complete".
        AdSDK.getInstance().showVideo(listener);
        assertEquals("loaded complete loaded complete ", calls.toString());
        assertTrue(logs("WelretiaAnalytics").contains("event: 激励视频完整展示"));

        // An empty video position ID makes the ad load report an error, which the game shows as a
        // toast with the error's text.
        launchGranted("Uc_AD_VIDEO", "");
        assertEquals("no ad position id", ShadowToast.getTextOfLatestToast());
    }
}
