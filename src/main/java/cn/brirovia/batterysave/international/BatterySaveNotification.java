/*
 * Keeps one ongoing status-bar notification showing a mode name, a time text and a battery icon.
 * Tapping it opens BatterySaveActivityModify. The setters only record new values and mark the view
 * dirty. show() rebuilds and reposts the notification only when something changed, and the
 * constructor calls it once. cancel() removes the notification and marks it dirty, so a later
 * show() posts it again.
 */
package cn.brirovia.batterysave.international;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class BatterySaveNotification {

	private NotificationManager notificationManager; // 系统通知管理类
	private Notification notification; // 消息通知对象

	private PendingIntent pendingIntent; // 用来创建通知的意图
	
	private String modeName = "";
	private String timeText = "";
	private int iconId;

	private Context context;

	/**
	 * This starts true so the first show() posts even before any setter runs.
	 */
	private boolean dirty = true;

	public BatterySaveNotification(Context context, String modeName,
			String timeText, int iconId) {

		this.context = context;
		this.modeName = modeName;
		this.timeText = timeText;
		this.iconId = iconId;
		this.notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent intent = new Intent(context, BatterySaveActivityModify.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 and no flags. FLAG_ACTIVITY_CLEAR_TOP reuses an existing
		// BatterySaveActivityModify on the stack instead of stacking a new one.
		this.pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

		this.notification = new Notification(R.drawable.icon,
				context.getResources().getText(R.string.app_name),
				System.currentTimeMillis());
		// FLAG_ONGOING_EVENT keeps the notification from being cleared by the user.
		this.notification.flags = Notification.FLAG_ONGOING_EVENT;
		this.notification.contentIntent = this.pendingIntent; // 该通知所要启动的意图

		show();
	}

	public void setModeName(String modeName) {
		// An equal value leaves dirty alone, so repeated calls with the same text trigger no
		// repost.
		if (!this.modeName.equals(modeName)) {
			this.modeName = modeName;
			dirty = true;
		}
	}
	
	public void setTimeText(String timeText) {
		if (!this.timeText.equals(timeText)) {
			this.timeText = timeText;
			dirty = true;
		}
	}
	
	public void setIconId(int iconId) {
		if (this.iconId!=iconId) {
			this.iconId = iconId;
			dirty = true;
		}
	}

	public void cancel() {
		// Marking dirty ensures that the next show() reposts even if no value changed since the
		// cancel.
		dirty = true;
		notificationManager.cancel(1);
	}

	public void show() {
		try {
			if (dirty) {
	
				// The flag is cleared before building. If building throws, the exception is
				// swallowed and nothing is reposted until a setter or cancel() marks it dirty
				// again.
				dirty = false;
				this.notification.contentView = new RemoteViews(context.getPackageName(),
						R.layout.noti_value);
				this.notification.contentView.setTextViewText(
						R.id.tv_save_model, modeName);
				this.notification.contentView.setTextViewText(R.id.tv_time, timeText);
	
				// iconId is used as a drawable id, both for the status-bar icon and for the image
				// in the view.
				this.notification.icon = iconId;
				this.notification.contentView.setImageViewResource(
						R.id.iv_batteryvalue_icon, iconId);
				// Id 1 is the same id that cancel() removes, so each post replaces the single
				// existing entry.
				this.notificationManager.notify(1, this.notification);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
