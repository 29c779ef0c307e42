/*
 * Receives taps on a guide view's exit area and its target area.
 */
package cn.brirovia.batterysave.international.guide;

/** 
 * 引导点击监听器
 */
public interface GuideClickListener {
	public void onExitClick();
	public void onTargetClick();
}
