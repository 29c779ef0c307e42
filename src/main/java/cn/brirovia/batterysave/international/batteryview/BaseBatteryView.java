/*
 * Renders a battery gauge on a transparent SurfaceView. A background thread, created with the
 * surface, locks the canvas every 300 ms and calls onDraw, which layers the background, the
 * clipped fill, the charging animation, the percent text and an overlay hook. The level is read on
 * every frame from the "bv" int in the "batterysave" preferences, and the ChargeListener callbacks
 * flip the charging flag. Subclasses must decode outBitmap, inBitmap and any other skin images in
 * configure before the view is sized, because onSizeChanged centers the battery on outBitmap's
 * size. Touching the battery rectangle opens the style picker, and a press then release that
 * starts in clockArea opens the night clock.
 */
package cn.brirovia.batterysave.international.batteryview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.brirovia.batterysave.international.BatteryChangeReceiver;
import cn.brirovia.batterysave.international.BatteryStyleSelectActivity;
import cn.brirovia.batterysave.international.NightClockActivity;

/**
 * WrongCall is suppressed because RedrawThread calls onDraw directly with the canvas it locked
 * from the surface.
 */
@SuppressLint("WrongCall")
public abstract class BaseBatteryView extends SurfaceView implements
		SurfaceHolder.Callback, BatteryChangeReceiver.ChargeListener {

	protected Bitmap outBitmap;
	protected Bitmap inBitmap;
	protected Bitmap markerBitmap1;
	protected Bitmap markerBitmap0;
	protected Bitmap spareBitmap1;
	protected Bitmap spareBitmap2;

	private int viewWidth;
	private int viewHeight;
	private Rect batteryRect;
	private Paint paint = new Paint();
	private boolean charging = false;
	private int frameIndex = 0;
	/**
	 * How many pixels the charging icon overlaps the battery's left edge when chargeAlign is 1;
	 * configure overwrites it for each density tier.
	 */
	protected int chargeOffsetX = 30;
	protected int chargeOffsetY = 0;
	/**
	 * Frames of the charging animation, shown one per redraw in turn; a null slot is skipped.
	 */
	protected Bitmap[] chargeFrames = new Bitmap[2];
	private boolean clockTouched = false;
	/**
	 * 1 places the charging icon left of the battery and 2 centers it on the battery; any other
	 * value draws no icon.
	 */
	protected int chargeAlign = 1;
	protected BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	private Rect clockArea;

	protected int markerType; // 0,1

	private RedrawThread drawThread;
	private SurfaceHolder holder;
	protected int offsetX, offsetY;
	protected SharedPreferences prefs;

	protected Bitmap backBitmap;

	@TargetApi(5)
	public BaseBatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor registers the surface callbacks and sets up paint, fontMetrics and
		// prefs, and the context must be an Activity because of the cast below.
		holder = this.getHolder();
		holder.addCallback(this);

		this.setZOrderOnTop(true);// 设置画布背景透明
		holder.setFormat(PixelFormat.TRANSLUCENT);
		paint.setAntiAlias(true);
		paint.setTextSize(25);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.WHITE);
		// Cached once because the paint's text size is not changed after this point; drawPercent
		// uses it to center the text vertically.
		fontMetrics = paint.getFontMetrics();
		prefs = ((Activity) this.getContext()).getSharedPreferences(
				"batterysave", Context.MODE_PRIVATE);
	}

	public BaseBatteryView(Context context) {
		super(context);
	}

	public BaseBatteryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Picks a charge-icon offset and a decode inDensity by screen density tier.
	 * BitmapFactory.decodeResource scales each bitmap by device dpi over inDensity, so on a 320
	 * dpi screen the 240 setting gives 4/3 size, and on a 120 dpi screen the 320 setting gives
	 * 3/8.
	 */
	public void configure() {
		DisplayMetrics dMetrics = this.getResources().getDisplayMetrics();
		decodeOptions = new BitmapFactory.Options();
		if (dMetrics.densityDpi >= 240) {
			this.chargeOffsetX = 30;
			decodeOptions.inDensity = 240;
		} else if (dMetrics.densityDpi < 240 && dMetrics.densityDpi >= 160) {
			this.chargeOffsetX = 30;
			decodeOptions.inDensity = 280;
		} else if (dMetrics.densityDpi < 160) {
			this.chargeOffsetX = 40;
			decodeOptions.inDensity = 320;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A zero size, which can arrive before layout, is ignored so the last good geometry stays.
		if (w > 0 && h > 0) {
			try {
				this.viewWidth = w;
				this.viewHeight = h;
				// Centers outBitmap in the view: for a 480x800 view and a 200x100 frame, the rect
				// runs from (140,350) to (340,450). If configure has not decoded outBitmap yet,
				// the exception is printed and batteryRect stays null, which disables the charging
				// icon and battery taps.
				batteryRect = new Rect((this.viewWidth - this.outBitmap
						.getWidth()) >> 1, (this.viewHeight - this.outBitmap
						.getHeight()) >> 1, ((this.viewWidth - this.outBitmap
						.getWidth()) >> 1)
						+ this.outBitmap.getWidth(), ((this.viewHeight - this.outBitmap
						.getHeight()) >> 1) + this.outBitmap.getHeight());

				// 图片绘制开始X
				offsetX = (this.viewWidth - this.outBitmap.getWidth()) >> 1;
				offsetY = (this.viewHeight - this.outBitmap.getHeight()) >> 1;

				clockArea = new Rect();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	protected void onDraw(android.graphics.Canvas canvas) {
		try {
			// Each layer paints over the earlier ones, so this order sets the stacking; any error,
			// including running out of memory, drops only this frame and the thread keeps looping.
			drawBackground(canvas);
			drawFill(canvas);
			drawCharging(canvas);
			drawPercent(canvas);

			drawOverlay(canvas);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (NoSuchMethodError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	};

	protected void drawOverlay(Canvas canvas) {

	}

	protected void drawBackground(Canvas canvas) {
		// Clears every pixel to transparent before drawing, so each frame starts from an empty
		// translucent surface.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		if (backBitmap != null && !backBitmap.isRecycled()) {
			canvas.drawBitmap(
					backBitmap,
					(viewWidth - backBitmap.getWidth()) >> 1,
					(viewHeight - backBitmap.getHeight()) >> 1,
					null);

		}
	}

	protected void drawFill(Canvas canvas) {
		// Level in percent, 100 when unset. For a level of 60 and a 200 px wide inBitmap, the clip
		// below keeps the left 120 px of the fill.
		float percent = prefs.getInt("bv", 100) / 100f;
		if (outBitmap != null && inBitmap != null && !outBitmap.isRecycled()
				&& !inBitmap.isRecycled()) {
			// save and restore keep the clip inside this method so later layers are not cut off.
			canvas.save();
			// 绘制电池外框
			canvas.drawBitmap(outBitmap, offsetX, offsetY, null);

			// 按电量百分比横向裁切
			canvas.clipRect(offsetX, offsetY, (int) (percent * inBitmap
					.getWidth()) + offsetX, inBitmap.getHeight() + offsetY);

			// 然后在裁切区域填充你的前景。
			canvas.drawBitmap(inBitmap, offsetX, offsetY, null);

			canvas.restore();
		}
	}

	protected void drawCharging(Canvas canvas) {
		if (charging) {
			if (chargeFrames[frameIndex] != null && batteryRect != null
					&& !chargeFrames[frameIndex].isRecycled()) {
				// The icon's vertical center matches the battery's: for a 100 px tall rect and a
				// 40 px frame it starts 30 px below the top, plus chargeOffsetY. With alignment 1
				// its right edge sits chargeOffsetX px inside the battery's left edge.
				if (chargeAlign == 1) {
					canvas.drawBitmap(chargeFrames[frameIndex], batteryRect.left
							- chargeFrames[frameIndex].getWidth() + chargeOffsetX,
							batteryRect.top
									+ (batteryRect.height() - chargeFrames[frameIndex]
											.getHeight() >> 1) + chargeOffsetY,
							null);
				} else if (chargeAlign == 2) {
					// Also centers the icon horizontally over the battery.
					canvas.drawBitmap(chargeFrames[frameIndex], batteryRect.left
							+ (batteryRect.width() - chargeFrames[frameIndex].getWidth() >> 1),
							batteryRect.top
									+ (batteryRect.height() - chargeFrames[frameIndex]
											.getHeight() >> 1) + chargeOffsetY,
							null);
				}
			}
			// The frame advances once per redraw even when the slot is empty, so with two frames
			// the icon alternates every 300 ms.
			if (++frameIndex >= chargeFrames.length) {
				frameIndex = 0;
			}

		}
	}

	private Paint.FontMetrics fontMetrics;

	protected void drawPercent(Canvas canvas) {
		String text = prefs.getInt("bv", 100) + "%";
		// Ascent is negative and descent positive, and the shift binds after the subtraction, so
		// (height - (ascent + descent)) / 2 puts the text's middle at the view's middle. With a
		// 400 px view, ascent -23 and descent 6, the baseline lands at 208.
		float ascentPlusDescent = fontMetrics.ascent + fontMetrics.descent;
		canvas.drawText(text, 0, text.length(),
				viewWidth >> 1,
				this.viewHeight - (int) ascentPlusDescent >> 1, paint);

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		clockTouched = false;
		// A new thread is made on each surface creation because a finished Thread cannot be
		// restarted; clockTouched is reset so a press from before does not open the clock.
		drawThread = new RedrawThread();
		drawThread.start(); // 开始重绘线程
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The loop only sees the flag at its next check, so up to one more draw-and-sleep cycle
		// can run.
		drawThread.running = false; // 停止重绘线程
	}

	private class RedrawThread extends Thread {
		/**
		 * volatile so that the change made on the UI thread in surfaceDestroyed is seen by this
		 * thread.
		 */
		public volatile boolean running = true; // 是否在运行中

		@Override
		public void run() {
			while (running) {
				Canvas canvas = null;
				try {
					// 锁定整个画布
					canvas = holder.lockCanvas();
					// If lockCanvas returns null, the draw code throws inside onDraw and is caught
					// there; the finally posts only a canvas that was actually locked.
					onDraw(canvas);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (canvas != null) { // 对画布内容进行推送
						holder.unlockCanvasAndPost(canvas);

					}
				}
				try {
					// Sets the pace of about three frames per second, and with it the charging
					// animation's speed.
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			switch (event.getAction()) {
			// A press on the battery opens the style picker at once. A press in clockArea is only
			// remembered, and the clock opens on the matching ACTION_UP.
			case MotionEvent.ACTION_DOWN: {
				if (batteryRect != null
						&& batteryRect.contains((int) event.getX(),
								(int) event.getY())) {
					getContext().startActivity(
							new Intent(getContext(),
									BatteryStyleSelectActivity.class));

				} else {
					if (clockArea != null
							&& clockArea.contains((int) event.getX(),
									(int) event.getY())) {
						clockTouched = true;
					}
				}
			}
				break;
			case MotionEvent.ACTION_UP: {
				if (clockTouched) {
					clockTouched = false;
					getContext().startActivity(
							new Intent(getContext(), NightClockActivity.class));
				}
			}
				break;
			default:
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
		// coming here, which the ACTION_UP branch needs.
		return true;
	}

	public void setMarkerType(int type) {
		markerType = type;
	}

	public int getViewWidth() {
		return viewWidth;
	}

	@Override
	public void onCharging() {
		this.charging = true;

	}

	@Override
	public void onNotCharging() {
		this.charging = false;
	}

	/**
	 * Each skin frees the bitmaps it decoded in configure.
	 */
	public abstract void recycleBitmaps();

}
