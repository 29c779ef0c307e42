/*
 * Dialog button listener for BatterySaveActivityModify that does nothing. A click just lets the
 * dialog close by its default behaviour.
 */
package cn.brirovia.batterysave.international;

import android.content.DialogInterface;

class ModifyNoopClickListener implements DialogInterface.OnClickListener {

    final BatterySaveActivityModify activity;

    ModifyNoopClickListener(BatterySaveActivityModify activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {}

}
