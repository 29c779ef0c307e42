/*
 * Key listener for the popup dialog: Back cancels the dialog and finishes
 * BatteryPopupWindowActivity, and other keys do nothing.
 */
package cn.brirovia.batterysave.international;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BatteryPopupKeyListener implements DialogInterface.OnKeyListener {

	final BatteryPopupWindowActivity activity;

	BatteryPopupKeyListener(BatteryPopupWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			dialog.cancel();
			activity.finish();
			break;

		default:
			break;
		}
		// Returning false leaves every key unconsumed, Back included, so the dialog's default key
		// handling still runs.
		return false;
	}

}
