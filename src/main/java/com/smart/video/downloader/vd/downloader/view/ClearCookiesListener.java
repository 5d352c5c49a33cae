/*
 * Dialog button callback that removes every cookie held through AgentWeb, then confirms with a
 * short toast. The cookie call needs no context; the stored context serves only the toast, and the
 * button that fired is not checked.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.content.Context;
import android.widget.Toast;

import com.just.agentweb.AgentWebConfig;
import com.smart.video.downloader.vd.downloader.R;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

public final class ClearCookiesListener implements MaterialDialog.SingleButtonCallback {

    final Context context;

    public ClearCookiesListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction which) {
        AgentWebConfig.removeAllCookies();
        Toast.makeText(context, R.string.cleared_web_cookies, Toast.LENGTH_SHORT).show();
    }
}
