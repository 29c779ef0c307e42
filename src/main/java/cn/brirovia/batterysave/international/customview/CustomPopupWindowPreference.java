/*
 * Preference row whose seek bar edits "battery_popup_value" in the "batterysave" shared
 * preferences, shown as a percentage with default 30. Binding copies the stored value into the bar
 * and the label. The value is written only when the user releases the thumb. prefs is assigned
 * only by the constructor taking an attribute set.
 */
package cn.brirovia.batterysave.international.customview;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.brirovia.batterysave.international.R;

/**
 * “设置-弹窗值”
 * 用于在省电模式下低于多少电量弹出提醒
 * 
 */

public class CustomPopupWindowPreference extends Preference 
	implements SeekBar.OnSeekBarChangeListener {

	private SeekBar seekBar;
	private TextView valueText;
	private SharedPreferences prefs;

	public CustomPopupWindowPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.prefs = context.getSharedPreferences("batterysave", Context.MODE_PRIVATE);
	}

	public CustomPopupWindowPreference(Context context) {
		super(context);
	}

	public CustomPopupWindowPreference(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		// Uses the same view ids as the auto-save row, so its layout must contain those ids.
		seekBar=(SeekBar) view.findViewById(R.id.sb_auto_save_value);
		valueText=(TextView) view.findViewById(R.id.tv_auto_save_value);
		// The default 30 appears in both reads and must change in both places.
		seekBar.setProgress(prefs.getInt("battery_popup_value", 30));
		valueText.setText(prefs.getInt("battery_popup_value", 30)+"%");
		seekBar.setOnSeekBarChangeListener(this);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Saves first, then notifies the change listener, updates the label and refreshes the row.
		SharedPreferences.Editor editor=prefs.edit();
		editor.putInt("battery_popup_value", seekBar.getProgress());
		editor.commit();
		callChangeListener(seekBar.getProgress());
		valueText.setText(seekBar.getProgress()+"%");
		notifyChanged();
	}

}
