/** Stand-in for the analytics SDK's event recorder: checks ids and labels, and holds the event store. */
package com.smart.video.downloader.vd.downloader.view;

import android.content.Context;

public final class EventRecorder {

    private static final int MAX_ID_LENGTH = 128;
    private static final int MAX_LABEL_LENGTH = 256;

    public final Context context;
    public final EventStore store;

    public EventRecorder(Context context) {
        this.context = context;
        this.store = new EventStore(context);
    }

    public static boolean isValidId(String id) {
        return id != null && !id.trim().isEmpty() && id.length() <= MAX_ID_LENGTH;
    }

    public static boolean isValidLabel(String label) {
        return label != null && !label.isEmpty() && label.length() <= MAX_LABEL_LENGTH;
    }
}
