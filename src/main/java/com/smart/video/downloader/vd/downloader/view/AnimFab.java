/*
 * Floating action button whose image is a one-shot frame animation built from drawables named
 * img_fab_0 to img_fab_24, 25 ms per frame. playFrames restarts the animation from the first frame
 * and can chain further plays through nextFrame, and reset cancels the chain and rewinds to frame
 * 0.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;

public class AnimFab extends FloatingActionButton {

    private int frameIndex = 0;
    private AnimationDrawable frameAnimation;

    /**
     * Counts each finished play and asks for another repeat only while the count stays below 5.
     */
    private Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            frameIndex++;
            playFrames(frameIndex < 5);
        }
    };

    {
        // The instance initializer runs after the superclass constructor in every constructor, so
        // resources and context are already available.
        loadFrames();
    }

    public AnimFab(Context context) {
        super(context);
    }

    public AnimFab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimFab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void loadFrames() {
        frameAnimation = new AnimationDrawable();
        for (int i = 0; i < 25; i++) {
            int resourceId = getResources().getIdentifier("img_fab_" + i, "drawable", getContext().getPackageName());
            // getIdentifier returns 0 for a missing name, so absent frames are skipped and the
            // animation simply gets shorter.
            if (resourceId > 0) {
                Drawable drawable = getResources().getDrawable(resourceId);
                frameAnimation.addFrame(drawable, 25);
            }
        }
        frameAnimation.setOneShot(true);
        setImageDrawable(frameAnimation);
    }

    public final void reset() {
        // The pending repeat is removed first so it cannot restart the animation after the reset.
        removeCallbacks(nextFrame);
        frameAnimation.selectDrawable(0);
        frameAnimation.stop();
        frameIndex = 0;
    }

    /**
     * Does nothing while disabled. With repeat true, replays every 625 ms (25 frames of 25 ms)
     * while frameIndex stays below 5; after reset, a chain started with true plays six times in
     * all.
     */
    public final void playFrames(boolean repeat) {
        if (isEnabled()) {
            frameAnimation.selectDrawable(0);
            frameAnimation.stop();
            frameAnimation.start();
            if (repeat) {
                postDelayed(nextFrame, 625);
            }
        }
    }
}
