/*
 * Passes the drawable straight to View.setBackgroundDrawable; a null drawable clears the
 * background.
 */
package cn.brirovia.batterysave.international.util;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 设置控件背景的工具类
 */
public class ViewUtil {

	public static void setBackground(View view, Drawable drawable) {
		view.setBackgroundDrawable(drawable);
	}
}
