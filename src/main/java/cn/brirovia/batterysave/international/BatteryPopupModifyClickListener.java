/*
 * Click handler that opens BatterySaveActivityModify from the popup, then cancels the dialog and
 * finishes the popup activity.
 */
package cn.brirovia.batterysave.international;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class BatteryPopupModifyClickListener implements View.OnClickListener {

	final BatteryPopupWindowActivity activity;
	final Dialog dialog;

	BatteryPopupModifyClickListener(BatteryPopupWindowActivity activity,
			Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context,
				BatterySaveActivityModify.class);
		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
		// context, so this start still works if activity.context is one.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.context.startActivity(intent);
		dialog.cancel();
		activity.finish();
	}

}
