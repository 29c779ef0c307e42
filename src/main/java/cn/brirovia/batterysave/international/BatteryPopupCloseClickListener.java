/*
 * Click handler for a popup view that cancels the given dialog and then finishes
 * BatteryPopupWindowActivity, so the dialog and its host close together.
 */
package cn.brirovia.batterysave.international;

import android.app.Dialog;
import android.view.View;

class BatteryPopupCloseClickListener implements View.OnClickListener {

	final BatteryPopupWindowActivity activity;
	final Dialog dialog;

	BatteryPopupCloseClickListener(BatteryPopupWindowActivity activity,
			Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		activity.finish();
	}
}
