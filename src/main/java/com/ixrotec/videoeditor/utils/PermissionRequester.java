package com.ixrotec.videoeditor.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions on behalf of an activity that is also the PermissionCallback. The
 * answer is collected here (through the activity's result registry), so the activity need not
 * override onRequestPermissionsResult. create must be called before the activity is started.
 */
public class PermissionRequester {
    public interface PermissionCallback {
        void onPermissionsFailed(String[] deniedPermissions);

        void onPermissionsSatisfied();
    }

    private final Activity activity;
    private final ActivityResultLauncher<String[]> launcher;
    private String[] requested = new String[0];

    private PermissionRequester(ComponentActivity activity) {
        this.activity = activity;
        final PermissionCallback callback = (PermissionCallback) activity;
        launcher = activity.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
            List<String> denied = new ArrayList<>();
            for (String permission : requested) {
                if (!hasPermissions(permission)) {
                    denied.add(permission);
                }
            }
            if (denied.isEmpty()) {
                callback.onPermissionsSatisfied();
            } else {
                callback.onPermissionsFailed(denied.toArray(new String[0]));
            }
        });
    }

    public static boolean needsRuntimePermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static PermissionRequester create(Activity activity) {
        return new PermissionRequester((ComponentActivity) activity);
    }

    public void requestPermissions(String... permissions) {
        requested = permissions;
        launcher.launch(permissions);
    }

    /** True when all the given permissions are granted; with none given, those requested last. */
    public boolean hasPermissions(String... permissions) {
        for (String permission : permissions.length == 0 ? requested : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
