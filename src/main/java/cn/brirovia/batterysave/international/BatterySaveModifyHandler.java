/*
 * Handler for BatterySaveActivityModify. Message 0 applies brightnessFraction. Message 1 reports a
 * finished save: it may show a result dialog listing the current state of each setting, then
 * refreshes the activity's style and broadcasts a widget update. The dialog is kept in
 * activity.alertDialog so that ResultDialogClickListener can later cancel it and ask the app's
 * notifier to update.
 */
package cn.brirovia.batterysave.international;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brirovia.batterysave.international.adapter.StatusListAdapter;

class BatterySaveModifyHandler extends Handler {
	
	final BatterySaveActivityModify activity;
	
	BatterySaveModifyHandler(BatterySaveActivityModify activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			CustomSaveOperate.applyBrightness(activity, activity.brightnessFraction);
			break;

		case 1:
			// The result dialog is built only when there are info buffers and none is showing yet;
			// the style refresh and widget broadcast below always run.
			// 如果已经存在一个在显示中，那么不再显示。
			if (activity.infoBuffers != null && activity.infoBuffers.length != 0
					&& !(activity.alertDialog != null && activity.alertDialog.isShowing())) {
				Intent intent = new Intent(activity,
						CustomSaveDetail.class);
				String[] data = new String[activity.infoBuffers.length];
				for (int i = 0; i < activity.infoBuffers.length; i++) {
					data[i] = activity.infoBuffers[i].toString();
				}
				Bundle bundle = new Bundle();
				bundle.putStringArray("detail", data);
				intent.putExtras(bundle);
				
				// 显示保存结果的AlertDialog。
				activity.alertDialog = new AlertDialog.Builder(
						activity).show();
				// The dialog is shown first and its window content is replaced afterwards. Content
				// set on an AlertDialog window before show() would be overwritten when the dialog
				// builds its own layout.
				Window window = activity.alertDialog.getWindow();
				RelativeLayout dialogLayout = (RelativeLayout) LayoutInflater
						.from(activity.getBaseContext()).inflate(
								R.layout.mode_result_dialog, null);
				TextView result_title = (TextView) dialogLayout
						.findViewById(R.id.result_dialog_title);
				ListView result_status = (ListView) dialogLayout
						.findViewById(R.id.result_dialog_status);
				Button result_ok = (Button) dialogLayout
						.findViewById(R.id.result_dialog_ok);
				// The title reads alreadysave when the "issaving" preference is true. It reads
				// unsave when the preference is false or unset.
				result_title
						.setText(activity.prefs.getBoolean(
								"issaving", false) ? R.string.alreadysave
								: R.string.unsave);
				// StatusListAdapter pairs titles and statuses by index, so a new setting must go
				// at the same position in both arrays.
				int[] titles = new int[] { R.string.wifi, R.string.bluetooth,
						R.string.gps, R.string.voiceoff, R.string.vibration,
						R.string.autoupdate, R.string.bglight };
				// The Bluetooth entry uses the activity's bluetoothOnReceived flag instead of
				// querying the adapter. Auto sync counts as on only when getAutoSyncState returns
				// exactly 1.
				boolean[] statuses = new boolean[] {
						CustomSaveOperate.isWifiEnabled((WifiManager) activity
								.getSystemService(Context.WIFI_SERVICE)),
						activity.bluetoothOnReceived,
						CustomSaveOperate.isGpsEnabled(activity.getBaseContext()),
						CustomSaveOperate.isVoiceOff(activity.getBaseContext()),
						CustomSaveOperate.isVibrationOn(activity.getBaseContext()),
						CustomSaveOperate.getAutoSyncState(activity.getBaseContext()) == 1};
				result_status.setAdapter(new StatusListAdapter(titles, statuses,
						activity.getBaseContext()));

				window.setContentView(dialogLayout);
				// The size is given in dp and scaled by the screen density. At density 1.5 the
				// dialog is 450 by 630 pixels.
				window.setLayout(
						(int) (300.0F
								* activity.density),
						(int) (420.0F * activity.density));
				
				// 为按钮添加监听事件
				result_ok.setOnClickListener(new ResultDialogClickListener(this));
			}
			// This runs whether or not a dialog was shown, so the style and widgets refresh even
			// without info buffers.
			activity.applyStyle();

			Intent intent = new Intent();
			// The action is a custom string, so a receiver filtering for it must use exactly this
			// text.
			intent.setAction("cn.brirovia.batterysave.international.widget_update");
			activity.sendBroadcast(intent);
			break;

		default:
			break;
		}
	}

}
