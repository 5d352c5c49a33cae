package com.smart.video.downloader.vd.downloader.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Stand-in for the options popup helper (an EasyPopup-like builder): a wrap-content PopupWindow
 * placed at the right edge of an anchor view, below or above it. Main thread only.
 */
public class PopupWindowHelper {
    /** Vertical gravity: the popup's top goes below the anchor's bottom. */
    public static final int BELOW = 3;
    /** Vertical gravity: the popup's bottom goes above the anchor's top. */
    public static final int ABOVE = 4;

    /** When true, the popup takes focus and an outside touch dismisses it. */
    public boolean focusAndOutsideEnable;
    private View contentView;
    private PopupWindow popupWindow;

    public static PopupWindowHelper create() {
        return new PopupWindowHelper();
    }

    public PopupWindowHelper setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public PopupWindowHelper apply() {
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(focusAndOutsideEnable);
        popupWindow.setOutsideTouchable(focusAndOutsideEnable);
        // A background is needed for outside touches to reach the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    /**
     * Shows the popup in the anchor's window. Its right edge is aligned with the anchor's right
     * edge and then moved x pixels to the left. verticalGravity BELOW puts its top at the anchor's
     * bottom, ABOVE (any other value) puts its bottom at the anchor's top; y is then added to the
     * top, so a negative y moves it up. Call apply() first.
     */
    public void showAtAnchorView(View anchor, int verticalGravity, int x, int y) {
        if (contentView.getMeasuredWidth() == 0 && contentView.getMeasuredHeight() == 0) {
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        }
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int left = location[0] + anchor.getWidth() - contentView.getMeasuredWidth() - x;
        int top = verticalGravity == BELOW
                ? location[1] + anchor.getHeight() + y
                : location[1] - contentView.getMeasuredHeight() + y;
        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, left, top);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
