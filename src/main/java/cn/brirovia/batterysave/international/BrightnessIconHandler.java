/*
 * Handler that animates the charging icon of BatterySaveActivityModify. Each message chooses one
 * of two drawables from msg.what, then moves the icon when the activity holds a non-zero margin.
 */
package cn.brirovia.batterysave.international;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

class BrightnessIconHandler extends Handler {
	
	final BatterySaveActivityModify activity;
	
	BrightnessIconHandler(BatterySaveActivityModify activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Every third value shows chargingDrawable1: what 0, 3 and 6 show it, while 1, 2, 4 and 5
		// show chargingDrawable2.
		if (msg.what % 3 == 0)
			activity.chargeImage.setImageResource(activity.chargingDrawable1);
		else
			activity.chargeImage.setImageResource(activity.chargingDrawable2);

		// When both margins are 0, the icon keeps whatever layout params it already has.
		if (activity.chargeImageTopMargin != 0 || activity.chargeImageLeftMargin != 0) { // 图标的位置需要移动
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = activity.chargeImageTopMargin;
			params.leftMargin = activity.chargeImageLeftMargin;
			activity.chargeImage.setLayoutParams(params);
		}
	}

}
