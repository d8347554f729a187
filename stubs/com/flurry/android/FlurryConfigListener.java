// Stand-in for the Flurry remote-config listener.
package com.flurry.android;

public interface FlurryConfigListener {
    void onFetchSuccess();

    void onFetchNoChange();

    void onFetchError(boolean isRetrying);

    void onActivateComplete(boolean isCache);
}
