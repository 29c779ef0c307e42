package cn.brirovia.batterysave.international.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import cn.brirovia.batterysave.international.BatteryChangeService;
import cn.brirovia.batterysave.international.BatterySaveApplication;
import cn.brirovia.batterysave.international.R;

/**
 * Full-screen first-run guide. Creating it raises the application's isGuideShowing flag and starts
 * BatteryChangeService. Any pause lowers the flag and finishes the activity, so leaving this
 * screen always ends the guide.
 */
public class GuideActivity extends Activity {
	private Button exitButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((BatterySaveApplication)getApplication()).isGuideShowing = true;
		startService(new Intent(this, BatteryChangeService.class));
		setContentView(R.layout.guide);
		exitButton = (Button)findViewById(R.id.btn_exit);
		exitButton.setOnClickListener(new ExitClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes every key press without passing it on, so keys delivered here cannot close the
		// guide.
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		((BatterySaveApplication)getApplication()).isGuideShowing = false;
		// Finishing on pause means that when the exit button launches the next activity, the guide
		// is also torn down.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	

}
