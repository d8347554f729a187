// Stand-in for the ad mediation SDK's banner/native listener: whether the ad filled, and its key.
package com.ixrotec.a;

public interface NTBNListener {
    void onFinish(boolean filled, String key);
}
