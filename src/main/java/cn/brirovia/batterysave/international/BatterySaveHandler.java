/*
 * Handler for BatterySaveActivityModify. Message 0 applies the activity's brightnessFraction.
 * Message 1 opens CustomSaveDetail, passing each info buffer as a string in the "detail" array
 * extra. Any other code is ignored.
 */
package cn.brirovia.batterysave.international;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class BatterySaveHandler extends Handler {
	
	final BatterySaveActivityModify activity;
	
	BatterySaveHandler(BatterySaveActivityModify activity) {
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
			// 查看详细界面
			if (activity.infoBuffers == null || activity.infoBuffers.length == 0) {
				// With no buffers nothing opens, so the detail screen never receives an empty or
				// null array.
				return;
			}
			Intent intent = new Intent(activity,
					CustomSaveDetail.class);
			String[] data = new String[activity.infoBuffers.length];
			for (int i = 0; i < activity.infoBuffers.length; i++) {
				data[i] = activity.infoBuffers[i].toString();
			}
			Bundle bundle = new Bundle();
			bundle.putStringArray("detail", data);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			break;

		default:
			break;
		}
	}
}
