/*
 * Cowboy skin: decodes frame, fill, background and charging images at a density-dependent scale.
 * With the default alignment, the charging icon is positioned left of the battery. Drawing is the
 * base class's, unchanged.
 */
package cn.brirovia.batterysave.international.batteryview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import cn.brirovia.batterysave.international.R;

public class CowboyBatteryView extends BaseBatteryView {

	public CowboyBatteryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CowboyBatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CowboyBatteryView(Context context) {
		super(context);
	}

	@Override
	public void configure() {
		super.configure();
		DisplayMetrics dMetrics = this.getResources().getDisplayMetrics();

		// A local Options replaces the field from super.configure. The 160 to 239 dpi tier also
		// uses 240 here, so images decode at device dpi/240 in both upper tiers.
		BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		if (dMetrics.densityDpi >= 240) {
			this.chargeOffsetX = 30;
			decodeOptions.inDensity = 240;
		} else if (dMetrics.densityDpi < 240 && dMetrics.densityDpi >= 160) {
			this.chargeOffsetX = 20;
			decodeOptions.inDensity = 240;
		} else if (dMetrics.densityDpi < 160) {
			this.chargeOffsetX = 12;
			decodeOptions.inDensity = 300;
		}
		this.outBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.battery_out_cowboy, decodeOptions);
		this.inBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.battery_in_cowboy, decodeOptions);
		this.backBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.battery_back_cowboy, decodeOptions);

		// Below 160 dpi only the charging frames decode at 240 instead of 300, which makes them
		// larger relative to the battery: at 120 dpi the scale is 1/2 instead of 2/5.
		if (dMetrics.densityDpi < 160) {
			decodeOptions.inDensity = 240;
		}
		this.chargeFrames[0] = BitmapFactory.decodeResource(getResources(),
				R.drawable.charging1_cowboy, decodeOptions);
		this.chargeFrames[1] = BitmapFactory.decodeResource(getResources(),
				R.drawable.charging1_cowboy, decodeOptions);
		// Shifts the icon down by half its own height from the vertically centered spot
		// drawCharging computes; it reads chargeFrames[0], so that frame must be decoded first.
		this.chargeOffsetY = this.chargeFrames[0].getHeight() >> 1;
	}

	@Override
	public void recycleBitmaps() {
		this.outBitmap.recycle();
		this.inBitmap.recycle();
		this.chargeFrames[0].recycle();
		this.chargeFrames[1].recycle();
		this.backBitmap.recycle();
		this.spareBitmap1.recycle();
		this.spareBitmap2.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

}
