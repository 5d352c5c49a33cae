/*
 * Routes clicks on the rename, share, go-to-website and delete views of a DownloadedOptionsView to
 * its onClick. Each view is kept so unbind can remove its listener again. No fields of the target
 * are set. unbind may be called only once, and a second call throws IllegalStateException.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.view.View;

import butterknife.Unbinder;

import com.smart.video.downloader.vd.downloader.R;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class DownloadedOptionsView_ViewBinding implements Unbinder {

    private com.smart.video.downloader.vd.downloader.view.DownloadedOptionsView target;
    private View viewRename;
    private View viewShare;
    private View viewGotoWebsite;
    private View viewDelete;

    public DownloadedOptionsView_ViewBinding(final com.smart.video.downloader.vd.downloader.view.DownloadedOptionsView target, View source) {
        this.target = target;

        View view;
        // Each of the four views is required: a missing id throws, with a message naming the
        // onClick method.
        view = Utils.findRequiredView(source, R.id.tv_rename, "method 'onClick'");
        viewRename = view;
        // All four listeners call the same onClick, which decides by view id. The debouncing
        // wrapper drops a repeated click that arrives before the previous one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_share, "method 'onClick'");
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_goto_website, "method 'onClick'");
        viewGotoWebsite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onClick'");
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

    }

    @Override
    public final void unbind() {
        com.smart.video.downloader.vd.downloader.view.DownloadedOptionsView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so any later call fails at the check above instead of
        // touching the nulled view fields.
        this.target = null;

        viewRename.setOnClickListener(null);
        viewRename = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewGotoWebsite.setOnClickListener(null);
        viewGotoWebsite = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
    }
}
