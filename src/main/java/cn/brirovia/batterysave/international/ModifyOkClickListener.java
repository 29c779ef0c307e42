/*
 * Dialog button listener that forwards a click on any button to
 * BatterySaveActivityModify.onDialogConfirmed. It ignores the dialog and which button was pressed.
 */
package cn.brirovia.batterysave.international;

import android.content.DialogInterface;

class ModifyOkClickListener implements DialogInterface.OnClickListener {

    final BatterySaveActivityModify activity;

    ModifyOkClickListener(BatterySaveActivityModify activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onDialogConfirmed();
    }
}
