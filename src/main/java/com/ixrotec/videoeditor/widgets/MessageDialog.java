/*
 * Shows a message with two text buttons in a dialog that uses the shared dialog style. The views
 * are looked up in onCreate, which Dialog runs on the first show. Until then all three fields are
 * null, so setMessage, setConfirmButton and setCancelButton must be called after the dialog has
 * been shown.
 */
package com.ixrotec.videoeditor.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mobi.giphy.R;

public class MessageDialog extends Dialog {
    private TextView messageText;
    private TextView confirmButton;
    private TextView cancelButton;

    public MessageDialog(Context context) {
        super(context, R.style.dialog);
    }

    /**
     * Each setter applies text from a string resource id and a typeface. The button setters also
     * attach the click listener, replacing any earlier one.
     */
    public void setMessage(int messageResId, Typeface typeface) {
        messageText.setText(messageResId);
        messageText.setTypeface(typeface);
    }

    public void setConfirmButton(int textId, Typeface typeface, View.OnClickListener listener) {
        confirmButton.setText(textId);
        confirmButton.setTypeface(typeface);
        confirmButton.setOnClickListener(listener);
    }

    public void setCancelButton(int textId, Typeface typeface, View.OnClickListener listener) {
        cancelButton.setText(textId);
        cancelButton.setTypeface(typeface);
        cancelButton.setOnClickListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is given by a raw resource id. Every id looked up below must exist in it, or
        // that field stays null.
        setContentView(2131427413);
        messageText = findViewById(R.id.text);
        cancelButton = findViewById(R.id.text_btn0);
        confirmButton = findViewById(R.id.text_btn1);
    }
}
