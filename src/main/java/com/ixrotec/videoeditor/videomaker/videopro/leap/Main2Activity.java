/*
 * Shows the activity_main2 layout, records the "inGallery" flag as enabled in shared preferences,
 * then calls openMainActivity. That method starts MainActivity if the flag reads as enabled and
 * shows a toast otherwise. The layout is looked up by its resource name through ModUtils instead
 * of a generated constant. A nested counter class requests an ad on every even-numbered call.
 */
package com.ixrotec.videoeditor.videomaker.videopro.leap;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrotec.videoeditor.videomaker.videopro.leap.other.ModUtils;
import com.ixrotec.videoeditor.videomaker.videopro.leap.other.SharedPreferencesUtil;

public class Main2Activity extends AppCompatActivity {
    int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ModUtils.getIdLayout(this, "activity_main2"));

        count += 1;
        Log.d("AdsUtil: ", "timeshow" + count);
        if (count % 2 == 0) {
            Log.d("AdsUtil: ", count + "is time to show");
        }
        // The flag is stored before openMainActivity() runs, because openMainActivity() reads it to
        // decide whether to open MainActivity.
        SharedPreferencesUtil.setTagEnable(Main2Activity.this, "inGallery", true);

        openMainActivity();

    }

    public void openMainActivity() {
        // The read falls back to false, so MainActivity opens only if a stored value of true comes
        // back; otherwise the user gets the camera toast.
        if (SharedPreferencesUtil.isTagEnable(Main2Activity.this,
                "inGallery", false)) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            Toast.makeText(this, "Please try Camera first!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps its own count, separate from the activity's field: calls 1, 3, 5 only log, while calls
     * 2, 4, 6 also load and run the "abc" ad placement.
     */
    private class AdCounter {
        int count;

        public void countAndShowAds() {
            count += 1;
            Log.d("AdsUtil: ", "timeshow" + count);
            if (count % 2 == 0) {
                Log.d("AdsUtil: ", count + "is time to show");
                VideoLeepUtil.loadAndRunads(Main2Activity.this, "abc");
            }
        }
    }
}
