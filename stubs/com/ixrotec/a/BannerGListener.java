// Stand-in for the ad mediation SDK's positioned-banner listener.
package com.ixrotec.a;

public interface BannerGListener {
    void onError(String msg);

    void onLoaded(String key);
}
