/*
 * Supplies the cool-black look for the main screen: a map of per-feature icons, a layout ID, a
 * list-item bitmap shared by five image views, and a separate bitmap used as the button bar's
 * background. bindViews and loadDrawables must both run before applyDrawables, since it reads the
 * fields they set. recycleDrawables first clears all six views and then frees both bitmaps.
 */
package cn.brirovia.batterysave.international.theme;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.brirovia.batterysave.international.R;

import java.util.HashMap;

/**
 * 酷黑
 */
public class CoolBlackTheme implements Theme
{
	private ImageView item1;
	private ImageView item2;
	private ImageView item3;
	private ImageView item4;
	private ImageView item5;
	/**
	 * This is the button bar container. Unlike the five items, it gets the second bitmap as its
	 * background.
	 */
	private RelativeLayout buttonLayout;
	private Drawable itemBackground;
	private Drawable buttonBackground;

	@Override
	public void bindViews(Context context)
	{
		item1 = (ImageView) ((Activity) context).findViewById(R.id.iv_listview_item1);
		item2 = (ImageView) ((Activity) context).findViewById(R.id.iv_listview_item2);
		item3 = (ImageView) ((Activity) context).findViewById(R.id.iv_listview_item3);
		item4 = (ImageView) ((Activity) context).findViewById(R.id.iv_listview_item4);
		item5 = (ImageView) ((Activity) context).findViewById(R.id.iv_listview_item5);
		// layout_btn must exist in theme_coolblack, or buttonLayout stays null and applyDrawables
		// throws.
		buttonLayout = (RelativeLayout) ((Activity) context).findViewById(R.id.layout_btn);
	}

	@Override
	public void applyDrawables()
	{
		item1.setImageDrawable(itemBackground);
		item2.setImageDrawable(itemBackground);
		item3.setImageDrawable(itemBackground);
		item4.setImageDrawable(itemBackground);
		item5.setImageDrawable(itemBackground);
		// The button bar takes its bitmap as a background, while the five items show theirs as
		// image content.
		buttonLayout.setBackgroundDrawable(buttonBackground);
	}

	/**
	 * Two separate bitmaps are decoded, and recycleDrawables must free both.
	 */
	@Override
	public void loadDrawables(Context context, BitmapFactory.Options options)
	{
		itemBackground = new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(),
				R.drawable.listview_item_back_coolblack, options));
		// The same Options object governs both decodes, so any sample size or config the caller
		// sets applies to both bitmaps.
		buttonBackground = new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(),
				R.drawable.layout_btn_back_coolblack, options));
	}

	@Override
	public HashMap<String, Integer> getDrawableResources()
	{
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		// The keys match the other themes, and only the resource suffix differs.
		map.put("drawableCall2g", R.drawable.call2g_coolblack);
		map.put("drawableCall3g", R.drawable.call3g_coolblack);
		map.put("drawableListview", R.drawable.listview_back_coolblack);
		map.put("drawableMusic", R.drawable.music_coolblack);
		map.put("drawableStartOff", R.drawable.start_off_coolblack);
		map.put("drawableStartOn", R.drawable.start_on_coolblack);
		map.put("drawableVideo", R.drawable.video_coolblack);
		map.put("drawableWaittime", R.drawable.wait_coolblack);
		map.put("drawableWifi", R.drawable.web_coolblack);
		map.put("drawablesettingon", R.drawable.setting_on_coolblack);
		map.put("drawablesettingoff", R.drawable.setting_off_coolblack);
		map.put("drawableproon", R.drawable.pro_on_coolblack);
		map.put("drawableprooff", R.drawable.pro_off_coolblack);
		return map;
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.theme_coolblack;
	}

	@Override
	public void recycleDrawables()
	{
		item1.setImageDrawable(null);
		item2.setImageDrawable(null);
		item3.setImageDrawable(null);
		item4.setImageDrawable(null);
		item5.setImageDrawable(null);
		// The button bar is detached along with the items before either bitmap is recycled, so no
		// view still draws a recycled bitmap.
		buttonLayout.setBackgroundDrawable(null);
		((BitmapDrawable) itemBackground).getBitmap().recycle();
		((BitmapDrawable) buttonBackground).getBitmap().recycle();
	}
}
