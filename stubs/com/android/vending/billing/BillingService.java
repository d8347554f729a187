// Stand-in for the store's billing service. It answers unpaid: nothing is owned and nothing can
// be bought here. Nothing in the app adds an owned product (the owned list is package-private;
// only a test reaches it).
package com.android.vending.billing;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingService {
    public interface PurchasesListener {
        void onPurchases(List<String> ownedSkus);
    }

    private static final BillingService instance = new BillingService();
    static final List<String> owned = new ArrayList<>();

    public static BillingService getInstance() {
        return instance;
    }

    public boolean isBillingSupported() {
        return true;
    }

    /** A purchase flow that the store refuses: it answers, like queryPurchases, with the products owned. */
    public void purchase(String sku, PurchasesListener listener) {
        queryPurchases(listener);
    }

    /** Answers on the main thread with the products owned. */
    public void queryPurchases(PurchasesListener listener) {
        final List<String> skus = new ArrayList<>(owned);
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchases(skus));
    }
}
