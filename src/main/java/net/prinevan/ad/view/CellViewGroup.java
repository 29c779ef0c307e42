/*
 * Lays out one tappable AsyncTextView per AppBean as a grid. If the first bean is marked top, its
 * view spans a full-width row, and the rest follow three to a row in square cells of 80 times the
 * screen density. Each view's tag holds its AppBean, which onMeasure, onLayout and onClick read
 * back to choose sizes and to act on taps. A tap opens the bean's market link and reports the
 * click through BIInterface.
 */
package net.prinevan.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Date;

import net.prinevan.ad.bean.AppBean;
import net.prinevan.ad.constant.AdLayoutConstant.AdType;
import net.prinevan.ad.util.BIInterface;
import net.prinevan.ad.util.Utils;

public class CellViewGroup  extends ViewGroup implements OnClickListener{
	
	private final int LEFT = 5;//每个小格子左边的距离
	private final int TOP = 5;//每个小格子顶边的距离
	
	private float density;
	public static final int ICON_WIDTH= 80;
	public static final int ICON_HEIGHT = 80;
    
    private int mWidth;
    private int mHeight;
    
    private DisplayMetrics dm = null;
    
    private final int TEXT_LENGTH = 9;
    
	/**
	 * appList must hold only AppBean items, since each one is cast. The list is read only during
	 * construction, so later changes to it do not alter the views.
	 */
	public CellViewGroup(Context context, ArrayList appList) {
		super(context);
		init(context,appList);
	}

	private void init(Context context, ArrayList appList)
    {	
		dm = context.getResources().getDisplayMetrics();
		
    	density = dm.density;
        mWidth = (int)(ICON_WIDTH * density); 
        mHeight = (int)(ICON_HEIGHT * density); 	
        
        
        int cnt = appList.size();
        for (int i = 0; i < cnt; i++) {
			AsyncTextView textView = new AsyncTextView(context);
			textView.setDensity(density);
			String text = ((AppBean)appList.get(i)).getName();
			textView.setText(((AppBean)appList.get(i)).getName());
			textView.setUrl(((AppBean)appList.get(i)).getIconUrl());
			textView.setTag(appList.get(i));
			textView.setTextColor(Color.WHITE);
			textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			textView.setSingleLine();
			
			// Names of non-top beans are cut by stringformat to a budget of 9 units plus "...";
			// top names keep their full text.
			if(!((AppBean)appList.get(i)).isTop()){
				textView.setEllipsize(TextUtils.TruncateAt.END);
				textView.setText(Utils.stringformat(text,TEXT_LENGTH));
			}else{
				textView.setText(text);
			}
			textView.setGravity(Gravity.CENTER);
			
			// Text size depends on exact pixel dimensions in either orientation; every other
			// screen uses 8 times density.
			if(is320x480()){
				 textView.setTextSize(15 * density );
				 
			}else if(is720x1280()){
				 textView.setTextSize(7 * density );
			}else{
				textView.setTextSize(8 * density);
			}
			
			textView.setOnClickListener(this);
			addView(textView);
		}
    }
	

	private boolean is320x480(){
		if(dm.widthPixels == 320 && dm.heightPixels == 480 
			   || dm.widthPixels == 480&& dm.heightPixels == 320 ){
			return true;
		}else{
			return false;
		}
    }
    private boolean is720x1280(){
		if(dm.widthPixels == 720 && dm.heightPixels == 1280 
			   || dm.widthPixels == 1280&& dm.heightPixels == 720 ){
			return true;
		}else{
			return false;
		}
    }
	
	private boolean isMainApp(View child)
	{
		return ((AppBean) child.getTag()).isTop();
	}
    
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
		int cnt = getChildCount();
		for (int i = 0; i < cnt; i++)
		{
			View child = getChildAt(i);
			// Top cells take the group's current width, and every cell is mHeight tall.
			if (isMainApp(child))
			{				
				child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
			}
			else
			{
				child.measure(MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
			}
		}
	}

	 protected String getActvityName() {
		return getContext().getClass().getName();
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int _t = 0;
		int _l = (int) (LEFT * density);
		int standardLeft = _l;
		int cnt = getChildCount();
		int i,j,k;
		if (cnt > 0)
		{
			View child = getChildAt(0);
			if (isMainApp(child))
			{
				i = 1;

				// Only the first child is checked for top. If it is, it spans from the left inset
				// to the right edge, and the grid starts one row plus a gap lower.
				child.layout(_l, _t, getWidth(), _t + mHeight);
				_t += mHeight + TOP * density;			
			}
			else
			{
				
				i = 0;
			}

			//左右布局，排三个
			for (; i < cnt; i = k + 1) {
				// A GONE child is skipped but still uses one of the three slots, so that row shows
				// fewer cells. With density 1.5, cells are 120 px wide and start at x 7, 134 and
				// 261, because each step adds 127.5 and the sum is truncated; rows step down 127
				// px.
				for (j = i; j < (3 + i) && j < cnt; j++)
				{
					child = getChildAt(j);
					if (child.getVisibility() == View.GONE)
						continue;
					child.layout(_l, _t, _l + mWidth, _t + mHeight);
					
					_l += mWidth + LEFT * density;
					
				}

				k = j - 1;
				_t += mHeight + TOP * density;
				_l = standardLeft;
			}
		}
	}
	
	public void onClick(View v) {
		AppBean bean= (AppBean)v.getTag();
		if(bean != null){
			Utils.enterPage(bean.getMarketUrl(), getContext());
			
			// Push beans report click type 1 and ad type 2; all others report 2 and 1.
			int appClikType = 0;
			// app is Push?
			if (bean.isPush()) {
				appClikType = 1;
			} else {
				appClikType = 2;
			}
			// get ad type
			int adType = 0;
			if (bean.isPush()) {
				adType = 2;
			} else {
				adType = 1;
			}
			// getActvityName gives the class of the view's context, which names the host activity
			// when that context is one.
			BIInterface.adClick(v.getContext(),
					new Date(), bean.getId(), bean.getPlanId(), BIInterface
							.getAdType(adType, 3),
					appClikType, getActvityName());
			BIInterface.uploadAnalysisLogClick(bean.getId(),
					bean.getPlanId(),
					AdType.getTarget(adType, 3, 1));
		}
	}
	
}
