/*
 * Shows the activity_main4 layout and, on every creation, schedules the alarm notification through
 * AlarmNoti with two fixed string arguments.
 */
package com.ixrotec.videoeditor.videomaker.videopro.leap;

import android.app.Activity;
import android.os.Bundle;

import com.ixrotec.videoeditor.videomaker.videopro.leap.noticenter.AlarmNoti;
import com.ixrotec.videoeditor.videomaker.videopro.leap.other.ModUtils;

public class Main4Activity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ModUtils.getIdLayout(this, "activity_main4"));
        AlarmNoti.setAlarmNotification(this, "11", "38");
    }
}
