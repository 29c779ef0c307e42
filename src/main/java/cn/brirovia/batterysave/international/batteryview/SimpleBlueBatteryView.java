/*
 * Battery view built on BaseBatteryView that uses the simple-blue drawable set. configure runs the
 * base setup, then sets a charge offset by screen density and decodes the outline, inner and two
 * charge-frame bitmaps into the inherited fields. No back bitmap is loaded. recycleBitmaps frees
 * the loaded images and the two inherited spare ones, and onDraw adds nothing to the base drawing.
 */
package cn.brirovia.batterysave.international.batteryview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import cn.brirovia.batterysave.international.R;

/**
 * 蓝色简约风格
 * 
 */

public class SimpleBlueBatteryView extends BaseBatteryView {

	public SimpleBlueBatteryView(Context context) {
		super(context);
	}

	public SimpleBlueBatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SimpleBlueBatteryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void configure() {
		super.configure();
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		// Every density bucket decodes as 240 dpi; only chargeOffsetX changes. A 160 dpi screen
		// gets 17 and images at 160/240 of their pixel size.
		BitmapFactory.Options options  = new BitmapFactory.Options();
		//设置缩放比例
		if (dm.densityDpi >= 240) {
			chargeOffsetX = 25;
			options.inDensity = 240;
		} else if (dm.densityDpi < 240 && dm.densityDpi >= 160) {
			chargeOffsetX = 17;
			options.inDensity = 240;
		} else if (dm.densityDpi < 160) {
			chargeOffsetX = 13;
			options.inDensity = 240;
		}
		outBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.battery_out_simpleblue, options);
		inBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.battery_in_simpleblue, options);
		chargeFrames[0] = BitmapFactory.decodeResource(getResources(), R.drawable.charging1_simpleblue, options);
		chargeFrames[1] = BitmapFactory.decodeResource(getResources(), R.drawable.charging2_simpleblue, options);
	}

	@Override
	public void recycleBitmaps() {
		// Both charge frames are recycled because configure fills both.
		outBitmap.recycle();
		inBitmap.recycle();
		chargeFrames[0].recycle();
		chargeFrames[1].recycle();
		spareBitmap1.recycle();
		spareBitmap2.recycle();
	}

	@Override protected void onDraw(Canvas canvas) {
		// No marker is drawn; the picture comes from the base view alone.
		super.onDraw(canvas);
	}
}
