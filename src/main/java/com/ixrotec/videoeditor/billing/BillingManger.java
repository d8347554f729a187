package com.ixrotec.videoeditor.billing;

import android.content.Context;

import com.android.vending.billing.BillingService;
import com.ixrotec.videoeditor.videomaker.videopro.leap.VideoLeepUtil;

import java.util.List;

/**
 * Holds the user's Pro (VIP) state as the store reports it. The store is asked once at start-up
 * and again on each checkIsPro; the listener hears each answer on the main thread.
 */
public class BillingManger {
    public interface updateListener {
        void updateUI();
    }

    private static final String PRO_SKU = "pro";
    private static BillingManger instance;
    private final Context context;
    private final BillingService service;
    private updateListener listener;
    private boolean vip;

    private BillingManger(Context context) {
        this.context = context.getApplicationContext();
        service = BillingService.getInstance();
        checkIsPro();
    }

    public static synchronized BillingManger getInstance(Context context) {
        if (instance == null) {
            instance = new BillingManger(context);
        }
        return instance;
    }

    public boolean isVIPUser() {
        return vip;
    }

    public boolean isSupportDevice() {
        return service.isBillingSupported();
    }

    /** One listener at a time; a new one replaces the old. */
    public void setListener(updateListener listener) {
        this.listener = listener;
    }

    /** Asks the store for the user's purchases. Any owned product makes the user VIP and turns ads off. */
    public void checkIsPro() {
        service.queryPurchases(this::onPurchases);
    }

    /** Asks the store to sell the Pro product; the listener hears the purchases it then reports. */
    public void buyPro() {
        service.purchase(PRO_SKU, this::onPurchases);
    }

    private void onPurchases(List<String> skus) {
        vip = !skus.isEmpty();
        if (vip) {
            VideoLeepUtil.setBilling(context, true);
        }
        if (listener != null) {
            listener.updateUI();
        }
    }
}
