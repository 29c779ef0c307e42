/*
 * Timer task that finishes DoBrightnessActivity when it runs, which closes that screen after the
 * scheduled delay.
 */
package cn.brirovia.batterysave.international;

import java.util.TimerTask;

class BrightnessTimerTask extends TimerTask {
	
	final DoBrightnessActivity activity;
	
	BrightnessTimerTask(DoBrightnessActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.finish();
	}

}
