package cn.brirovia.batterysave.international;

import android.content.DialogInterface;

/**
 * Button handler that does nothing, so pressing it just closes the dialog.
 */
class BatterySaveNoopClickListener implements DialogInterface.OnClickListener {

    final BatterySaveActivityModify activity;

    BatterySaveNoopClickListener(BatterySaveActivityModify activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {}

}
