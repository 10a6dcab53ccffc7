/*
 * Asks Android for runtime permissions and reports a single yes-or-no answer through
 * PermissionCallBack. applyPermission keeps only the permissions not yet granted. When none
 * remain, or the system is older than API 23, it answers true at once. Otherwise an Activity gets
 * a view-less PermissionFragment that holds the callback, makes the request, removes itself, and
 * answers true only when every result is granted; any other Context answers false.
 * showPermissionFailedDialog stands apart and sends the user to the app's settings page after a
 * refusal.
 */
package com.valbevik.xdy.agency.util.permissionutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限
 */
public class PermissionUtils {
    private static final String TAG = "PermissionUtils";
    /**
     * The result handler never reads the request code, so any value works; each fragment makes
     * only one request.
     */
    private static final int REQUEST_CODE = 1;

    public interface PermissionCallBack {
        void onResult(boolean isGranted);
    }

    /**
     * Gives true at once when every permission is held; otherwise an Activity asks the user and
     * the answer comes back, any other context gets false.
     */
    public static void applyPermission(Context context, PermissionCallBack callBack, String... permissions) {
        // Below API 23 permissions are granted at install, and Context.checkSelfPermission does
        // not exist there, so the guard must come first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callBack.onResult(true);
            return;
        }
        // Only missing permissions are requested: asking for CAMERA and RECORD_AUDIO with CAMERA
        // held requests RECORD_AUDIO alone.
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // An empty permissions list leaves denied empty, so the answer is true.
        if (denied.isEmpty()) {
            callBack.onResult(true);
        } else if (context instanceof Activity) {
            // A fragment without a view receives the answer of the request
            PermissionFragment fragment = new PermissionFragment();
            // The callback is set before the fragment is added and asks, so the result handler
            // always finds it.
            fragment.callBack = callBack;
            ((Activity) context).getFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
            // commitNow on the line above attaches the fragment synchronously, and a fragment must
            // be attached before it can request permissions.
            fragment.requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
        } else {
            // A Context that is not an Activity cannot host the fragment, so missing permissions
            // are answered false without asking.
            callBack.onResult(false);
        }
    }

    /**
     * 权限被拒绝: leads to the app's page in the system settings.
     */
    public static void showPermissionFailedDialog(final Context context, String permission) {
        // Keeps the text after the last dot: "android.permission.CAMERA" gives "CAMERA". With no
        // dot, lastIndexOf gives -1 and +1 makes 0, so the whole string is kept.
        String name = permission.substring(permission.lastIndexOf('.') + 1);
        new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage("您已拒绝" + name + "权限，该功能无法使用，请在设置中开启")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A "package:" URI with this app's package name opens this app's details
                        // page in the settings.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * The class is public static with an implicit no-arg constructor, as the framework needs for
     * fragments it creates.
     */
    public static class PermissionFragment extends Fragment {
        private PermissionCallBack callBack;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // The value starts true only when there is at least one result, so an empty array, as
            // from an interrupted request, answers false.
            boolean isGranted = grantResults.length > 0;
            // A single refusal is enough: {GRANTED, DENIED} gives false.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    isGranted = false;
                }
            }
            // The fragment removes itself so repeated requests don't pile up fragments.
            // commitAllowingStateLoss tolerates an answer that arrives after the activity saved
            // its state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            callBack.onResult(isGranted);
        }
    }
}
