package com.solsavio.sdk.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the user for runtime permissions through a fragment without a view, which receives the
 * system's answer, and reports what was granted and what was denied.
 */
public class PermissionInterceptor {

    private static volatile PermissionInterceptor instance;

    public static PermissionInterceptor getInstance() {
        if (instance == null) {
            synchronized (PermissionInterceptor.class) {
                if (instance == null) {
                    instance = new PermissionInterceptor();
                }
            }
        }
        return instance;
    }

    /**
     * @param allPermissions every permission of the request
     * @param denied         those not yet held, which are asked for
     */
    public void launchPermissionRequest(Activity activity, List<String> allPermissions, List<String> denied,
                                        int requestCode, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.allPermissions = allPermissions;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, PermissionFragment.TAG).commitNow();
        fragment.requestPermissions(denied.toArray(new String[0]), requestCode);
    }

    /**
     * Granted permissions are reported first (all is true only when nothing was denied), then the
     * denied ones; never is true when the user asked not to be asked again for each of them.
     */
    void finishPermissionRequest(Activity activity, List<String> allPermissions, String[] permissions,
                                 int[] grantResults, int requestCode, OnPermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        if (permissions.length == 0) {
            for (String permission : allPermissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults.length <= i || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        List<String> granted = new ArrayList<>(allPermissions);
        granted.removeAll(denied);
        if (!granted.isEmpty()) {
            callback.onGranted(requestCode, granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            boolean never = true;
            for (String permission : denied) {
                if (activity.shouldShowRequestPermissionRationale(permission)) {
                    never = false;
                }
            }
            callback.onDenied(requestCode, denied, never);
        }
    }

    public static class PermissionFragment extends Fragment {
        static final String TAG = "GrPermissionFragment";
        List<String> allPermissions;
        OnPermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Activity activity = getActivity();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback != null && activity != null) {
                getInstance().finishPermissionRequest(activity, allPermissions, permissions, grantResults, requestCode, callback);
            }
        }
    }
}
