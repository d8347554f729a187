/*
 * Builds a promotional dialog entirely in onCreate: images, a background colour, a button colour
 * and the message come from fixed resources. One button opens an external store page through an
 * ACTION_VIEW intent and then closes the dialog; the other button only closes it. The dialog has
 * no setters, so all of its content is fixed once it is created.
 */
package com.ixrotec.videoeditor.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobi.giphy.R;

public class PromoDialog extends Dialog {
    public PromoDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427418);

        Button sourceButton = findViewById(com.ixrotec.videoeditor.videomaker.videopro.leap.R.id.search_plate);
        Button cancelButton = findViewById(com.ixrotec.videoeditor.videomaker.videopro.leap.R.id.img_what_new);
        // Clearing the background leaves the cancel button as plain coloured text.
        cancelButton.setBackground(null);
        TextView messageText = findViewById(R.id.text);

        // Masking with 0x00FFFFFF drops the alpha byte: 0xFF349AFF becomes 0x349AFF, giving
        // "#349aff". Color.parseColor treats a six-digit string as fully opaque.
        findViewById(R.id.linear_promo).setBackgroundColor(
                Color.parseColor("#" +Integer.toHexString( 0xFF349AFF & 0x00FFFFFF)) );

        ImageView promoImage=findViewById(R.id.img_promo);
        ImageView promoTextImage=findViewById(R.id.img_promo_txt);
        promoImage.setImageResource(2131493226);
        promoTextImage.setImageResource(2131492996);
        sourceButton.setBackgroundResource(2131165369);
        // The same mask turns 0xFFC4C4C4 into "#c4c4c4", an opaque text colour.
        cancelButton.setTextColor( Color.parseColor("#" +Integer.toHexString(0xFFC4C4C4 & 0x00FFFFFF)) );
        messageText.setText(2131689842);

        sourceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows only while the other app is missing: opens its store page, then closes.
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=videoeditor.videoeffects.slideshow.musicvideomaker")));
                // The dialog closes right after the intent is sent, whether or not the target
                // screen opened.
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
