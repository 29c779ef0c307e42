/*
 * Builds a battery image from two drawable resources. The first is drawn whole as a background,
 * and over it goes only the part of the second that matches a charge percentage. The vertical
 * method fills from the bottom edge upward and the horizontal one from the left edge rightward.
 * Both size the result to the second image and recycle both decoded sources before returning the
 * new bitmap.
 */
package cn.brirovia.batterysave.international.batteryview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * 用于生成电池的图片
 * 
 */

public class BatteryBitmapComposer {
	public Context context;

	public BatteryBitmapComposer(Context context) {
		this.context = context;
	}

	public Bitmap composeVertical(int resId1, int resId2, int percent) {
		Resources res = context.getResources();
		Bitmap b1 = BitmapFactory.decodeResource(res, resId1);
		Bitmap b2 = BitmapFactory.decodeResource(res, resId2);

		int height = b2.getHeight();
		int width = b2.getWidth();

		// The output takes the second image's size; the first is drawn unscaled at the origin, so
		// any part of it beyond that size is cut off.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(b1, 0f, 0f, null);
		// Height of the filled band: a 200-pixel image at 45 percent gives 90, so rows 110 to 200
		// are copied to the same place. Percent is not clamped here.
		int clipTop = (int) ((float) b2.getHeight() * percent / 100.0f);
		canvas.drawBitmap(b2, 
				new Rect(0, height - clipTop, width, height), 
				new Rect(0, height - clipTop, width, height), 
				null);
		// The sources are recycled once drawn, so callers get only the new composed bitmap.
		b1.recycle();
		b2.recycle();
		System.gc();

		return bitmap;
	}

	public Bitmap composeHorizontal(int resId1, int resId2, int percent){
		Resources res = context.getResources();
		Bitmap b1 = BitmapFactory.decodeResource(res, resId1);
		Bitmap b2 = BitmapFactory.decodeResource(res, resId2);

		int height = b2.getHeight();
		int width = b2.getWidth();

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(b1, 0f, 0f, null);
		// Width of the filled band from the left: 120 pixels at 25 percent gives 30, so columns 0
		// to 30 are copied.
		int clipLeft = (int) ((float) b2.getWidth() * percent / 100.0f);
		canvas.drawBitmap(b2, 
				new Rect(0, 0, clipLeft, height), 
				new Rect(0, 0, clipLeft, height), 
				null);
		b1.recycle();
		b2.recycle();
		System.gc();
		return bitmap;
	}
}
