package mobi.charmer.lib.rate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Stand-in for the outside confirm dialog: a message and two buttons, settable before or after show(). */
public class ExitDialog extends Dialog {
    private final TextView message;
    private final Button positive, negative;

    public ExitDialog(Context context) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        LinearLayout buttons = new LinearLayout(context);
        message = new TextView(context);
        negative = new Button(context);
        positive = new Button(context);
        buttons.addView(negative);
        buttons.addView(positive);
        root.addView(message);
        root.addView(buttons);
        setContentView(root);
    }

    public void setMessage(int textId, Typeface tf) {
        message.setText(textId);
        message.setTypeface(tf);
    }

    public void setPositiveButton(int textId, Typeface tf, View.OnClickListener l) { setButton(positive, textId, tf, l); }

    public void setNegativeButton(int textId, Typeface tf, View.OnClickListener l) { setButton(negative, textId, tf, l); }

    private static void setButton(Button b, int textId, Typeface tf, View.OnClickListener l) {
        b.setText(textId);
        b.setTypeface(tf);
        b.setOnClickListener(l);
    }
}
