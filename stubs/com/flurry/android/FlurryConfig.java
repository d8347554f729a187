// Stand-in for Flurry remote config. No server: fetchConfig reports onFetchSuccess when
// `fetchSucceeds` is set (else onFetchError), activateConfig makes `fetched` the active values.
package com.flurry.android;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlurryConfig {
    public static boolean fetchSucceeds = false;
    public static final Map<String, String> fetched = new HashMap<>();

    private static final FlurryConfig instance = new FlurryConfig();
    private final Map<String, String> active = new HashMap<>();
    private final List<FlurryConfigListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private FlurryConfig() {}

    public static FlurryConfig getInstance() { return instance; }

    public void registerListener(FlurryConfigListener listener) { listeners.add(listener); }

    /**
     * Contacts no server, unlike Flurry's fetch; it reports success or error from fetchSucceeds
     * and never calls onFetchNoChange.
     */
    public void fetchConfig() {
        main.post(() -> {
            for (FlurryConfigListener l : new ArrayList<>(listeners)) {
                if (fetchSucceeds) l.onFetchSuccess(); else l.onFetchError(false);
            }
        });
    }

    public void activateConfig() {
        active.clear();
        active.putAll(fetched);
        main.post(() -> { for (FlurryConfigListener l : new ArrayList<>(listeners)) l.onActivateComplete(false); });
    }

    public String getString(String key, String defaultValue) {
        String v = active.get(key);
        return v != null ? v : defaultValue;
    }
}
