/*
 * Battery view built on BaseBatteryView that uses the wood drawable set. configure runs the base
 * setup, then sets a charge offset and decode density by screen density and loads the outline,
 * inner, two charge-frame and back bitmaps into inherited fields. recycleBitmaps frees all five
 * plus the two inherited spare bitmaps. onDraw paints the base view and then a marker chosen by
 * markerType.
 */
package cn.brirovia.batterysave.international.batteryview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import cn.brirovia.batterysave.international.R;

/**
 * 古风电池
 * 
 */

public class WoodBatteryView extends BaseBatteryView {


	public WoodBatteryView(Context context) {
		super(context);
	}

	public WoodBatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WoodBatteryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void configure() {
		super.configure();
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		// Offsets are 50, 32 and 20 from high to low density. The decode density is 240 except
		// below 160 dpi, where it is 300, shrinking those images further.
		BitmapFactory.Options options  = new BitmapFactory.Options();
		//设置缩放比例
		if (dm.densityDpi >= 240) {
			chargeOffsetX = 50;
			options.inDensity = 240;
		} else if (dm.densityDpi < 240 && dm.densityDpi >= 160) {
			chargeOffsetX = 32;
			options.inDensity = 240;
		} else if (dm.densityDpi < 160) {
			chargeOffsetX = 20;
			options.inDensity = 300;
		}
		outBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.battery_out_wood, options);
		inBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.battery_in_wood, options);
		chargeFrames[0] = BitmapFactory.decodeResource(getResources(), R.drawable.charging1_wood, options);
		chargeFrames[1] = BitmapFactory.decodeResource(getResources(), R.drawable.charging2_wood, options);
		// The back image reverts to 240 below 160 dpi. On a 120 dpi screen it decodes at half size
		// while the four images above decode at 0.4.
		if (dm.densityDpi < 160) {
			options.inDensity = 240;
		}
		backBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.battery_back_wood, options);
	}

	@Override
	public void recycleBitmaps() {
		outBitmap.recycle();
		inBitmap.recycle();
		chargeFrames[0].recycle();
		chargeFrames[1].recycle();
		backBitmap.recycle();
		// The spare bitmaps are inherited and not loaded in this class.
		spareBitmap1.recycle();
		spareBitmap2.recycle();
	}

	@Override protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Drawn last so the marker sits over the battery.
		drawMarker(canvas);
	}

	private void drawMarker(Canvas canvas) {
		// -1 and unlisted values draw nothing. Values 0 and 1 place their marker at the top, its
		// right edge on the view's right edge.
		switch (markerType) {
		case -1:
			break;
		case 0:
			canvas.drawBitmap(markerBitmap0, getViewWidth() - markerBitmap0.getWidth(), 0, null);
			break;
		case 1:
			canvas.drawBitmap(markerBitmap1, getViewWidth() - markerBitmap1.getWidth(), 0, null);
			break;
		}
	}
}
