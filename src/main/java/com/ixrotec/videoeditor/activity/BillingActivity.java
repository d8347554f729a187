package com.ixrotec.videoeditor.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.billing.BillingManger;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;
import com.ixrotec.videoeditor.widgets.PriceDialog;

import mobi.charmer.lib.activity.FragmentActivityTemplate;

/**
 * The purchase screen: PriceDialog offers Pro at its price. The offer and the buy button ask the
 * store to sell Pro, the restore row asks for what is owned; a toast tells the answer. The screen
 * closes with the dialog, or once the user is VIP.
 */
public class BillingActivity extends FragmentActivityTemplate {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final BillingManger billing = BillingManger.getInstance(MyMovieApplication.context);
        billing.setListener(() -> {
            Toast.makeText(this, billing.isVIPUser() ? R.string.pro_purchased : R.string.you_havent_Purchased_yet, Toast.LENGTH_SHORT).show();
            if (billing.isVIPUser()) {
                finish();
            }
        });
        final PriceDialog dialog = new PriceDialog(this, R.style.dialog, getString(R.string.pro_price));
        dialog.setOnClickListener(v -> {
            if (v.getId() == R.id.price_close || v.getId() == R.id.cancel_rewarded_dlg_cancel) {
                dialog.dismiss();
            } else if (v.getId() == R.id.price_option_2) {
                billing.checkIsPro();
            } else {
                billing.buyPro();
            }
        });
        dialog.setOnDismissListener(d -> finish());
        dialog.show();
    }
}
