/*
 * A guide screen that shows the guide_one_msg text. The message is set only by the single-argument
 * constructor, not the attribute ones.
 */
package cn.brirovia.batterysave.international.guide;

import android.content.Context;
import android.util.AttributeSet;

import cn.brirovia.batterysave.international.R;

/**
 * 首次引导显示View
 * 
 */
public class GuideOneView extends GuideBaseView {

	public GuideOneView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GuideOneView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GuideOneView(Context context) {
		super(context);
		// Runs after the base constructor has set the text size, so the wrap widths match the
		// paint.
		showMessage(R.string.guide_one_msg);
	}

}
