// Stand-in for the ad mediation SDK's full-screen ad listener; every callback names the ad key.
package com.ixrotec.a;

public interface AdsListener {
    void onDismissed(String key);

    void onError(String key, String msg);

    void onLoaded(String key);

    void onStartLoad(String key);

    void onAdOpened(String key);
}
