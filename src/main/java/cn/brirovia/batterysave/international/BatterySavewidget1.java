package cn.brirovia.batterysave.international;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * Home-screen widget: the service draws it (BatteryChangeService.updateWidgets), so an update only
 * has to start the service, whose onStart redraws every widget.
 */
public class BatterySavewidget1 extends AppWidgetProvider {

	@Override
	public void onReceive(Context context, Intent intent) {
		// super goes first so the standard widget broadcasts still reach onUpdate.
		super.onReceive(context, intent);
		// The widgets' own tap action; like onUpdate, it only starts the service, which then
		// redraws.
		if ("cn.brirovia.batterysave.international.widget_update".equals(intent.getAction())) {
			context.startService(new Intent(context, BatteryChangeService.class));
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		context.startService(new Intent(context, BatteryChangeService.class));
	}
}
