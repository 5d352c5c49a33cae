/*
 * Draws a circular progress ring. A full circle in the track color is drawn first, then an arc in
 * the progress color on top of it, starting at the top and sweeping clockwise in proportion to the
 * fraction given to setFraction.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {

    private Paint paint;
    private float strokeWidth;
    private float fraction;

    public CircleProgressBar(Context context) {
        super(context);
        // The 1dp stroke width is converted to pixels. It serves both as the paint width and as
        // the inset that keeps the stroke inside the view.
        strokeWidth = DisplayUtils.dpToPx(getContext(), 1);
        initPaint();
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = DisplayUtils.dpToPx(getContext(), 1);
        initPaint();
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = DisplayUtils.dpToPx(getContext(), 1);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cX = getWidth() / 2f;
        float cY = getHeight() / 2f;
        // The radius comes from the width only. For example, with width 100px and stroke 3px the
        // radius is 50 minus 3, which is 47.
        float radius = getWidth() / 2f - strokeWidth;
        paint.setColor(Color.parseColor("#3A3E48"));
        canvas.drawCircle(cX, cY, radius, paint);

        // The rectangle is inset by the stroke width on every side, so the arc's stroke is not
        // clipped at the view edges.
        RectF rectF = new RectF(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth);
        paint.setColor(Color.parseColor("#FDC811"));
        // A start angle of -90 degrees is twelve o'clock. For example, fraction 0.25 gives a sweep
        // of 90 degrees, ending at three o'clock.
        canvas.drawArc(rectF, -90, fraction * 360, false, paint);
    }

    public void setFraction(float fraction) {
        // The value is clamped to the range 0 to 1, so 1.5 becomes 1 and -0.2 becomes 0.
        // invalidate then schedules onDraw with the new sweep.
        this.fraction = Math.min(1, Math.max(0, fraction));
        invalidate();
    }
}
