package cn.brirovia.batterysave.international.batteryview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;

import cn.brirovia.batterysave.international.R;

/**
 * Camouflage skin: frame, fill and background, plus a corner marker chosen by markerType.
 */
public class CamouflageBatteryView extends BaseBatteryView {

	public CamouflageBatteryView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public CamouflageBatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CamouflageBatteryView(Context context) {
		super(context);
	}

	@Override
	public void configure() {
		super.configure();
		// Uses the base class decodeOptions, so this skin follows its density bands.
		this.outBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.battery_out_camouflage, decodeOptions);
		this.inBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.battery_in_camouflage, decodeOptions);
		this.backBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.battery_back_camouflage, decodeOptions);
	}

	@Override
	public void recycleBitmaps() {
		// The spare bitmaps are never assigned in this class, so recycling them needs them set
		// from elsewhere.
		this.outBitmap.recycle();
		this.inBitmap.recycle();
		this.backBitmap.recycle();
		this.spareBitmap1.recycle();
		this.spareBitmap2.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawMarker(canvas);
	}

	private void drawMarker(Canvas canvas) {
		switch (markerType) {
		case 0:
			// The marker goes at the top right corner. The marker bitmaps must be set before
			// drawing, or the draw throws and onDraw swallows the error.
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
