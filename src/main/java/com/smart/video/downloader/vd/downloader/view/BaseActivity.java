/*
 * Base screen that inflates a subclass's layout, binds its views, draws content under a
 * transparent or translucent status bar, then runs the subclass's data and view setup. On each
 * resume and pause it feeds a shared analytics agent. When page timing is on, onResume stamps a
 * start time for the page and onPause reports the same page. Each time, the agent is initialized
 * first if it is not ready, and the lifecycle call is handed to a task runner. Analytics failures
 * are caught inside each callback, after the super call has already run.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

/**
 * Provide actions of activity
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Get the layout id used by activity, must override by subclasses.
     *
     * @return Returns the layout id
     */
    public abstract int getLayoutId();

    /**
     * Initialize the activity data.
     *
     * @param savedInstanceState  The bundle to restore
     */
    public void onInitData(@Nullable Bundle savedInstanceState) {

    }

    /**
     * Initialize the activity views, must override by subclasses.
     */
    public abstract void initViews();

    /**
     * Called when the activity is created.
     * @param savedInstanceState The bundle to restore.
     *
     */
    @Override
    @CallSuper
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it.
        setContentView(getLayoutId());
        ButterKnife.bind(this);

        // On API 21 and up the content is laid out behind a fully transparent status bar; the
        // stable flag keeps the insets constant when system bars show or hide.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else
        // For version < 21
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The layout's root alone is padded by the status bar, so the content starts below it.
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(true);

        // Data is set up before views, so initViews can use whatever onInitData prepared from the
        // saved state.
        onInitData(savedInstanceState);
        initViews();
    }

    /**
     * Reports the page under the activity's full class name, the same key onResume uses for the
     * page's start time.
     */
    @Override
    public void onPause() {
        super.onPause();
        AnalyticsService analyticsAgent = AnalyticsService.Holder.getInstance();
        try {
            if (AnalyticsAgent.enabled) {
                if (null != analyticsAgent.pageTimer)
                    analyticsAgent.pageTimer.recordPage(this.getClass().getName());
            }
            // The agent is initialized lazily from whichever screen pauses or resumes first, and
            // again whenever it is not both initialized and configured.
            if (!analyticsAgent.initialized || !analyticsAgent.configured) {
                analyticsAgent.init(this);
            }

            // The agent's own pause handling is handed to TaskRunner instead of being called here;
            // the anonymous runnable is an inner instance of the agent and reaches it through
            // agent and context.
            TaskRunner.execute(
                    analyticsAgent.new AnalyticsTaskRunnable(
                            this) {
                @Override
                public void runTask() {
                    agent.onPause(context);
                }
            });
        } catch (Throwable e) {
            // Any failure, including one in init, is swallowed and is logged only when debug
            // logging is on.
            if (AppLogger.debugEnabled) AppLogger.error("Exception occurred in onPause(). ", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsService analyticsAgent = AnalyticsService.Holder.getInstance();
        try {
            if (AnalyticsAgent.enabled) {
                if (null != analyticsAgent.pageTimer) {
                    // Remember when this page was shown
                    PageTimer pageTimer = analyticsAgent.pageTimer;
                    String pageName = this.getClass().getName();
                    if (!TextUtils.isEmpty(pageName)) {
                        // The start-time map is locked because it belongs to the agent's shared
                        // page timer; an empty page name is skipped, so no start time is stored
                        // for it.
                        synchronized (pageTimer.pageStartTimes) {
                            pageTimer.pageStartTimes.put(pageName, System.currentTimeMillis());
                        }
                    }
                }
            }
            if (!analyticsAgent.initialized || !analyticsAgent.configured) {
                analyticsAgent.init(this);
            }
            TaskRunner.execute(
                    analyticsAgent.new AnalyticsTaskRunnable(
                            this) {
                @Override
                public void runTask() {
                    agent.onResume(context);
                }
            });

        } catch (Throwable e) {
            // Unlike onPause, failures here are logged whether or not debug logging is on.
            AppLogger.error("Exception occurred in onResume(). ", e);
        }
    }
}
