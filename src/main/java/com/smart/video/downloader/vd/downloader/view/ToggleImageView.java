/*
 * An image view that keeps a checked flag and exposes it as the android state_checked drawable
 * state, so a state-list drawable can switch images. Each click flips the flag before the click
 * listener runs.
 */
package com.smart.video.downloader.vd.downloader.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.widget.Checkable;

public class ToggleImageView extends AppCompatImageView implements Checkable {
    /**
     * This single array is shared by all instances and holds only the checked state that gets
     * merged in.
     */
    private static final int[] checkedStateSet = {android.R.attr.state_checked};
    private boolean checked;

    public ToggleImageView(Context context) {
        super(context);
    }

    public ToggleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToggleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // The drawable state is refreshed only on a real change, so setting the same value again
        // costs nothing.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asking for one extra slot leaves room for the state_checked entry that
        // mergeDrawableStates writes.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, checkedStateSet);
        }
        return drawableState;
    }

    @Override
    public boolean performClick() {
        // The toggle happens before super.performClick, so the listener already sees the new
        // checked value.
        toggle();
        final boolean handled = super.performClick();
        if (!handled) {
            // View only makes a sound effect if the onClickListener was
            // called, so we'll need to make one here instead.
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        return handled;
    }
}
