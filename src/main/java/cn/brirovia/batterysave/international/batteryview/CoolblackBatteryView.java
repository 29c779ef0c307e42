/*
 * Coolblack skin: decodes its frame and fill images at its own density scale and fills the battery
 * from the bottom up instead of left to right. It loads no background, charging frames or marker
 * and draws no percent text, so each frame shows only the frame and the level fill.
 */
package cn.brirovia.batterysave.international.batteryview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import cn.brirovia.batterysave.international.R;

public class CoolblackBatteryView extends BaseBatteryView {

	public CoolblackBatteryView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public CoolblackBatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CoolblackBatteryView(Context context) {
		super(context);
	}

	@Override
	public void configure() {
		super.configure();
		DisplayMetrics dMetrics = this.getResources().getDisplayMetrics();
		// A local Options shadows the field that super.configure just set, so these decodes use
		// only the inDensity chosen here, and super.configure's chargeOffsetX is overwritten as
		// well.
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
				R.drawable.battery_out_coolblack, decodeOptions);
		this.inBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.battery_in_coolblack, decodeOptions);

	}

	@Override
	public void recycleBitmaps() {
		this.outBitmap.recycle();
		this.inBitmap.recycle();
		this.spareBitmap1.recycle();
		this.spareBitmap2.recycle();
	}

	@Override
	protected void drawFill(Canvas canvas) {
		// For a level of 60 and a 150 px tall fill image, the clip top is 60 px below offsetY, so
		// the lower 90 px of the fill show.
		float percent = prefs.getInt("bv", 100) / 100f;
		if (outBitmap != null && inBitmap != null && !outBitmap.isRecycled()
				&& !inBitmap.isRecycled()) {
			canvas.save();
			// 绘制电池外框
			canvas.drawBitmap(outBitmap, offsetX, offsetY, null);

			// 改变裁切的形状，如填充了60%，裁切区域就是 左上角坐标为(0,(1-60%)*电池外框高度)，右下角坐标为 (电池外框长度，电池外框高度)
			// 实际上就是个矩形。
			canvas.clipRect(offsetX, (int) (this.inBitmap.getHeight()
					* (1 - percent))
					+ offsetY, inBitmap.getWidth() + offsetX,
					inBitmap.getHeight() + offsetY);

			// 然后在裁切区域填充你的前景。
			canvas.drawBitmap(inBitmap, offsetX, offsetY, null);

			canvas.restore();
		}
	}

	/**
	 * Left empty, so this skin shows no percent text.
	 */
	@Override
	protected void drawPercent(Canvas canvas) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

}
