/*
 * Supplies the game look for the main screen: a map of per-feature icons, a layout ID, and one
 * decoded list-item bitmap shown in five image views. bindViews and loadDrawables must both run
 * before applyDrawables, which reads the fields they set. recycleDrawables clears the five views
 * and then frees the bitmap they shared.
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
 * 游戏
 */
public class GameTheme implements Theme
{
	private ImageView item1;
	private ImageView item2;
	private ImageView item3;
	private ImageView item4;
	private ImageView item5;
	/**
	 * One drawable is shared by all five item views, so recycling its bitmap affects all of them
	 * at once.
	 */
	private Drawable itemBackground;

	@Override
	public void bindViews(Context context)
	{
		// The context must be an Activity showing theme_game, or the cast fails or the lookups
		// return null.
		item1 = (ImageView) ((Activity) context).findViewById(R.id.iv_listview_item1);
		item2 = (ImageView) ((Activity) context).findViewById(R.id.iv_listview_item2);
		item3 = (ImageView) ((Activity) context).findViewById(R.id.iv_listview_item3);
		item4 = (ImageView) ((Activity) context).findViewById(R.id.iv_listview_item4);
		item5 = (ImageView) ((Activity) context).findViewById(R.id.iv_listview_item5);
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
	 * Decodes a new bitmap on each call; recycleDrawables frees only the one held at that moment.
	 */
	@Override
	public void loadDrawables(Context context, BitmapFactory.Options options)
	{
		itemBackground = new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(),
				R.drawable.listview_item_back_game, options));
	}

	@Override
	public HashMap<String, Integer> getDrawableResources()
	{
		// A new map is built on each call, using the same 13 keys as the other themes.
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		map.put("drawableCall2g", R.drawable.call2g_game);
		map.put("drawableCall3g", R.drawable.call3g_game);
		map.put("drawableListview", R.drawable.listview_back_game);
		map.put("drawableMusic", R.drawable.music_game);
		map.put("drawableStartOff", R.drawable.start_off_game);
		map.put("drawableStartOn", R.drawable.start_on_game);
		map.put("drawableVideo", R.drawable.video_game);
		map.put("drawableWaittime", R.drawable.wait_game);
		map.put("drawableWifi", R.drawable.web_game);
		map.put("drawablesettingon", R.drawable.setting_on_game);
		map.put("drawablesettingoff", R.drawable.setting_off_game);
		map.put("drawableproon", R.drawable.pro_on_game);
		map.put("drawableprooff", R.drawable.pro_off_game);
		return map;
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.theme_game;
	}

	@Override
	public void recycleDrawables()
	{
		// The views are detached before the bitmap is recycled, so none of them draws a recycled
		// bitmap.
		item1.setImageDrawable(null);
		item2.setImageDrawable(null);
		item3.setImageDrawable(null);
		item4.setImageDrawable(null);
		item5.setImageDrawable(null);
		((BitmapDrawable) itemBackground).getBitmap().recycle();
	}

}
