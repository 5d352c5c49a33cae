/*
 * Butter Knife binding for WebCacheOptionsView. The constructor looks up five required option rows
 * in the source view and sends each click to the target's single onClick, which must tell the rows
 * apart by the view it is given. Each row is kept in a field so that unbind can remove its
 * listener. Once unbind has run, the binding is cleared and a second call throws.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.view.View;

import butterknife.Unbinder;

import com.smart.video.downloader.vd.downloader.R;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class WebCacheOptionsView_ViewBinding implements Unbinder {
    /**
     * A null target marks the binding as already cleared.
     */
    private WebCacheOptionsView target;
    private View editBookmarkView;
    private View addBookmarkView;
    private View copyLinkView;
    private View shareView;
    private View deleteView;

    public WebCacheOptionsView_ViewBinding(WebCacheOptionsView target, View source) {
        // findRequiredView throws if an id is missing from source, and the quoted text names the
        // binding in that error.
        this.target = target;

        (editBookmarkView = Utils.findRequiredView(source, R.id.tv_edit_bookmark, "method 'onClick'")
        ).setOnClickListener(new DebouncingOnClickListener() {
            // DebouncingOnClickListener drops a click that arrives before the previous debounced
            // click's frame has finished, so a quick double tap runs onClick only once.
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        (addBookmarkView = Utils.findRequiredView(source, R.id.tv_add_bookmark, "method 'onClick'")
        ).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        (copyLinkView = Utils.findRequiredView(source, R.id.tv_copy_link, "method 'onClick'")
        ).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        (shareView = Utils.findRequiredView(source, R.id.tv_share, "method 'onClick'")
        ).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        (deleteView = Utils.findRequiredView(source, R.id.tv_delete, "method 'onClick'")
        ).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public final void unbind() {
        // A second unbind stops here rather than failing on the view fields, which are already
        // null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target = null;

        // Removing each listener drops the reference that the anonymous click handler holds to the
        // target.
        editBookmarkView.setOnClickListener(null);
        editBookmarkView = null;
        addBookmarkView.setOnClickListener(null);
        addBookmarkView = null;
        copyLinkView.setOnClickListener(null);
        copyLinkView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
