/*
 * A popup menu for one Bookmark entry, shown from either a bookmark list or a history list; the
 * adapter's exact class decides which. setAdapter shows edit-bookmark for bookmark lists and
 * add-bookmark for history lists. Delete removes the row from the matching table and posts an
 * EventBus KeyValue so that list can reload. Every click dismisses the popup. setAdapter must have
 * received a non-null adapter before delete is used, because isBookmarkAdapter reads adapter's
 * class.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.smart.video.downloader.vd.downloader.R;
import com.smart.video.downloader.vd.downloader.adapter.RecyclerWebBookmarkAdapter;
import com.smart.video.downloader.vd.downloader.adapter.RecyclerWebCacheAdapter;
import org.greenrobot.eventbus.EventBus;
import com.afollestad.materialdialogs.MaterialDialog;

public class WebCacheOptionsView extends FrameLayout {

    private PopupWindowHelper popupWindow;
    private RecyclerWebCacheAdapter adapter;

    private Bookmark data;

    public WebCacheOptionsView(Context context) {
        super(context);
    }

    public WebCacheOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebCacheOptionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isBookmarkAdapter() {
        // The comparison is on the exact class, so a subclass of RecyclerWebBookmarkAdapter counts
        // as a history adapter.
        return adapter.getClass() == RecyclerWebBookmarkAdapter.class;
    }

    @OnClick
    public void onClick(View v) {
        if (data != null) {
            switch (v.getId()) {
                case R.id.tv_add_bookmark:
                    // Creates a fresh AppDatabaseHelper for each add.
                    LinkActions.addBookmark(getContext(), new AppDatabaseHelper(getContext()), data);
                    break;
                case R.id.tv_edit_bookmark: {
                    Context context = getContext();
                    Bookmark item = data;
                    // The old title and URL are captured before the dialog can change item, and
                    // are passed to EditBookmarkListener along with item.
                    String oldTitle = item.title;
                    String oldUrl = item.url;
                    View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_bookmark, null);
                    MaterialDialog dialog = new AppDialogBuilder(context).customView(dialogView, false).show();
                    EditText etTitle = (EditText) dialogView.findViewById(R.id.et_title);
                    etTitle.setText(item.title);
                    // Places the cursor at the end of the title, ready for editing.
                    etTitle.setSelection(item.title.length());
                    EditText etUrl = (EditText) dialogView.findViewById(R.id.et_url);
                    etUrl.setText(item.url);
                    ((TextView) dialogView.findViewById(R.id.tv_cancel)).setOnClickListener(new DismissDialogListener(dialog));
                    ((TextView) dialogView.findViewById(R.id.tv_save))
                            .setOnClickListener(new EditBookmarkListener(etTitle, etUrl, context, oldTitle, oldUrl, dialog, item));
                    dialog.setOnShowListener(new ShowKeyboardListener(etTitle, context));
                    // A null window background leaves only the custom layout's own background
                    // visible.
                    dialog.getWindow().setBackgroundDrawable(null);
                    break;
                }
                case R.id.tv_copy_link:
                    LinkActions.copyLink(getContext(), data.url);
                    break;
                case R.id.tv_share:
                    LinkActions.shareLink(getContext(), data.url);
                    break;
                case R.id.tv_delete: {
                    AppDatabaseHelper db = new AppDatabaseHelper(getContext());
                    if (isBookmarkAdapter()) {
                        SQLiteDatabase writableDatabase = db.getWritableDatabase();
                        // Bookmarks are deleted by URL alone, so every bookmark row with this URL
                        // is removed.
                        writableDatabase.delete("TABLE_BOOKMARK", "web_url=?", new String[]{data.url});
                        // The database is closed right after the single delete.
                        writableDatabase.close();
                        // The key names which list should reload; no value is sent.
                        EventBus.getDefault().post(new KeyValue("notifyBookmarkData", null));
                    } else {
                        SQLiteDatabase writableDatabase = db.getWritableDatabase();
                        // History rows are matched by both URL and visit time, so other visits to
                        // the same URL stay.
                        writableDatabase.delete("TABLE_HISTORY", "web_url=? AND time=?",
                                new String[]{data.url, String.valueOf(data.time)});
                        writableDatabase.close();
                        EventBus.getDefault().post(new KeyValue("notifyHistoryData", null));
                    }
                    break;
                }
            }
        }
        // Dismisses the popup even when data is null.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void setPopupWindow(PopupWindowHelper popupWindow) {
        this.popupWindow = popupWindow;
    }

    public void setAdapter(RecyclerWebCacheAdapter adapter) {
        this.adapter = adapter;
        if (this.adapter != null) {
            boolean isBookmark = isBookmarkAdapter();
            // Visibility is set once per setAdapter call. A null adapter leaves both items as they
            // were.
            findViewById(R.id.tv_edit_bookmark).setVisibility(isBookmark ? VISIBLE : GONE);
            findViewById(R.id.tv_add_bookmark).setVisibility(isBookmark ? GONE : VISIBLE);
        }

    }

    public void setData(Bookmark data) {
        // Only stores the entry; no view is updated here.
        this.data = data;
    }
}
