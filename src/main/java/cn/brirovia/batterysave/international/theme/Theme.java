package cn.brirovia.batterysave.international.theme;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.util.HashMap;

/**
 * 这是主题类型的接口
 */
public interface Theme
{
    /**
     * 获取界面对应的图片资源
     * @return
     * HashMap(资源抽象字符串，对应资源ID) 
     */
    public HashMap<String, Integer> getDrawableResources();

    /**
     * 加载需要使用的图片文件
     */
    public void loadDrawables(Context context, BitmapFactory.Options options);

    /**
     * 绑定界面需要使用的控件
     */
    public void bindViews(Context context);

    /**
     * 给控件绑定主题图片
     */
    public void applyDrawables();

    /**
     * 主题资源回收
     */
    public void recycleDrawables();

    /**
     * 获取布局文件id
     * @return
     * 布局文件id
     */
    public int getLayoutId();
}
