package cn.brirovia.batterysave.international.util;

import android.content.Context;

/**
 * 获取屏幕分辨率信息的工具类
 * 
 */

public class DensityUtil {

	/**
	 * 获取当前分辨率缩放比
	 * @param context
	 * 运行环境
	 * @return
	 * 缩放比
	 */
	public static float getDensity(Context context) {
		// The density is a scale factor relative to 160 dpi, so 240 dpi gives 1.5.
		return context.getResources().getDisplayMetrics().density;
	}
}
