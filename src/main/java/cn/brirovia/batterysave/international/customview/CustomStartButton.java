/*
 * A Button that reports its screen position and size after every layout pass. It works the same
 * way as CustomSettingButton, and the listener is optional: when none is set, layout simply
 * proceeds.
 */
package cn.brirovia.batterysave.international.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Same as CustomSettingButton: after each layout pass it reports its screen position and size to
 * the listener set through setBoundsListener.
 */
@SuppressLint("WrongCall")
public class CustomStartButton extends Button
{

    private BoundsListener listener;
    /**
     * Both arrays are allocated once and overwritten in place on each layout, so a listener
     * holding a reference sees later values change underneath it.
     */
    private int[] location = new int[2];
    private int[] size = new int[2];

    public void setBoundsListener(BoundsListener listener) {
        this.listener = listener;
    }

    public CustomStartButton(Context context) {
        super(context);
    }

    public CustomStartButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomStartButton(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        // Measuring after the parent layout completes gives the final width, height and screen
        // coordinates.
        super.onLayout(changed, left, top, right, bottom);
        getLocationOnScreen(location);
        size[0] = getWidth();
        size[1] = getHeight();
        // No listener set means the bounds are computed but discarded.
        if (listener != null) {
            listener.onBoundsChanged(location, size);
        }
    }

}
