/**
 * Stand-in for the analytics SDK's agent: keeps page times and writes resume, pause and custom
 * events into a local EventStore. Nothing is sent anywhere.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.content.Context;

import org.json.JSONObject;

public final class AnalyticsService {

    public static final class Holder {
        private static final AnalyticsService INSTANCE = new AnalyticsService();

        public static AnalyticsService getInstance() {
            return INSTANCE;
        }
    }

    /** A task for TaskRunner that carries the agent and the context it was made with. */
    public abstract class AnalyticsTaskRunnable implements Runnable {
        public final AnalyticsService agent;
        public final Context context;

        public AnalyticsTaskRunnable(Context context) {
            this.agent = AnalyticsService.this;
            this.context = context;
        }

        public abstract void runTask();

        @Override
        public final void run() {
            try {
                runTask();
            } catch (Throwable e) {
                AppLogger.error("analytics task failed", e);
            }
        }
    }

    public volatile boolean initialized;
    public volatile boolean configured;
    public volatile PageTimer pageTimer;
    public final Object lock = new Object();
    public volatile EventRecorder validator;

    private AnalyticsService() {
    }

    public void init(Context context) {
        synchronized (lock) {
            Context app = context.getApplicationContext();
            if (app == null) {
                app = context;
            }
            AnalyticsConfig.processName = app.getPackageName();
            if (pageTimer == null) {
                pageTimer = new PageTimer();
            }
            if (validator == null) {
                validator = new EventRecorder(app);
            }
            initialized = true;
            configured = true;
        }
    }

    /** Records a "resume" entry for the context's page. */
    public void onResume(Context context) {
        record(context, "resume");
    }

    /** Records a "pause" entry for the context's page, with the visit length if it is known. */
    public void onPause(Context context) {
        record(context, "pause");
    }

    private void record(Context context, String type) {
        if (!initialized || !configured) {
            init(context);
        }
        String page = context.getClass().getName();
        try {
            JSONObject event = new JSONObject();
            event.put("type", type);
            event.put("page", page);
            event.put("ts", System.currentTimeMillis());
            PageTimer timer = pageTimer;
            if ("pause".equals(type) && timer != null) {
                long duration = timer.getLastDuration(page);
                if (duration >= 0) {
                    event.put("duration", duration);
                }
            }
            synchronized (lock) {
                validator.store.save(event);
            }
        } catch (Throwable e) {
            AppLogger.error("cannot record " + type + " of " + page, e);
        }
    }
}
