/*
 * Dialog preference that picks the color stored as "nc_clock_color" in the "batterysave" shared
 * preferences. Building the dialog reads the stored color, with default 0xFF00FF33, and puts a
 * ColorWheelView in a vertical layout. The wheel keeps the current choice as its center paint
 * color and changes it as the user drags on the hue ring or the shading bar. Only a positive close
 * reads that color back and commits it, so cancelling leaves the stored value unchanged.
 * onPrepareDialogBuilder must run before onDialogClosed, because it creates the view the latter
 * reads.
 */
package cn.brirovia.batterysave.international.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 用于设置通知栏的数字颜色，使用色盘进行选色
 * 
 */

public class ColorPickerPreference extends DialogPreference {

	/**
	 * Fired when a press that began on the center circle is released over it. The dialog passes a
	 * listener that does nothing, so saving happens in onDialogClosed instead.
	 */
	public interface OnColorChangedListener {
		void onColorChanged(int color);
	}
	private ColorWheelView colorWheelView;
	private int initialColor;
	int selectedColor;

	public ColorPickerPreference(Context context) {
		this(context, null);
	}

	public ColorPickerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColorPickerPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			// The center color reflects the last touch, even if the center was never tapped.
			selectedColor = colorWheelView.getColor();
			SharedPreferences prefs = this.getContext().getSharedPreferences("batterysave",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("nc_clock_color", selectedColor);
			// commit writes synchronously, so the value is stored by the time this returns.
			editor.commit();
		}
	}

	/***
	 * 选色盘
	 * 
	 */

	private static class ColorWheelView extends View {

		/**
		 * wheelSize is both the ring's outer radius and the distance of its center from the view's
		 * top-left corner. These defaults are replaced in the constructor by density.
		 */
		private int wheelSize = 100;
		private int barBaseY = 100;
		private int centerRadius = 30;
		private int barTopMargin = 30;
		private int barBottomMargin = 10;
		private Paint wheelPaint;
		private Paint centerPaint;
		private Paint barPaint;
		private int[] gradientColors;
		/**
		 * When true, the next onDraw rebuilds the bar gradient around the center color. A pick
		 * from the bar sets it false so that frame keeps the old gradient, and every onDraw sets
		 * it true again.
		 */
		private boolean gradientDirty;
		/**
		 * Begins and ends with red so the sweep and the interpolation meet without a seam at angle
		 * zero.
		 */
		private final int hueColors[] = { 0xFFFF0000, 0xFFFF00FF, 0xFF0000FF,
				0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000 };
		private OnColorChangedListener listener;
		private boolean pressedInCenter;
		/**
		 * pressedInCenter marks a press that began on the center. centerActive tells whether the
		 * finger is still over it, drawing the highlight ring opaque or at half alpha.
		 */
		private boolean centerActive;

		ColorWheelView(Context context, OnColorChangedListener listener, int color) {
			super(context);
			this.listener = listener;
			// The sweep is centered at the origin, which onDraw moves to the ring center with a
			// canvas translation.
			Shader s = new SweepGradient(0, 0, hueColors, null);
			wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			wheelPaint.setShader(s);
			wheelPaint.setStyle(Paint.Style.STROKE);
			wheelPaint.setStrokeWidth(55);
			centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			centerPaint.setColor(color);
			centerPaint.setStrokeWidth(5);
			// The bar runs black, current color, white. Slot 1 is overwritten with the center
			// color whenever the gradient is rebuilt.
			gradientColors = new int[] { 0xFF000000, color, 0xFFFFFFFF };

			barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			barPaint.setStrokeWidth(10);
			gradientDirty = true;
			DisplayMetrics dm = this.getResources().getDisplayMetrics();
			//设置缩放比例
			if (dm.densityDpi >= 240) {
				wheelSize = 150;
				barBaseY = 150;
				barTopMargin = 50;
				barBottomMargin = 20;
			} else if (dm.densityDpi < 240 && dm.densityDpi >= 160) {
				wheelSize = 100;
				barBaseY = 100;
				barTopMargin = 30;
				barBottomMargin = 10;
			} else if (dm.densityDpi < 160) {
				wheelSize = 70;
				barBaseY = 70;
				barTopMargin = 30;
				barBottomMargin = 10;
				// A thinner ring fits the smaller radius on low-density screens.
				wheelPaint.setStrokeWidth(32);
			}
		}

		public int getColor() {
			return centerPaint.getColor();
		}

		@Override protected void onDraw(Canvas canvas) {
			// Radius of the stroke's middle line, so the ring's outer edge lands on wheelSize.
			// With 100 and stroke 55, r is 72.5 and the ring spans 45 to 100.
			float r = wheelSize - wheelPaint.getStrokeWidth() * 0.5f;
			canvas.translate(wheelSize, wheelSize);
			int color = centerPaint.getColor();
			// painting gradient bar below center
			if (gradientDirty) {
				gradientColors[1] = color;
				// The gradient spans x from -100 to 100 in fixed pixels, independent of wheelSize,
				// matching the bar width used for touch.
				barPaint.setShader(new LinearGradient(-100, 0, 100, 0,
						gradientColors, null,
						Shader.TileMode.CLAMP));
			}
			canvas.drawOval(new RectF(-r, -r, r, r), wheelPaint);
			canvas.drawCircle(0, 0, centerRadius, centerPaint);
			// Spans x -100 to 100 and y between barBaseY plus each margin, the same band
			// onTouchEvent treats as the bar.
			canvas.drawRect(new RectF(-100, barBaseY + barTopMargin, 100, barBaseY
					+ barBottomMargin), barPaint);
			// While a center press is held, an outer ring is drawn around the center swatch.
			if (pressedInCenter) {
				centerPaint.setStyle(Paint.Style.STROKE);
				if (centerActive) {
					centerPaint.setAlpha(0xFF);
				} else {
					centerPaint.setAlpha(0x80);
				}
				canvas.drawCircle(0, 0, centerRadius + centerPaint.getStrokeWidth(),
						centerPaint);
				// restore
				centerPaint.setStyle(Paint.Style.FILL);
				// setAlpha altered the alpha held in the paint's color, which getColor would
				// report, so the saved color is put back.
				centerPaint.setColor(color);
			}
			gradientDirty = true;
		}

		@Override protected void onMeasure(int widthMeasureSpec,
				int heightMeasureSpec) {		 
			// Width is the ring diameter. Height is twice barBaseY plus 25, so the default 100
			// gives 250, below the bar's lowest edge at 230.
			setMeasuredDimension(wheelSize * 2,
					(barBaseY + 25) * 2);
		}

		private int lerp(int a, int b, float t) {  
			// Rounds the blend: a = 0, b = 255, t = 0.5 gives round(127.5) = 128.
			return Math.round((b - a) * t) + a;
		}
		/**
		 * 简单的色彩插值
		 * @param colors
		 * @param unit
		 * @return
		 */
		private int interpolateColor(int[] colors, float unit) {		 
			// Clamps unit to the end stops, otherwise scales it over the gaps. With seven hue
			// stops, unit 0.25 gives 1.5, so the color falls halfway between stops 1 and 2.
			if (unit <= 0) {
				return colors[0];
			}
			if (unit >= 1) {
				return colors[colors.length - 1];
			}
			float p = unit * (colors.length - 1);
			int i = (int) p;
			p -= i;

			// now p is just the fractional part [0...1) and i is the index
			int c0 = colors[i];
			// i + 1 stays in range because unit is below 1 here, keeping p under length - 1.
			int c1 = colors[i + 1];
			int a = lerp(Color.alpha(c0), Color.alpha(c1), p);
			int r = lerp(Color.red(c0), Color.red(c1), p);
			int g = lerp(Color.green(c0), Color.green(c1), p);
			int b = lerp(Color.blue(c0), Color.blue(c1), p);

			return Color.argb(a, r, g, b);
		}

		@Override public boolean onTouchEvent(MotionEvent event) {
			boolean needsRedraw = false;
			// y is offset by barBaseY rather than wheelSize. Every density branch sets the two
			// equal, so both point at the ring center.
			float x = event.getX() - wheelSize;
			float y = event.getY() - barBaseY;

			// centre
			double distance = Math.sqrt(x * x + y * y);
			// The center swatch is hit within centerRadius of the ring center.
			boolean onCentre = (distance <= centerRadius);
			boolean onBar = false;

			// With the defaults, the bar band is x from -100 to 100 and y from 110 to 130 below
			// the center.
			if (x <= 100 & x >= -100) {
				if (y <= barBaseY + barTopMargin
						&& y >= barBaseY + barBottomMargin) {
					onBar = true;
				}
			}

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Whether the press started on the center decides how every later move and the
				// release are handled.
				pressedInCenter = onCentre;
				if (onCentre) {
					centerActive = true;
					needsRedraw = true;
					break;
				}
				// a press outside the centre picks a colour like a move
			case MotionEvent.ACTION_MOVE:
				if (pressedInCenter) {
					// A center press changes no color; it only toggles the highlight as the finger
					// leaves or returns.
					if (centerActive != onCentre) {
						centerActive = onCentre;
						needsRedraw = true;
					}
				} else {
					if (onBar) {
						int c0, c1;
						float p;
						// The left half blends black toward the current color and the right half
						// the current color toward white. At x = -50, p is 0.5, halfway from
						// black.
						if (x < 0) {
							c0 = gradientColors[0];
							c1 = gradientColors[1];
							p = (x + 100.0f) / 100;
						} else {
							c0 = gradientColors[1];
							c1 = gradientColors[2];
							p = x / 100.0f;
						}
						int a = lerp(Color.alpha(c0), Color.alpha(c1), p);
						int r = lerp(Color.red(c0), Color.red(c1), p);
						int g = lerp(Color.green(c0), Color.green(c1), p);
						int b = lerp(Color.blue(c0), Color.blue(c1), p);
						centerPaint.setColor(Color.argb(a, r, g, b));
						gradientDirty = false;
						needsRedraw = true;
					} else {
						// Any point off the bar, even outside the ring or inside the center, picks
						// a hue from its angle alone. An angle of -π/2 gives -0.25, then 0.75.
						float angle = (float) Math.atan2(y, x);
						// need to turn angle [-PI ... PI] into unit [0....1]
						float unit = angle / 6.283185f;
						if (unit < 0) {
							unit += 1;
						}

						int color = interpolateColor(hueColors, unit);
						centerPaint.setColor(color);
						needsRedraw = true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (pressedInCenter) {
					if (onCentre) {
						// Releasing elsewhere just clears the highlight without notifying the
						// listener.
						listener.onColorChanged(centerPaint.getColor());
					}
					pressedInCenter = false;
					needsRedraw = true;
				}
				break;
			}

			if (needsRedraw) {
				invalidate();
			}
			// Claiming every event keeps move and up events arriving for the whole gesture.
			return true;
		}
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);
		OnColorChangedListener noOpListener = new OnColorChangedListener() {    
			public void onColorChanged(int color) {    
			}  
		};    
		SharedPreferences setting=this.getContext().getSharedPreferences("batterysave", 
				Context.MODE_PRIVATE);
		initialColor=setting.getInt("nc_clock_color",0xFF00FF33);
		LinearLayout layout=new LinearLayout(getContext());
		layout.setPadding(20, 20, 20, 20);
		layout.setOrientation(LinearLayout.VERTICAL);
		// A new wheel is made each time the dialog is built, starting from the stored color.
		colorWheelView = new ColorWheelView(getContext(), noOpListener, initialColor);
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity=Gravity.CENTER;
		colorWheelView.setLayoutParams(layoutParams);
		layout.addView(colorWheelView);
		layout.setId(android.R.id.widget_frame);
		builder.setView(layout);
	}
}
