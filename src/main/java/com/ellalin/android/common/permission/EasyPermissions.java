/*
 * Checks, requests and reports runtime permissions for an Activity or Fragment host.
 * requestPermissions asks whether any permission needs an explanation. If one does and rationale
 * text is given, it shows a dialog: OK starts the system request, and Cancel reports all the
 * permissions as denied. The host passes its own onRequestPermissionsResult arguments to
 * onRequestPermissionsResult here, which splits them into granted and denied lists and hands them
 * to each receiver that implements PermissionCallbacks.
 */
package com.ellalin.android.common.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限：检查、申请（需要时先以对话框说明理由），并把申请结果分发给 {@link PermissionCallbacks}
 */
public class EasyPermissions {

    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        void onPermissionsGranted(int requestCode, @NonNull List<String> perms);

        void onPermissionsDenied(int requestCode, @NonNull List<String> perms);
    }

    public static boolean hasPermissions(Context context, @NonNull String... perms) {
        // Before Android 6.0, permissions are granted at install, so all of them count as held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Every permission must be granted, and an empty list yields true.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(@NonNull Activity host, String rationale, int requestCode,
                                          @NonNull String... perms) {
        boolean showRationale = false;
        for (String perm : perms) {
            // A single permission that needs explanation is enough to show the rationale for the
            // whole request.
            showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(host, perm);
        }
        request(host, host, showRationale, rationale, requestCode, perms);
    }

    public static void requestPermissions(@NonNull Fragment host, String rationale, int requestCode,
                                          @NonNull String... perms) {
        boolean showRationale = false;
        for (String perm : perms) {
            showRationale |= host.shouldShowRequestPermissionRationale(perm);
        }
        // requireContext throws IllegalStateException when the fragment is not attached.
        request(host, host.requireContext(), showRationale, rationale, requestCode, perms);
    }

    @SuppressWarnings("deprecation")
    private static void request(Object host, Context context, boolean showRationale, String rationale,
                                int requestCode, String[] perms) {
        Runnable doRequest = () -> {
            // A fragment host requests through itself, so the result arrives in the fragment's own
            // onRequestPermissionsResult.
            if (host instanceof Fragment) {
                ((Fragment) host).requestPermissions(perms, requestCode);
            } else {
                ActivityCompat.requestPermissions((Activity) host, perms, requestCode);
            }
        };
        // Without rationale text, the request goes straight to the system, even when an
        // explanation is recommended.
        if (!showRationale || rationale == null) {
            doRequest.run();
            return;
        }
        // The dialog cannot be cancelled, so it ends only through OK, which starts the system
        // request, or Cancel, which reports the denial.
        new AlertDialog.Builder(context)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> doRequest.run())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    // Cancel reports every requested permission as denied under the same request
                    // code, but only when the host itself implements PermissionCallbacks.
                    if (host instanceof PermissionCallbacks) {
                        ((PermissionCallbacks) host).onPermissionsDenied(requestCode, Arrays.asList(perms));
                    }
                })
                .show();
    }

    /**
     * 在宿主的 onRequestPermissionsResult 中调用，按结果回调 receivers 中的 PermissionCallbacks
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults, @NonNull Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching entry in grantResults counts as denied.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // Receivers that do not implement PermissionCallbacks are skipped. With mixed results a
        // receiver gets both calls, granted first: a request where camera is granted and storage
        // is denied gives onPermissionsGranted([camera]) and then onPermissionsDenied([storage]).
        for (Object receiver : receivers) {
            if (!(receiver instanceof PermissionCallbacks)) {
                continue;
            }
            if (!granted.isEmpty()) {
                ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty()) {
                ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
            }
        }
    }
}
