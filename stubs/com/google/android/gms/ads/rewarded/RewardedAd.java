// Stand-in for the AdMob SDK's rewarded video ad. No network: a load answers on the main looper
// with an ad, and a shown ad grants its reward at once and closes.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedAd {
    public interface LoadCallback { void onAdLoaded(RewardedAd ad); }

    public interface OnUserEarnedRewardListener { void onUserEarnedReward(); }

    private RewardedAd() {}

    public static void load(Context context, String adUnitId, LoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new RewardedAd()));
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) { listener.onUserEarnedReward(); }
}
