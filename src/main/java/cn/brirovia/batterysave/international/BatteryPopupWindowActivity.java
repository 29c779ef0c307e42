/*
 * Shows the low-battery alert as a plain Dialog on top of this activity. The text is filled from
 * the level last stored in BatteryChangeService.batteryLevel. Each way out of the dialog (open,
 * close, cancel and keys) goes to its own listener class.
 */
package cn.brirovia.batterysave.international;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

/**
 * Low-battery popup: the level, a button that opens the saver and a close button.
 */
public class BatteryPopupWindowActivity extends Activity {
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		Dialog dialog = new Dialog(this);
		// The title bar has to be dropped before setContentView, because Android rejects a
		// window-feature request once content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.battery_popup);
		((TextView) dialog.findViewById(R.id.popup_level)).setText(getString(R.string.battery_low,
				BatteryChangeService.batteryLevel));
		// The open and close buttons get both this activity and the dialog, while the cancel and
		// key listeners below get only the activity.
		dialog.findViewById(R.id.popup_open).setOnClickListener(
				new BatteryPopupModifyClickListener(this, dialog));
		dialog.findViewById(R.id.popup_close).setOnClickListener(
				new BatteryPopupCloseClickListener(this, dialog));
		dialog.setOnCancelListener(new BatteryPopupCancelListener(this));
		dialog.setOnKeyListener(new BatteryPopupKeyListener(this));
		dialog.show();
	}
}
