/*
 * Draws two wrapped white text blocks, one in an upper box and one in a lower box. The boxes are
 * defined on a fixed 480x800 design canvas. On each draw, the view scales both boxes to its real
 * size, rewraps each text to its box width, and centres the lines vertically inside the box.
 */
package cn.brirovia.batterysave.international.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import cn.brirovia.batterysave.international.R;

import java.util.ArrayList;

/**
 * 用来输出上下两段引导文本
 */
public class GuideView extends View
{

	/**
	 * The design width and height are the reference size that the box coordinates below are
	 * written in.
	 */
	private final int designWidth = 480;

	private final int designHeight = 800;

	private Paint textPaint = new Paint();

	private ArrayList<Integer> topLines = new ArrayList<Integer>();

	private ArrayList<Integer> bottomLines = new ArrayList<Integer>();

	private String topText;
	private String bottomText;

	/**
	 * Design-space boxes for the upper and lower text.
	 */
	private final Rect topRect = new Rect(33, 65, 445, 272);
	private final Rect bottomRect = new Rect(33, 510, 445, 680);
	private float lineHeight;
	
	private final Rect scaledTopRect = new Rect();
	private final Rect scaledBottomRect = new Rect();

	public GuideView(Context context)
	{
		super(context);
	}

	/**
	 * Only this constructor loads both texts and sets up the paint and line height.
	 */
	public GuideView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		topText = getResources().getString(R.string.guide_four_msg);
		bottomText = getResources().getString(R.string.guide_one_msg);

		textPaint.setAntiAlias(true);
		textPaint.setColor(0xFFFFFFFF);
		DisplayMetrics metrices = getResources().getDisplayMetrics();

		// Four density tiers pick the text size. The first test catches twice high density and
		// above before the plain high tier.
		if (metrices.densityDpi >= DisplayMetrics.DENSITY_HIGH * 2)
		{
			textPaint.setTextSize(48);
		}
		else if (metrices.densityDpi >= DisplayMetrics.DENSITY_HIGH)
		{
			textPaint.setTextSize(23);
		}
		else if (metrices.densityDpi < DisplayMetrics.DENSITY_HIGH
				&& metrices.densityDpi >= DisplayMetrics.DENSITY_MEDIUM)
		{
			textPaint.setTextSize(15);
		}
		else if (metrices.densityDpi < DisplayMetrics.DENSITY_MEDIUM)
		{
			textPaint.setTextSize(10);
		}

		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		// Line height spans from ascent to bottom, which is enough room for descenders.
		lineHeight = fontMetrics.bottom - fontMetrics.ascent;
	}

	public GuideView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// Each ratio is design size over actual size, so dividing a design coordinate by it scales
		// it to the view. At 960x1600 both ratios are 0.5, and the top box becomes (66, 130, 890,
		// 544).
		float ratioW = (float) designWidth / getWidth();
		float ratioH = (float) designHeight / getHeight();

		scaledTopRect.set((int) (topRect.left / ratioW), (int) (topRect.top / ratioH), (int) (topRect.right / ratioW), (int) (topRect.bottom / ratioH));
		scaledBottomRect.set((int) (bottomRect.left / ratioW), (int) (bottomRect.top / ratioH), (int) (bottomRect.right / ratioW), (int) (bottomRect.bottom / ratioH));

    	// Rewrapping on every draw keeps the breaks matched to the current scaled width.
    	wrapLines(topText, scaledTopRect, topLines);
    	wrapLines(bottomText, scaledBottomRect, bottomLines);		
		
		// 绘制文本行
		drawLines(canvas, topText, scaledTopRect, topLines);
		drawLines(canvas, bottomText, scaledBottomRect, bottomLines);
	}

	private void drawLines(Canvas canvas, String text, Rect rect, ArrayList<Integer> lines)
	{
		int lineStart = 0;
	    // Half the unused height goes above the first line. The trailing zero entry from wrapLines
	    // counts as a line here.
	    float topPadding = (rect.height() - lineHeight * lines.size()) / 2;
		for (int i = 0; i < lines.size(); i++)
		{
			// Baselines step down one lineHeight at a time from the padded top.
			canvas.drawText(text, lineStart, lineStart + lines.get(i), rect.left, rect.top + topPadding + lineHeight * (i + 1), textPaint);
			lineStart += lines.get(i);
		}
	}
	
    /**
     * Fills lines with character counts that fit the rect width, stopping after breakText returns
     * 0. That final 0 is kept in the list.
     */
    private void wrapLines(String text, Rect rect, ArrayList<Integer> lines){
    	lines.clear();
		int lineStart = 0;
		int lineLength;

		do
		{
		    lineLength = textPaint.breakText(text, lineStart, text.length(), true, rect.width(), new float[0]);
			lines.add(lineLength);
			lineStart += lineLength;
		}while (lineLength > 0);
    }
}
