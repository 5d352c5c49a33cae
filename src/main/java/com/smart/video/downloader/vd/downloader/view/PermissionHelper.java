/*
 * Asks for runtime permissions in two steps. When they are not all held, an app dialog first names
 * the permission group of the first requested permission, and only after the user allows it does
 * the system request or the settings page follow. The first permission still denied is remembered
 * in default shared preferences, so a later refusal can be told apart from the first one. Such a
 * later refusal is sent to settings when the library reports the permission as always denied. The
 * outcome arrives through PermissionCallback, and cancelling the dialog counts as a denial.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.annotation.StringRes;
import android.support.v4.app.AppOpsManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.smart.video.downloader.vd.downloader.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Request the runtime permission from user.
 */
public final class PermissionHelper {

    /**
     * The callback of permission request.
     */
    public interface PermissionCallback {
        /**
         * Method to call when permission granted
         */
        void onGranted();

        /**
         * Method to call when permission denied
         */
        void onDenied();
    }

    /**
     * Callback that ignores both outcomes; onDenied is final, so subclasses can react only to a
     * grant.
     */
    public static class EmptyPermissionCallback implements PermissionCallback {

        @Override
        public void onGranted() {
        }

        @Override
        public final void onDenied() {
        }
    }

    /**
     * callback is invoked without a null check when all permissions are already held, so it must
     * be non-null on that path; the dialog paths check it.
     */
    public static void requestPermissions(final Context context, final PermissionCallback callback,
                                          final String... permissions) {
        if (AndPermission.hasPermissions(context, permissions)) {
            // If have permissions, invoke callback listener.
            callback.onGranted();
            return;
        }

        // Only the first permission is mapped to a group name, so groups holds at most one entry.
        List<String> permissionGroups = Arrays.asList(permissions[0]);
        final List<String> groups = new ArrayList<>();
        for (String permission : permissionGroups) {
            @StringRes int resId = 0;
            // Each case adds the localized group name only once; for example,
            // WRITE_EXTERNAL_STORAGE yields the library's storage group name.
            switch (permission) {
                case Manifest.permission.READ_CALENDAR:
                case Manifest.permission.WRITE_CALENDAR:
                    resId = com.yanzhenjie.permission.R.string.permission_name_calendar;
                    if (!groups.contains(context.getString(resId))) {
                        groups.add(context.getString(resId));
                    }
                    break;
                case Manifest.permission.CAMERA:
                    resId = com.yanzhenjie.permission.R.string.permission_name_camera;
                    if (!groups.contains(context.getString(resId))) {
                        groups.add(context.getString(resId));
                    }
                    break;
                case Manifest.permission.READ_CONTACTS:
                case Manifest.permission.WRITE_CONTACTS:
                case Manifest.permission.GET_ACCOUNTS:
                    resId = com.yanzhenjie.permission.R.string.permission_name_contacts;
                    if (!groups.contains(context.getString(resId))) {
                        groups.add(context.getString(resId));
                    }
                    break;
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    resId = com.yanzhenjie.permission.R.string.permission_name_location;
                    if (!groups.contains(context.getString(resId))) {
                        groups.add(context.getString(resId));
                    }
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    resId = com.yanzhenjie.permission.R.string.permission_name_microphone;
                    if (!groups.contains(context.getString(resId))) {
                        groups.add(context.getString(resId));
                    }
                    break;
                case Manifest.permission.READ_PHONE_STATE:
                case Manifest.permission.CALL_PHONE:
                case Manifest.permission.READ_CALL_LOG:
                case Manifest.permission.WRITE_CALL_LOG:
                case Manifest.permission.USE_SIP:
                case Manifest.permission.PROCESS_OUTGOING_CALLS:
                    resId = com.yanzhenjie.permission.R.string.permission_name_phone;
                    if (!groups.contains(context.getString(resId))) {
                        groups.add(context.getString(resId));
                    }
                    break;
                case Manifest.permission.BODY_SENSORS:
                    resId = com.yanzhenjie.permission.R.string.permission_name_sensors;
                    if (!groups.contains(context.getString(resId))) {
                        groups.add(context.getString(resId));
                    }
                    break;
                case Manifest.permission.SEND_SMS:
                case Manifest.permission.RECEIVE_SMS:
                case Manifest.permission.READ_SMS:
                case Manifest.permission.RECEIVE_WAP_PUSH:
                case Manifest.permission.RECEIVE_MMS:
                    resId = com.yanzhenjie.permission.R.string.permission_name_sms;
                    if (!groups.contains(context.getString(resId))) {
                        groups.add(context.getString(resId));
                    }
                    break;
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    resId = com.yanzhenjie.permission.R.string.permission_name_storage;
                    if (!groups.contains(context.getString(resId))) {
                        groups.add(context.getString(resId));
                    }
                    break;

                default:
                    break;
            }
        }

        // A permission of no listed group is named as it is.
        String groupText = groups.isEmpty() ? permissions[0] : groups.get(0);
        // Allowing in the dialog moves on to the system request or the settings page, while
        // denying reports onDenied straight away.
        final AppDialogBuilder.DefaultDialogCallback dialogCallback = new AppDialogBuilder.DefaultDialogCallback() {
            @Override
            public void onConfirm() {
                super.onConfirm();

                // If you refuse the permission.
                ArrayList<String> deniedPermissions = new ArrayList<>();
                boolean deniedAlwaysPermission = false;
                // Each permission is checked on its own through hasPermissions, which looks at a
                // single permission per call.
                for (String permission : permissions) {
                    if (!hasPermissions(context, permission)) {
                        deniedPermissions.add(permission);
                    }
                }
                if (!deniedPermissions.isEmpty()) {
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                    // The preference key is the permission name and defaults to true. The first
                    // time it is found denied, the flag is set to false and a normal request
                    // follows. On later rounds, the library decides whether the user chose never
                    // to be asked again.
                    if (preferences.getBoolean(deniedPermissions.get(0), true)) {
                        // First request: remember that the permission has been asked once
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean(deniedPermissions.get(0), false);
                        editor.apply();
                    } else {
                        deniedAlwaysPermission = AndPermission.hasAlwaysDeniedPermission(context, deniedPermissions.get(0));
                    }
                }
                // An always-denied permission cannot be requested again, so the settings page is
                // opened, and all permissions are checked again once the user comes back.
                if (deniedAlwaysPermission) {
                    // Let the user grant the permission in the settings page
                    AndPermission.with(context).runtime().setting()
                            .onComeback(new Setting.Action() {
                                @Override
                                public void onAction() {
                                    if (callback != null) {
                                        boolean hasPermission = AndPermission.hasPermissions(context, permissions);
                                        if (hasPermission)
                                            callback.onGranted();
                                        else
                                            callback.onDenied();
                                    }

                                }
                            }).start();
                } else {
                    // Otherwise the system request runs, and its granted and denied results map to
                    // the callback's two methods.
                    AndPermission.with(context).runtime()
                            .permission(permissions)
                            .onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> granted) {
                                    if (callback != null) {
                                        callback.onGranted();
                                    }
                                }
                            })
                            .onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> denied) {
                                    if (callback != null) {
                                        callback.onDenied();
                                    }
                                }
                            }).start();
                }

            }

            @Override
            public void onCancel() {
                super.onCancel();
                if (callback != null) {
                    callback.onDenied();
                }
            }
        };
        new AppDialogBuilder(context)
                .content(context.getString(R.string.dialog_permission_msg, groupText))
                .negativeText(R.string.deny)
                .positiveText(R.string.allow)
                .onPositive(new ConfirmClickListener(dialogCallback))
                .onNegative(new CancelClickListener(dialogCallback))
                .build()
                .show();

    }

    /**
     * Returns true below API 23, where permissions are granted at install time; on newer versions
     * only permissions[0] is examined, since the loop runs exactly once.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (int i = 0; i <= 0; i++) {
            String permission = permissions[0];
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                return false;
            }
            // A runtime grant is not enough on its own: when the permission has an app op,
            // noteProxyOp must also return allowed, so an op the user turned off still counts as
            // denied.
            String op = AppOpsManagerCompat.permissionToOp(permission);
            if (!TextUtils.isEmpty(op)) {
                int result = AppOpsManagerCompat.noteProxyOp(context, op, context.getPackageName());
                if (result != AppOpsManagerCompat.MODE_ALLOWED) {
                    return false;
                }
            }
        }
        return true;
    }
}
