package cn.brirovia.batterysave.international;

import android.app.Activity;
import android.os.Bundle;

import java.util.Timer;

/**
 * Shows a new brightness at once: sets it on its own window ("screen_brightness", 0 to 1), then
 * closes itself.
 */
public class DoBrightnessActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no extra the window goes to 0.5, half brightness.
		CustomSaveOperate.applyBrightness(this, getIntent().getFloatExtra("screen_brightness", 0.5f));
		// Closing is left to BrightnessTimerTask, 500 ms later.
		new Timer().schedule(new BrightnessTimerTask(this), 500);
	}
}
