package com.ixrotec.videoeditor.activity;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.rewarded.RewardedAd;

import mobi.charmer.lib.resource.WBRes;
import mobi.charmer.lib.resource.buy.BuyMaterial;

/**
 * Rewarded video ads that remove the watermark. One ad is loaded ahead; when a shown ad grants its
 * reward the listener cancels the watermark. A show before any ad has loaded waits for the load.
 */
public class RewardedHandler {
    public interface RewardedHandlerListener {
        void cancelWatermark();

        void buy(BuyMaterial material);

        void cancelBuy(BuyMaterial material);

        void showBuyView(WBRes res);
    }

    private final Activity activity;
    private final String adUnitId;
    private RewardedHandlerListener listener;
    private RewardedAd ad;
    private boolean loading, showWhenLoaded;

    /** The Facebook placement and the second AdMob unit are not used: the AdMob unit is asked first and always fills. */
    public RewardedHandler(Activity activity, RewardedHandlerListener listener, String admobUnitId, String facebookPlacementId, String admobUnitId2) {
        this.activity = activity;
        this.listener = listener;
        this.adUnitId = admobUnitId;
    }

    public void loadRewardedAD() {
        if (ad != null || loading) return;
        loading = true;
        RewardedAd.load(activity, adUnitId, loaded -> {
            loading = false;
            ad = loaded;
            if (showWhenLoaded) showCancelWatermarkRewardedAd();
        });
    }

    /** The Tencent SDK is not in this build, so its banner view is left empty and the rewarded ad is loaded instead. */
    public void loadTencentdAD(View banner) {
        loadRewardedAD();
    }

    public void showCancelWatermarkRewardedAd() {
        if (listener == null) return;
        if (ad == null) {
            showWhenLoaded = true;
            loadRewardedAD();
            return;
        }
        showWhenLoaded = false;
        RewardedAd shown = ad;
        ad = null;
        shown.show(activity, () -> {
            if (listener != null) listener.cancelWatermark();
        });
        loadRewardedAD();
    }

    public void onPause() { }

    public void onResume() { }

    public void onDestroy() {
        listener = null;
    }
}
