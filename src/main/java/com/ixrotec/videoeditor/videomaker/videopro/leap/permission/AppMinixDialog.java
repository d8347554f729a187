/*
 * A full-screen, non-cancelable dialog with a message and grant and later buttons. Its layout and
 * view ids are looked up by resource name at runtime, so appmix_dialog, grant_button, later_button
 * and text_message must exist in the app package. The setters call create() so the views are bound
 * before show(). Clicks are routed by id to an AppMinixDialogListener, and since the dialog never
 * dismisses itself, the listener has to.
 */
package com.ixrotec.videoeditor.videomaker.videopro.leap.permission;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class AppMinixDialog extends Dialog implements View.OnClickListener {
    private Button mGrantButton;
    private TextView mTextMessage;
    private AppMinixDialogListener listener;
    private int viewGrantId, viewLaterId;

    public AppMinixDialog(Context context) {
        super(context);
    }

    /**
     * Returns this so calls can be chained. A null listener makes both buttons do nothing.
     */
    public AppMinixDialog setListener(AppMinixDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A missing resource name makes these lookups fail when onCreate runs.
        setContentView(getContext().getResources().getIdentifier("appmix_dialog", "layout", getContext().getPackageName()));

        viewGrantId = getContext().getResources().getIdentifier("grant_button", "id",
                getContext().getPackageName());
        viewLaterId = getContext().getResources().getIdentifier("later_button", "id",
                getContext().getPackageName());

        findViewById(viewGrantId).setOnClickListener(this);

        mGrantButton = (Button) findViewById(viewGrantId);
        mGrantButton.setOnClickListener(this);

        findViewById(viewLaterId).setOnClickListener(this);

        mTextMessage = (TextView) findViewById(getContext().getResources().getIdentifier("text_message", "id",
                getContext().getPackageName()));

        // Back presses and outside touches cannot close it, so only the listener callbacks can end
        // it.
        setCancelable(false);
    }

    public AppMinixDialog setTextMessage(String message) {
        // The views are bound in onCreate; create() runs it now when show() has not yet.
        create();
        mTextMessage.setText(message);
        return this;
    }

    public AppMinixDialog setGrantButtonMessage(String message) {
        // Like setTextMessage, this forces onCreate so mGrantButton is bound before its text is
        // set.
        create();
        mGrantButton.setText(message);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Clicks on any view other than the two buttons are ignored.
        if (v.getId() == viewGrantId) {
            if (listener != null) {
                listener.onGrant(this);
            }
        } else if (v.getId() == viewLaterId) {
            if (listener != null) {
                listener.onLater(this);
            }
        }
    }

    @Override
    public void show() {
        try {
            // The transparent background is set before super.show() so the window draws no default
            // dialog frame. A failure is printed and showing continues.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.show();

        try {
            // The full-screen size is applied after super.show() so it is set on the window as
            // displayed.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
