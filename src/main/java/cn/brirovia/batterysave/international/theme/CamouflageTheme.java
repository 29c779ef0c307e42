/*
 * Supplies the camouflage look for the main screen: a map of per-feature icon resources, a layout
 * ID, and one decoded list-item bitmap shown in five image views. applyDrawables reads the views
 * set by bindViews and the drawable set by loadDrawables, so both must run first. recycleDrawables
 * detaches the five views and then frees that shared bitmap.
 */
package cn.brirovia.batterysave.international.theme;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.brirovia.batterysave.international.R;

import java.util.HashMap;

/**
 * 迷彩
 */
public class CamouflageTheme implements Theme
{
	/**
	 * These five fields stay null until bindViews runs, and applyDrawables and recycleDrawables
	 * would then throw.
	 */
	private ImageView item1;
	private ImageView item2;
	private ImageView item3;
	private ImageView item4;
	private ImageView item5;
	/**
	 * A single BitmapDrawable is shared by all five item views.
	 */
	private Drawable itemBackground;
	
	@Override
	public void bindViews(Context context)
	{
		// The context is cast to Activity, so any other kind of Context throws ClassCastException
		// here.
		item1 = (ImageView) ((Activity)context).findViewById(R.id.iv_listview_item1);
		item2 = (ImageView) ((Activity)context).findViewById(R.id.iv_listview_item2);
		item3 = (ImageView) ((Activity)context).findViewById(R.id.iv_listview_item3);
		item4 = (ImageView) ((Activity)context).findViewById(R.id.iv_listview_item4);
		item5 = (ImageView) ((Activity)context).findViewById(R.id.iv_listview_item5);
	}

	@Override
	public void applyDrawables()
	{
		item1.setImageDrawable(itemBackground);
		item2.setImageDrawable(itemBackground);
		item3.setImageDrawable(itemBackground);
		item4.setImageDrawable(itemBackground);
		item5.setImageDrawable(itemBackground);
	}

	/**
	 * Decodes a new bitmap on every call, and recycleDrawables frees only the most recent one.
	 */
	@Override
	public void loadDrawables(Context context, BitmapFactory.Options options)
	{
		itemBackground = new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(),
				R.drawable.listview_item_back_camouflage, options));
	}

	@Override
	public HashMap<String, Integer> getDrawableResources()
	{
		// A new map is built on each call. The same 13 keys are used by the other themes here, so
		// a caller can look up one name in any of them.
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		map.put("drawableCall2g", R.drawable.call2g_camouflage);
		map.put("drawableCall3g", R.drawable.call3g_camouflage);
		map.put("drawableListview", R.drawable.listview_back_camouflage);
		map.put("drawableMusic", R.drawable.music_camouflage);
		map.put("drawableStartOff", R.drawable.start_off_camouflage);
		map.put("drawableStartOn", R.drawable.start_on_camouflage);
		map.put("drawableVideo", R.drawable.video_camouflage);
		map.put("drawableWaittime", R.drawable.wait_camouflage);
		map.put("drawableWifi", R.drawable.web_camouflage);
		map.put("drawablesettingon", R.drawable.setting_on_camouflage);
		map.put("drawablesettingoff", R.drawable.setting_off_camouflage);
		map.put("drawableproon", R.drawable.pro_on_camouflage);
		map.put("drawableprooff", R.drawable.pro_off_camouflage);
		return map;
	}

	@Override
	public int getLayoutId()
	{
		// The views looked up in bindViews must exist in this layout, or they come back null.
		return R.layout.theme_camouflage;
	}

	@Override
	public void recycleDrawables()
	{
		// The views are cleared before the bitmap is recycled, so none of them keeps drawing a
		// recycled bitmap.
		item1.setImageDrawable(null);
		item2.setImageDrawable(null);
		item3.setImageDrawable(null);
		item4.setImageDrawable(null);
		item5.setImageDrawable(null);
		((BitmapDrawable)itemBackground).getBitmap().recycle();
	}

}
