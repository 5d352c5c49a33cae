package com.smart.video.downloader.vd.downloader.view;

import android.content.Context;
import android.widget.Toast;

import com.just.agentweb.AgentWebConfig;
import com.smart.video.downloader.vd.downloader.R;

/**
 * Clears the AgentWeb disk cache and confirms with a toast. It does not dismiss the dialog itself.
 */
public final class ClearCacheListener implements AppDialog.ActionListener {

    final Context context;

    public ClearCacheListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onAction(AppDialog dialog) {
        AgentWebConfig.clearDiskCache(context);
        Toast.makeText(context, R.string.cleared_web_cache, Toast.LENGTH_SHORT).show();
    }
}
