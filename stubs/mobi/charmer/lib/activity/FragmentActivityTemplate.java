package mobi.charmer.lib.activity;

import android.app.Dialog;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

/** Stand-in for the outside activity base: an AppCompatActivity with a modal progress dialog. */
public class FragmentActivityTemplate extends AppCompatActivity {
    private Dialog processDialog;

    public void showProcessDialog() {
        if (processDialog == null) {
            processDialog = new Dialog(this);
            processDialog.setCancelable(false);
            processDialog.setContentView(new ProgressBar(this));
        }
        if (!isFinishing()) processDialog.show();
    }

    public void dismissProcessDialog() {
        if (processDialog != null && processDialog.isShowing()) processDialog.dismiss();
    }
}
