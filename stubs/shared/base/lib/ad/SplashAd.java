// Stand-in for the splash-ad contract that an optional ad module (loaded by class name) implements.
package shared.base.lib.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public interface SplashAd {
    void load(Activity activity, ViewGroup startLayout, String adId);

    void initAD();

    View getRlsp();

    /** True when the ad consumed the back key. */
    boolean onBack();

    void setCanJump(boolean canJump);

    void onResume();

    void onStop();
}
