/*
 * Default green skin: decodes a green frame and fill together with the shared default background
 * and charging frames, scaled by screen density. After the base layers, it adds a corner marker
 * picked by markerType. The base class handles horizontal fill, charging animation and percent
 * text.
 */
package cn.brirovia.batterysave.international.batteryview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import cn.brirovia.batterysave.international.R;

public class DefaultGreenBatteryView extends BaseBatteryView {

	public DefaultGreenBatteryView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public DefaultGreenBatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DefaultGreenBatteryView(Context context) {
		super(context);
	}

	@Override
	public void configure() {
		super.configure();
		DisplayMetrics dMetrics = this.getResources().getDisplayMetrics();
		// Charge offset and inDensity follow the same three tiers as the other default skins. For
		// example, a 213 dpi screen lands in the middle tier, so chargeOffsetX is 28 and images
		// decode at 213/280 scale.
		BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		if (dMetrics.densityDpi >= 240) {
			this.chargeOffsetX = 50;
			decodeOptions.inDensity = 240;
		} else if (dMetrics.densityDpi < 240 && dMetrics.densityDpi >= 160) {
			this.chargeOffsetX = 28;
			decodeOptions.inDensity = 280;
		} else if (dMetrics.densityDpi < 160) {
			this.chargeOffsetX = 19;
			decodeOptions.inDensity = 300;
		}
		this.outBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.battery_out_defaultgreen, decodeOptions);
		this.inBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.battery_in_defaultgreen, decodeOptions);
		this.chargeFrames[0] = BitmapFactory.decodeResource(getResources(),
				R.drawable.charging1_default, decodeOptions);
		this.chargeFrames[1] = BitmapFactory.decodeResource(getResources(),
				R.drawable.charging2_default, decodeOptions);
		this.backBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.battery_back_default, decodeOptions);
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
		// The marker is drawn last, over the base layers, and outside the base class's error
		// catch.
		drawMarker(canvas);
	}

	private void drawMarker(Canvas canvas) {
		// 0 uses markerBitmap0 and 1 uses markerBitmap1, each right-aligned at the top (x is view
		// width minus marker width, y is 0); other values add nothing.
		switch (this.markerType) {
		case 0:
			// The marker goes at the top right corner. The marker bitmap for the active type must
			// be set before drawing.
			canvas.drawBitmap(this.markerBitmap0, this.getViewWidth()
					- markerBitmap0.getWidth(), 0, null);
			break;
		case 1:
			canvas.drawBitmap(this.markerBitmap1, this.getViewWidth()
					- markerBitmap1.getWidth(), 0, null);
			break;

		default:
			break;
		}
	}

}
