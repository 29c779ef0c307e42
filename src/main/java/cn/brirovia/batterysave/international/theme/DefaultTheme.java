/*
 * Shared base for the default-style themes. It supplies the default icon map and one decoded item
 * bitmap, which is set as the background of six linear layouts. Each subclass supplies only
 * getLayoutId. bindViews and loadDrawables must both run before applyDrawables, which reads the
 * fields they set. recycleDrawables clears the six backgrounds and then frees the bitmap.
 */
package cn.brirovia.batterysave.international.theme;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import cn.brirovia.batterysave.international.R;

import java.util.HashMap;

/**
 * 主题模板类 
 */
abstract public class DefaultTheme implements Theme
{
    /**
     * There are six rows here, where the image-view themes have five. Every subclass layout must
     * contain layout_listviewitem1 to 6, or the lookups return null.
     */
    private LinearLayout layoutItem1;
    private LinearLayout layoutItem2;
    private LinearLayout layoutItem3;
    private LinearLayout layoutItem4;
    private LinearLayout layoutItem5;
    private LinearLayout layoutItem6;
    /**
     * A single drawable is set as the background of all six layouts.
     */
    private Drawable itemBackground;

    @Override
    public void loadDrawables(Context context, BitmapFactory.Options options)
    {
        // The caller's Options go straight to the decoder, so any sample size or bitmap config it
        // carries applies here.
        itemBackground = new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.listview_item_back_default, options));
    }

    @Override
    public void bindViews(Context context)
    {
        layoutItem1 = (LinearLayout) ((Activity) context).findViewById(R.id.layout_listviewitem1);
        layoutItem2 = (LinearLayout) ((Activity) context).findViewById(R.id.layout_listviewitem2);
        layoutItem3 = (LinearLayout) ((Activity) context).findViewById(R.id.layout_listviewitem3);
        layoutItem4 = (LinearLayout) ((Activity) context).findViewById(R.id.layout_listviewitem4);
        layoutItem5 = (LinearLayout) ((Activity) context).findViewById(R.id.layout_listviewitem5);
        layoutItem6 = (LinearLayout) ((Activity) context).findViewById(R.id.layout_listviewitem6);
    }

    @Override
    public void applyDrawables()
    {
        // The bitmap is set as each layout's background rather than as image content, so it is
        // sized to fill the layout.
        layoutItem1.setBackgroundDrawable(itemBackground);
        layoutItem2.setBackgroundDrawable(itemBackground);
        layoutItem3.setBackgroundDrawable(itemBackground);
        layoutItem4.setBackgroundDrawable(itemBackground);
        layoutItem5.setBackgroundDrawable(itemBackground);
        layoutItem6.setBackgroundDrawable(itemBackground);
    }

    @Override
    public HashMap<String, Integer> getDrawableResources()
    {
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        map.put("drawableCall2g", R.drawable.call2g_default);
        map.put("drawableCall3g", R.drawable.call3g_default);
        map.put("drawableListview", R.drawable.listview_back_default);
        map.put("drawableMusic", R.drawable.music_default);
        map.put("drawableStartOff", R.drawable.start_off_default);
        map.put("drawableStartOn", R.drawable.start_on_default);
        map.put("drawableVideo", R.drawable.video_default);
        map.put("drawableWaittime", R.drawable.wait_default);
        map.put("drawableWifi", R.drawable.web_default);
        map.put("drawablesettingoff", R.drawable.setting_off_default);
        map.put("drawablesettingon", R.drawable.setting_on_default);
        // The two pro icons use the _def resource suffix, while the other entries use _default.
        map.put("drawableproon", R.drawable.pro_on_def);
        map.put("drawableprooff", R.drawable.pro_off_def);
        return map;
    }

    @Override
    public void recycleDrawables()
    {
        // The backgrounds are removed before the bitmap is recycled, so no layout keeps drawing a
        // recycled bitmap.
        layoutItem1.setBackgroundDrawable(null);
        layoutItem2.setBackgroundDrawable(null);
        layoutItem3.setBackgroundDrawable(null);
        layoutItem4.setBackgroundDrawable(null);
        layoutItem5.setBackgroundDrawable(null);
        layoutItem6.setBackgroundDrawable(null);
        ((BitmapDrawable)itemBackground).getBitmap().recycle();
    }
}
