/*
 * Battery view built on BaseBatteryView that uses the game drawable set. configure first runs the
 * base setup, then picks a charge offset and decode density from the screen density and fills the
 * inherited bitmap fields. recycleBitmaps frees those bitmaps along with the two inherited spare
 * ones. onDraw lets the base class paint, then adds a marker image chosen by markerType.
 */
package cn.brirovia.batterysave.international.batteryview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import cn.brirovia.batterysave.international.R;

/**
 * 游戏风格的电池视图
 * 
 */

public class GameBatteryView extends BaseBatteryView {

	public GameBatteryView(Context context) {
		super(context);
	}

	public GameBatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor assigns chargeAlign; the other two keep the base class value.
		chargeAlign = 2;
	}

	public GameBatteryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void configure() {
		super.configure();
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		// The density bucket picks chargeOffsetX and the density the drawables are decoded as.
		// Scale is screen density over inDensity, so a 160 dpi screen with inDensity 280 decodes
		// each image at 160/280 of its pixel size.
		BitmapFactory.Options options  = new BitmapFactory.Options();
		//设置缩放比例
		if (dm.densityDpi >= 240) {
			chargeOffsetX = 30;
			options.inDensity = 240;
		} else if (dm.densityDpi < 240 && dm.densityDpi >= 160) {
			chargeOffsetX = 30;
			options.inDensity = 280;
		} else if (dm.densityDpi < 160) {
			chargeOffsetX = 40;
			options.inDensity = 320;
		}
		outBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.battery_out_game, options);
		inBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.battery_in_game, options);
		chargeFrames[0] = BitmapFactory.decodeResource(getResources(), R.drawable.charging1_game, options);
		// Only one charge frame exists in this style, so slot 1 is null and is not recycled.
		chargeFrames[1] = null;
		backBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.battery_back_game, options);
	}

	@Override
	public void recycleBitmaps() {
		outBitmap.recycle();
		inBitmap.recycle();
		chargeFrames[0].recycle();
		backBitmap.recycle();
		// The two inherited spare bitmaps are recycled here too, though this class does not load
		// them.
		spareBitmap1.recycle();
		spareBitmap2.recycle();
	}

	@Override protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The marker is drawn after the base drawing so it lies on top.
		drawMarker(canvas);
	}
	private void drawMarker(Canvas canvas) {
		// markerType -1 or any other unlisted value draws nothing. Values 0 and 1 draw their
		// marker at the top, flush right, at x = view width minus marker width.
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
