// Stand-in for the ad-SDK holder contract of an optional ad module (loaded by class name).
package ads.sdk.core.api;

import android.content.Context;

public interface AdManager {
    void initSdk(String appId, Context context);

    void startSdk(Context context);
}
