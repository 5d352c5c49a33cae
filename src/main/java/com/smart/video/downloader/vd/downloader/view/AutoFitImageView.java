/*
 * Image view that can scale its exact measured size by how the screen compares with a 360 by 640
 * dp reference. The two scale factors are computed once in the constructor from display metrics
 * and clamped by the optional maxRatio and minRatio attributes. onMeasure applies them either to
 * one axis while keeping the given aspect ratio (fitMode 1 or 2) or to each axis on its own
 * (fitWidth, fitHeight).
 */
package com.smart.video.downloader.vd.downloader.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.smart.video.downloader.vd.downloader.R;

public class AutoFitImageView extends AppCompatImageView {

    /**
     * Screen width in dp divided by 360, after clamping; heightScale does the same with height and
     * 640.
     */
    private float widthScale;
    private float heightScale;
    private boolean fitWidth;
    private boolean fitHeight;
    private int fitMode;
    private float maxRatio;
    private float minRatio;

    public AutoFitImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoFitImageView);
        fitWidth = a.getBoolean(R.styleable.AutoFitImageView_fitWidth, false);
        fitHeight = a.getBoolean(R.styleable.AutoFitImageView_fitHeight, false);
        fitMode = a.getInt(R.styleable.AutoFitImageView_fitMode, 0);
        maxRatio = a.getFloat(R.styleable.AutoFitImageView_maxRatio, 0);
        minRatio = a.getFloat(R.styleable.AutoFitImageView_minRatio, 0);
        a.recycle();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // clampRatio reads the ratio attributes, so it must run after they are read; e.g. 1080 px
        // at density 3 gives 360.5 dp, so the scale is 360.5 / 360 ≈ 1.0014.
        widthScale = clampRatio(pixelsToDp(metrics, metrics.widthPixels) / 360f);
        heightScale = clampRatio(pixelsToDp(metrics, metrics.heightPixels) / 640f);
    }

    /**
     * A bound of 0 turns that side off, and neither bound applies if min exceeds max; e.g. min
     * 0.9, max 1.1 clamps 1.3 to 1.1 and 0.7 to 0.9.
     */
    private float clampRatio(float ratio) {
        if (maxRatio > 0 && maxRatio >= minRatio) {
            ratio = Math.min(ratio, maxRatio);
        }
        if (minRatio > 0 && maxRatio >= minRatio) {
            ratio = Math.max(ratio, minRatio);
        }
        return ratio;
    }

    private static float pixelsToDp(DisplayMetrics metrics, float px) {
        // The extra 0.5 adds half a dp to the converted size.
        return px / metrics.density + 0.5f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width, height;
        // Needs exact sizes on both axes; e.g. 200 by 100 px with widthScale 1.2 gives width 240,
        // ratio 0.5 and height 120.
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && fitMode == 1) {
            width = (int) (widthSize * widthScale);
            float ratio = heightSize / 1f / widthSize;
            height = (int) (width * ratio);
        } else if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && fitMode == 2) {
            height = (int) (heightSize * heightScale);
            float ratio = widthSize / 1f / heightSize;
            width = (int) (height * ratio);
        } else {
            // Otherwise each axis is scaled only when it is exact and its own flag is set, and
            // falls back to the default size when it is not.
            if (widthMode == MeasureSpec.EXACTLY && fitWidth) {
                width = (int) (widthSize * widthScale);
            } else {
                width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            }
            if (heightMode == MeasureSpec.EXACTLY && fitHeight) {
                height = (int) (heightSize * heightScale);
            } else {
                height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
            }
        }
        setMeasuredDimension(width, height);
    }
}
