/*
 * Joins the "detail" extra into one newline-separated text in a padded TextView. Each touch stamps
 * lastActionTime, and DetailTimeoutThread, started in onCreate, reads that stamp.
 */
package cn.brirovia.batterysave.international;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Shows the lines of the "detail" string array; DetailTimeoutThread closes it ten seconds after
 * the last touch.
 */
public class CustomSaveDetail extends Activity {
	/**
	 * Set in onCreate before the thread starts, so the first check already has a start time.
	 */
	long lastActionTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringBuilder text = new StringBuilder();
		for (String line : getIntent().getStringArrayExtra("detail")) {
			text.append(line).append('\n');
		}
		TextView view = new TextView(this);
		view.setPadding(16, 16, 16, 16);
		view.setText(text);
		setContentView(view);
		lastActionTime = System.currentTimeMillis();
		new DetailTimeoutThread(this).start();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The stamp is taken before dispatch, so touches consumed by child views still count.
		lastActionTime = System.currentTimeMillis();
		return super.dispatchTouchEvent(event);
	}
}
