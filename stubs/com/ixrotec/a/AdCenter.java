// Stand-in for the ad mediation SDK. No network: every call is recorded in `calls` and answered
// on the main looper through the registered listeners. `initStatus` is what init reports,
// `fill` decides whether loads succeed; a shown ad opens and is dismissed at once; a disabled
// SDK loads and shows nothing.
package com.ixrotec.a;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AdCenter {
    /** Calls that reached the SDK, e.g. "loadAds:run_app", in order. */
    public static final List<String> calls = new ArrayList<>();
    public static int initStatus = 1;
    public static boolean fill = true;

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Set<String> loaded = new HashSet<>();
    private static AdsListener adsListener;
    private static boolean enabled = true;
    private static Application.ActivityLifecycleCallbacks screens;

    private AdCenter() {}

    public static void init(Activity activity, String appKey, int flags, RequestListener listener) {
        calls.add("init:" + appKey);
        Application app = activity.getApplication();
        if (screens != null) app.unregisterActivityLifecycleCallbacks(screens);
        screens = new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { listener.onScreenCreated(a); }
            public void onActivityStarted(Activity a) { listener.onScreenStart(a); }
            public void onActivityResumed(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) {}
        };
        app.registerActivityLifecycleCallbacks(screens);
        main.post(() -> listener.onFinish(initStatus, initStatus == 1 ? "ok" : "failed"));
    }

    public static void setAdListener(AdsListener listener) { adsListener = listener; }

    public static void setEnableAds(boolean enable) {
        calls.add("setEnableAds:" + enable);
        enabled = enable;
    }

    public static void setDefaultAdsIrl(Activity activity, String unitId, String network) { calls.add("setDefaultAdsIrl:" + network); }

    public static void setDefaultAdsFlurry(Activity activity, String key, String a, String b, String c, String d, int e, int f) {
        calls.add("setDefaultAdsFlurry:" + key);
    }

    public static void loadAds(Activity activity, String key) {
        calls.add("loadAds:" + key);
        load(key, false);
    }

    public static void loadAndShow(Activity activity, String key) {
        calls.add("loadAndShow:" + key);
        load(key, true);
    }

    public static void showAds(Activity activity, String key) {
        calls.add("showAds:" + key);
        main.post(() -> show(key));
    }

    public static void showBannerG(String key, Activity activity, int position, BannerGListener listener) {
        calls.add("showBannerG:" + key);
        main.post(() -> { if (fill && enabled) listener.onLoaded(key); else listener.onError("no fill: " + key); });
    }

    public static void showBanner(String key, Activity activity, String viewName, NTBNListener listener) { banner("showBanner:", key, listener); }

    public static void showBanner(String key, Activity activity, ViewGroup view, NTBNListener listener) { banner("showBanner:", key, listener); }

    public static void showNative(String key, Activity activity, String viewName, NTBNListener listener) { banner("showNative:", key, listener); }

    public static void showNative(String key, Activity activity, ViewGroup view, NTBNListener listener) { banner("showNative:", key, listener); }

    private static void banner(String call, String key, NTBNListener listener) {
        calls.add(call + key);
        main.post(() -> listener.onFinish(fill && enabled, key));
    }

    private static void load(String key, boolean thenShow) {
        if (adsListener != null) adsListener.onStartLoad(key);
        main.post(() -> {
            if (!fill || !enabled) {
                if (adsListener != null) adsListener.onError(key, enabled ? "no fill" : "ads disabled");
                return;
            }
            loaded.add(key);
            if (adsListener != null) adsListener.onLoaded(key);
            if (thenShow) show(key);
        });
    }

    private static void show(String key) {
        if (adsListener == null) return;
        if (!loaded.remove(key) || !enabled) {
            adsListener.onError(key, "not loaded");
            return;
        }
        adsListener.onAdOpened(key);
        adsListener.onDismissed(key);
    }
}
