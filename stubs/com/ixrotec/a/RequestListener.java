// Stand-in for the ad mediation SDK's init listener.
package com.ixrotec.a;

public interface RequestListener {
    void onFinish(int status, String msg);

    void onUpdate(boolean updated);

    void onScreenCreated(Object screen);

    void onScreenStart(Object screen);
}
