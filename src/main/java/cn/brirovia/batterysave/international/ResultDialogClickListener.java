/*
 * OK button handler for the result dialog built by BatterySaveModifyHandler. It cancels the dialog
 * stored in activity.alertDialog, then asks the app's notifier to update.
 */
package cn.brirovia.batterysave.international;

import android.view.View;

class ResultDialogClickListener implements View.OnClickListener {
	
	final BatterySaveModifyHandler handler;
	
	ResultDialogClickListener(BatterySaveModifyHandler handler) {this.handler = handler;}

    @Override
    public void onClick(View v) {
    	handler.activity.alertDialog.cancel();
		handler.activity.app.getNotifier().update();
    }
}
