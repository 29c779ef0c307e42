/*
 * A Button that, after each layout pass, reads its position on screen and its width and height. It
 * hands both to the BoundsListener set through setBoundsListener, if one is set.
 */
package cn.brirovia.batterysave.international.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Reports its on-screen position and size after every layout pass to the listener set through
 * setBoundsListener.
 */
@SuppressLint("WrongCall")
public class CustomSettingButton extends Button
{

	private BoundsListener listener;
	/**
	 * Reused on every layout, so the listener always gets these same array instances and must copy
	 * the values if it keeps them.
	 */
	private int[] location = new int[2];
	private int[] size = new int[2];
	public void setBoundsListener(BoundsListener listener)
	{
		this.listener = listener;
	}

	public CustomSettingButton(Context context)
	{
		super(context);
	}

	public CustomSettingButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CustomSettingButton(Context context, AttributeSet attrs,
			int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		// Runs after super.onLayout so the position and size reflect the layout just finished.
		getLocationOnScreen(location);
		size[0] = getWidth();
		size[1] = getHeight();
		if (listener != null)
		{
			listener.onBoundsChanged(location, size);
		}
	}
}
