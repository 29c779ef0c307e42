/*
 * Callback that receives a view's on-screen location and size.
 */
package cn.brirovia.batterysave.international.customview;

public interface  BoundsListener {
	public void onBoundsChanged(int[] location,int[] size);
}
