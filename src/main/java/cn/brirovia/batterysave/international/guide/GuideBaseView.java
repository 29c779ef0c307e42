/*
 * Base image view for a guide screen. It draws an exit image in the top-right corner, an optional
 * click image, an arrow and a black text box near the bottom holding a wrapped message.
 * showMessage must run before drawing: it splits the message into line lengths and sizes the text
 * box from them, and onDraw replays those lengths. onSizeChanged positions the exit area, and
 * touches that land in the exit or click area are reported to the GuideClickListener.
 */
package cn.brirovia.batterysave.international.guide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageView;

import cn.brirovia.batterysave.international.R;

import java.util.ArrayList;

public abstract class GuideBaseView extends ImageView {
	/**
	 * 信息文本区域
	 */
	private Rect messageRect = new Rect();
	/**
	 * 信息
	 */
	private String message;
	/**
	 * 退出点击区域
	 */
	private Rect exitRect;
	/**
	 * 文本画笔
	 */
	private Paint textPaint = new Paint();
	/**
	 * 矩形画笔
	 */
	private Paint rectPaint = new Paint();
	/**
	 * 文本行高
	 */
	private float lineHeight;
	/**
	 * 每行文本字符数
	 */
	private ArrayList<Integer> lineBreaks = new ArrayList<Integer>();
	/**
	 * 状态栏高度
	 */
	private int statusBarHeight;
	/**
	 * 文本框离底边距离
	 */
	private int bottomMargin = 80;
	/**
	 * 退出按钮背景
	 */
	private Bitmap exitBitmap;
	/**
	 * 引导点击按钮
	 */
	private Bitmap clickBitmap;
	/**
	 * 指向箭头
	 */
	private Bitmap arrowBitmap;
	/**
	 * 引导点击点
	 */
	private Rect clickRect;
	/**
	 * 点击监听器
	 */
	private GuideClickListener guideClickListener;
	
    /**
     * Only this constructor sets the background, text size, bottom margin and bitmaps. With the
     * attribute constructors, the bitmaps stay null and onDraw skips them.
     */
    public GuideBaseView(Context context) {
		super(context);
		setBackgroundResource(R.drawable.guide_background);
		try {
			DisplayMetrics  metrices = getResources().getDisplayMetrics();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Three density tiers choose the decode density for the bitmaps, the text size and the
			// text box's gap from the bottom edge.
			if(metrices.densityDpi>=DisplayMetrics.DENSITY_HIGH){
				options.inDensity = DisplayMetrics.DENSITY_HIGH;
				textPaint.setTextSize(20);
				bottomMargin = 100;
			}else if(metrices.densityDpi<DisplayMetrics.DENSITY_HIGH&&metrices.densityDpi>=DisplayMetrics.DENSITY_MEDIUM){
				options.inDensity = 320;
				textPaint.setTextSize(16);
				bottomMargin = 80;
			}else if(metrices.densityDpi<DisplayMetrics.DENSITY_MEDIUM){
				options.inDensity = 380;
				textPaint.setTextSize(10);
				bottomMargin = 50;
			}
			exitBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.guide_exit,options);
			clickBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.guide_click,options);
			arrowBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.guide_arrow,options);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch(OutOfMemoryError e){
			e.printStackTrace();
		}
	}

    public GuideBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    public GuideBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	/**
	 * 显示信息
	 */
	protected void showMessage(int id){
		// The box is 4/5 of the screen width and centred: on a 480 px wide screen it is 384 px
		// wide, with its left edge at 48.
		message = getResources().getString(id);
		rectPaint.setColor(Color.BLACK);
		textPaint.setColor(Color.WHITE);
		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		lineHeight = fontMetrics.bottom-fontMetrics.ascent;
		DisplayMetrics  metrices = getResources().getDisplayMetrics();
		int messageRectWidth = metrices.widthPixels*4/5;
		lineBreaks.clear();
		int lineStart = 0;
		int lineLength;
		// breakText returns how many characters fit from lineStart. The loop stops only when it
		// returns 0, and that 0 is also appended, so lineBreaks ends with one zero entry that the
		// box height counts.
		do{
			lineLength = textPaint.breakText(message, lineStart, message.length(), true, messageRectWidth, new float[0]);
			lineBreaks.add(lineLength);
			lineStart+=lineLength;
		}while(lineLength>0);
		// The bottom sits bottomMargin above the screen bottom, and the box grows upward one
		// lineHeight per entry. For a height of 800, margin 80, lineHeight 20 and 3 entries, top =
		// 800-60-80 = 660 and bottom = 720.
		messageRect.set((metrices.widthPixels-messageRectWidth)/2
				       , (int)(metrices.heightPixels-lineHeight*lineBreaks.size()-bottomMargin)
				        ,(metrices.widthPixels-messageRectWidth)/2+messageRectWidth
				        ,metrices.heightPixels-bottomMargin
				       );
	}
	
	
	
	 public GuideClickListener getGuideClickListener() {
		return guideClickListener;
	}

	public void setGuideClickListener(GuideClickListener guideClickListener) {
		this.guideClickListener = guideClickListener;
	}

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	super.onSizeChanged(w, h, oldw, oldh);
    	// A zero size would put the exit area at the wrong place, so only real sizes update it.
    	if(w>0&&h>0){
    		Rect frame = new Rect();
    		getWindowVisibleDisplayFrame(frame);
    		statusBarHeight = frame.top;
    		// The exit area is the exit bitmap's own size, pinned to the view's top-right corner.
    		if(exitBitmap!=null)
    		 exitRect = new Rect(w-exitBitmap.getWidth(),0,w,exitBitmap.getHeight());
    	}
    }

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Images come first and the box and text last, so text stays on top of the arrow.
		if(exitBitmap!=null&&exitRect!=null){
			canvas.drawBitmap(exitBitmap, exitRect.left, exitRect.top, null);
		}
		if(clickBitmap!=null&&clickRect!=null){
			canvas.drawBitmap(clickBitmap, clickRect.left, clickRect.top, null);
		}
		//绘制箭头
		if(arrowBitmap!=null&&clickRect!=null&&messageRect!=null){
			// The tilt is the angle whose sine is the vertical gap between the click point and the
			// box centre over the arrow's width. A gap of 50 with a width of 100 gives asin(0.5),
			// which is 30 degrees.
			double angle = Math.toDegrees(Math.asin((double) Math.abs(clickRect.centerY()-messageRect.centerY())/arrowBitmap.getWidth()));
			canvas.save();
			// Rotating by the negated angle about the box centre turns the arrow counterclockwise,
			// so it rises from the centre toward the right.
			canvas.rotate(-(float)angle,messageRect.exactCenterX(),messageRect.exactCenterY());
			canvas.drawBitmap(arrowBitmap, messageRect.exactCenterX(), messageRect.exactCenterY()-arrowBitmap.getHeight()/2, null);
			canvas.restore();
		}
		//绘制文本框
		canvas.drawRect(messageRect, rectPaint);
		//绘制文本行
		int lineStart = 0; 
		for(int i=0;i<lineBreaks.size();i++){
			// Each baseline is one lineHeight lower, starting from the box top. The trailing zero
			// entry draws an empty range.
			canvas.drawText(message,lineStart,lineStart+lineBreaks.get(i),messageRect.left,messageRect.top+lineHeight*(i+1),textPaint);
			lineStart+=lineBreaks.get(i);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is examined. The two area checks are independent, so a point inside
		// both fires both callbacks.
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:{
			//处理退出点击事件
			 if(exitRect!=null&&exitRect.contains((int)event.getX(),(int)event.getY())&&guideClickListener!=null){
				 guideClickListener.onExitClick();
			 }
			 if(clickRect!=null&&clickRect.contains((int)event.getX(),(int)event.getY())&&guideClickListener!=null){
				guideClickListener.onTargetClick();
			 }
			break;
		}
		}
		return super.onTouchEvent(event);
	}

}
