package cn.brirovia.batterysave.international.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TextView;

/**
 * 布局时回调自身位置与大小的TextView
 * 
 */

@SuppressLint("WrongCall")
public class CustomSaveTextView extends TextView {

	/**
	 * Each instance keeps the listener set through its own setBoundsListener.
	 */
	private BoundsListener boundsListener = null;

	public CustomSaveTextView(Context context) {
		super(context);
	}

	public CustomSaveTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomSaveTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	//设置布局变化时的回调
	public void setBoundsListener(BoundsListener l){
		boundsListener = l;
	}
	
	private int locationOnScreen[] = new int[2];
	private int size[] = new int[2];
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		//计算大小、位置与屏幕大小
		getLocationOnScreen(locationOnScreen);
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		size[0] = dm.widthPixels;
		// The first entry holds the screen width, but the second holds this view's own height
		// rather than the screen height.
		size[1] = this.getHeight();
		// The x position is forced to 0, so listeners receive only the real y position.
		locationOnScreen[0] = 0;
		if (boundsListener != null)
		boundsListener.onBoundsChanged(locationOnScreen, size);
	}
}
