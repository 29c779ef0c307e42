/*
 * Supplies the wood skin's look to the theme-switching code. That look is the layout id, a
 * name-to-resource map of icons, and two decoded backgrounds, which it puts on five list item
 * images and the button bar of the current activity. Views found by bindViews and drawables made
 * by loadDrawables are held in fields, which applyDrawables and recycleDrawables then use.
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
 * Theme for the wood skin. Call bindViews on the activity before applyDrawables, and loadDrawables
 * before applyDrawables or recycleDrawables.
 */
public class WoodTheme implements Theme {

	/**
	 * Filled by bindViews from the activity's content; each is null if the layout lacks that id.
	 */
	private ImageView listItemImage1, listItemImage2, listItemImage3,
			listItemImage4, listItemImage5;
	private RelativeLayout buttonLayout;
	/**
	 * Owned by this theme: each wraps a bitmap decoded in loadDrawables and recycled in
	 * recycleDrawables.
	 */
	private Drawable itemDrawable, buttonDrawable;

	@Override
	public void bindViews(Context context) {
		this.listItemImage1 = (ImageView) ((Activity) context)
				.findViewById(R.id.iv_listview_item1);
		this.listItemImage2 = (ImageView) ((Activity) context)
				.findViewById(R.id.iv_listview_item2);
		this.listItemImage3 = (ImageView) ((Activity) context)
				.findViewById(R.id.iv_listview_item3);
		this.listItemImage4 = (ImageView) ((Activity) context)
				.findViewById(R.id.iv_listview_item4);
		this.listItemImage5 = (ImageView) ((Activity) context)
				.findViewById(R.id.iv_listview_item5);
		this.buttonLayout = (RelativeLayout) ((Activity) context)
				.findViewById(R.id.layout_btn);
	}

	@Override
	public void applyDrawables() {
		// All five images share the one itemDrawable instance, so they show the same bitmap.
		this.listItemImage1.setImageDrawable(itemDrawable);
		this.listItemImage2.setImageDrawable(itemDrawable);
		this.listItemImage3.setImageDrawable(itemDrawable);
		this.listItemImage4.setImageDrawable(itemDrawable);
		this.listItemImage5.setImageDrawable(itemDrawable);
		this.buttonLayout.setBackgroundDrawable(buttonDrawable);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void loadDrawables(Context context, BitmapFactory.Options opt) {
		// Decoded with the caller's options, so scaling follows whatever inDensity the caller set.
		// The single-argument BitmapDrawable constructor is the deprecated one, hence the
		// suppression.
		itemDrawable = new BitmapDrawable(
				BitmapFactory.decodeResource(context.getResources(),
						R.drawable.listview_item_back_wood, opt));
		buttonDrawable = new BitmapDrawable(
				BitmapFactory.decodeResource(context.getResources(),
						R.drawable.layout_btn_back_wood, opt));

	}

	@Override
	public HashMap<String, Integer> getDrawableResources() {
		// A fresh map on each call. Callers look icons up by these string keys, and a missing key
		// gives null from get.
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		map.put("drawableCall2g", R.drawable.call2g_wood);
		map.put("drawableCall3g", R.drawable.call3g_wood);
		map.put("drawableListview", R.drawable.listview_back_wood);
		map.put("drawableMusic", R.drawable.music_wood);
		map.put("drawableStartOff", R.drawable.start_off_wood);
		map.put("drawableStartOn", R.drawable.start_on_wood);
		map.put("drawableVideo", R.drawable.video_wood);
		map.put("drawableWaittime", R.drawable.wait_wood);
		map.put("drawableWifi", R.drawable.web_wood);
		map.put("drawablesettingon", R.drawable.setting_off_wood);
		map.put("drawablesettingoff", R.drawable.setting_off_wood);
		map.put("drawableproon", R.drawable.pro_on_wood);
		map.put("drawableprooff", R.drawable.pro_off_wood);
		return map;
	}

	@Override
	public int getLayoutId() {
		return R.layout.theme_wood;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void recycleDrawables() {
		// Views are detached from the drawables before the bitmaps are recycled, so no view is
		// left holding a recycled bitmap to draw.
		this.listItemImage1.setImageDrawable(null);
		this.listItemImage2.setImageDrawable(null);
		this.listItemImage3.setImageDrawable(null);
		this.listItemImage4.setImageDrawable(null);
		this.listItemImage5.setImageDrawable(null);
		this.buttonLayout.setBackgroundDrawable(null);
		((BitmapDrawable) itemDrawable).getBitmap().recycle();
		((BitmapDrawable) buttonDrawable).getBitmap().recycle();
	}

}
