/*
 * Handles taps on the home view's shortcut grid. A stored shortcut opens its url through
 * WebHomeView.search. Any other item opens a dialog with title and url fields, whose cancel
 * button, save button and show event are handled by separate listener classes; the save listener
 * gets both fields, the activity and the dialog.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.smart.video.downloader.vd.downloader.R;
import com.smart.video.downloader.vd.downloader.ui.activity.MainActivity;
import com.afollestad.materialdialogs.MaterialDialog;

public final class ShortcutItemClickListener
        implements BaseQuickAdapter.OnItemClickListener {

    final WebHomeView homeView;

    public ShortcutItemClickListener(WebHomeView view) {
        homeView = view;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The position indexes the adapter data. Type 1 items are stored shortcuts and open their
        // url through search.
        ShortcutItem item = homeView.shortcutAdapter.getData().get(position);
        if (item.getItemType() == 1) {
            homeView.search(item.url);
            return;
        }
        // Any other item is the add-shortcut entry
        MainActivity activity = homeView.activity;
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_add_shortcut, null);
        // The dialog is shown at once, and its reference goes to the cancel and save listeners so
        // that they can act on it.
        MaterialDialog dialog = new AppDialogBuilder(activity).customView(dialogView, false).show();
        final EditText et_title = (EditText) dialogView.
                findViewById(R.id.et_title);
        final EditText et_url = (EditText) dialogView.
                findViewById(R.id.et_url);
        ((TextView) dialogView.
                findViewById(R.id.tv_cancel)).setOnClickListener(new DismissDialogListener(dialog));
        ((TextView) dialogView.findViewById(R.id.tv_save)).
                setOnClickListener(new AddShortcutListener(et_title, et_url, activity, dialog));
        dialog.
                setOnShowListener(new ShowKeyboardActivityListener(et_title, activity));
        // Clearing the window background leaves only the inflated layout's own drawing.
        dialog.getWindow().setBackgroundDrawable(null);
    }
}
