// Stand-in for the native-banner contract of an optional ad module.
package common.base.core.ads;

public interface TTNativeBannerAd {
    void onDestroy();
}
