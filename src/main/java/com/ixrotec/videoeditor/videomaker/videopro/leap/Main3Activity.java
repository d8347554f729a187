/*
 * Shows the activity_main3 layout and counts resumes of this activity instance, opening the
 * more-apps screen on every third resume.
 */
package com.ixrotec.videoeditor.videomaker.videopro.leap;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrotec.videoeditor.videomaker.videopro.leap.other.ModUtils;
import com.ixrotec.videoeditor.videomaker.videopro.leap.other.MoreApps;

public class Main3Activity extends AppCompatActivity {
    int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ModUtils.getIdLayout(this, "activity_main3"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        count++;
        Log.e("AdsUtils", "count show more app: " + count);
        // The first onResume follows onCreate and counts as 1. Resetting to 0 after showing makes
        // the screen appear again on resumes 6, 9 and so on.
        if (count == 3) {
            MoreApps.showMoreApp(this, false);
            count = 0;
        }
    }
}
