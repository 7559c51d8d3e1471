/*
 * Checks which of the requested permissions are not yet granted, and calls granted at once when
 * none are missing. Otherwise it adds a fragment with no view that asks the system for only the
 * missing ones. That fragment makes the request in onStart, takes the system's answer, removes
 * itself, and then reports either granted or the denied names.
 */
package com.wellebex.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the user for permissions that the app lacks, through a fragment without a view that gets
 * the answer.
 */
public class PermissionUtils {

    public static void requestPermissions(Activity activity, String[] permissions, IPermissionsCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // For example, asking for camera and storage when camera is already granted leads to a
        // request for storage alone.
        if (missing.isEmpty()) {
            callback.granted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.callback = callback;
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state.
        activity.getFragmentManager().beginTransaction().add(fragment, "permission_request").commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        IPermissionsCallback callback;

        @Override
        public void onStart() {
            super.onStart();
            // The permissions are cleared after the answer, so a later onStart of the same
            // fragment does not ask again.
            if (permissions != null) {
                requestPermissions(permissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                if (results[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(names[i]);
                }
            }
            permissions = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // The fragment is already removed when the callback runs, and denied receives only the
            // names whose result was not PERMISSION_GRANTED.
            if (denied.isEmpty()) {
                callback.granted();
            } else {
                callback.denied(denied.toArray(new String[0]));
            }
        }
    }
}
