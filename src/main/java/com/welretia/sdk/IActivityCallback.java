/*
 * Receives activity lifecycle and result events. Each method has an empty default, so an
 * implementer overrides only the events it needs. WelretiaSDK forwards onRequestPermissionResult
 * and onDestroy to every registered callback.
 */
package com.welretia.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

public interface IActivityCallback {

    default void attachBaseContext(Context base) {
    }

    default void onCreate() {
    }

    default void onStart() {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onRestart() {
    }

    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    default void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    default void onNewIntent(Intent intent) {
    }

    default void onConfigurationChanged(Configuration newConfig) {
    }

    default void onBackPressed() {
    }

    default void onDestroy() {
    }
}
