/*
 * Stores a user event for the analytics agent. The label is suffixed with the app version, and the
 * agent is initialized if needed. Then, under the agent's lock, a JSON record with the event id,
 * time, label and the DeviceInfo id is saved to the agent's store, but only when the id and label
 * pass validation. Failures inside the analytics steps are caught, so the event is simply dropped.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Provide actions for report user events.
 */
public final class EventReporter {

    /**
     * Returns the installed version name, or an empty string when the package cannot be found.
     */
    private static String getAppVersion(Context context) {
        String versionName = "";
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static void reportEvent(Context context, String id, String label) {
        String appVersion = getAppVersion(context);
        // With label "play" and version "2.1" the stored label becomes "play_2.1"; with no version
        // found it becomes "play_".
        label += "_" + appVersion;
        if (TextUtils.isEmpty(label)) {
            AppLogger.info("label is null or empty");
            return;
        }
        AnalyticsService analyticsAgent = AnalyticsService.Holder.getInstance();
        try {
            if (!analyticsAgent.initialized || !analyticsAgent.configured) {
                analyticsAgent.init(context);
            }
            // The lock serializes this use of the validator and its store with the agent's other
            // users of the same lock.
            synchronized (analyticsAgent.lock) {
                if (analyticsAgent.validator != null) {
                    EventRecorder recorder = analyticsAgent.validator;
                    try {
                        // An invalid id or label drops the event without an error; the label is
                        // stored both inside the record and under the id itself as a key.
                        if (EventRecorder.isValidId(id) && EventRecorder.isValidLabel(label)) {
                            JSONObject object = new JSONObject();
                            object.put("id", id);
                            object.put("ts", System.currentTimeMillis());
                            object.put("__t", 2049);
                            object.put(id, label == null ? "" : label);
                            // The DeviceInfo id is added only when it is non-empty.
                            if (!TextUtils.isEmpty(DeviceInfo.getId(recorder.context))) {
                                object.put("__i", DeviceInfo.getId(recorder.context));
                            }
                            object.put("_umpname", AnalyticsConfig.processName);
                            recorder.store.save(object);
                        }
                    } catch (Throwable e) {
                        // the event is dropped silently
                    }
                }
            }
        } catch (Throwable e) {
            // Outer failures, such as one in init, are logged only when debug logging is on.
            if (AppLogger.debugEnabled) AppLogger.error(e);
        }
    }
}
