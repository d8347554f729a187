// Stand-in for the Google Mobile Ads listener base class (the int error-code form).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {}
}
