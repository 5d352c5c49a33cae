package com.smart.video.downloader.vd.downloader.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adds fixed spacing around grid items. orientation is only ever set to VERTICAL, so the
 * horizontal branch does not run.
 */
public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int left, top, right, bottom;
    private boolean includeEdge;
    private int orientation;

    public GridSpacingItemDecoration(int spanCount, int left, int top, int right, int bottom, boolean includeEdge) {
        this.spanCount = spanCount;
        this.orientation = RecyclerView.VERTICAL;
        this.includeEdge = includeEdge;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // Row count rounds up: 7 items in 3 columns give 3 rows, and 6 give 2. This needs
        // spanCount > 0 and an attached adapter.
        int totalItemCount = parent.getAdapter().getItemCount();
        int rowCount;
        if ((totalItemCount % spanCount) == 0) {
            rowCount = totalItemCount / spanCount;
        } else {
            rowCount = totalItemCount / spanCount + 1;
        }
        int position = parent.getChildAdapterPosition(view);
        // Rows count from 1, so with spanCount 3, positions 0 to 2 are row 1. A view with no
        // position (-1) also lands in row 1.
        int rowIndex = position / spanCount + 1;

        ViewGroup.LayoutParams params = view.getLayoutParams();
        int itemHeight = params.height;
        // Items whose layout height is exactly 0 get no offsets. MATCH_PARENT (-1) and
        // WRAP_CONTENT (-2) do not stop here.
        if (itemHeight == 0) {
            return;
        }

        // Every item gets left and right. Only row 1 gets top. Bottom goes on every row but the
        // last, and on the last only when includeEdge is set.
        if (orientation == RecyclerView.VERTICAL) {
            // left and right
            outRect.left = left;
            outRect.right = right;

            //top
            if (rowIndex == 1) {// first row
                outRect.top = top;
            }

            //bottom
            if (rowIndex < rowCount) {// not last row, and all we should set it's bottom,
                outRect.bottom = bottom;
            } else if (includeEdge) {// last row, and if we set it to be true, we should set it's bottom;
                outRect.bottom = bottom;
            }
        } else if (orientation == RecyclerView.HORIZONTAL) {
            // top and bottom
            outRect.top = top;
            outRect.bottom = bottom;

            //left
            if (rowIndex == 1) {// first row
                outRect.left = left;
            }

            //right
            if (rowIndex < rowCount) {// not last row, and all we should set it's right,
                outRect.right = right;
            } else if (includeEdge) {// last row, and if we set it to be true, we should set it's right;
                outRect.right = right;
            }
        }
    }
}
