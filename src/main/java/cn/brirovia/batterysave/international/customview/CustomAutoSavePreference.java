/*
 * Preference row whose seek bar edits "auto_save_value" in the "batterysave" shared preferences,
 * shown as a percentage with default 20. Binding copies the stored value into the bar and the
 * label. The value is saved only when the user lets go of the thumb, not while dragging. prefs is
 * assigned only by the constructor taking an attribute set.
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
 * 智能省电中的省电比例
 * 
 */

public class CustomAutoSavePreference extends Preference 
implements SeekBar.OnSeekBarChangeListener {
	
	private SeekBar seekBar;
	private TextView valueText;
	private SharedPreferences prefs;

	public CustomAutoSavePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.prefs = context.getSharedPreferences("batterysave", Context.MODE_PRIVATE);
	}

	public CustomAutoSavePreference(Context context) {
		super(context);
	}
	public CustomAutoSavePreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		// The bound layout must contain both ids; the bar's range comes from that layout.
		seekBar=(SeekBar) view.findViewById(R.id.sb_auto_save_value);
		valueText=(TextView) view.findViewById(R.id.tv_auto_save_value);
		// The default 20 appears in both reads and must change in both places.
		seekBar.setProgress(prefs.getInt("auto_save_value", 20));
		valueText.setText(prefs.getInt("auto_save_value", 20)+"%");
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
		editor.putInt("auto_save_value", seekBar.getProgress());
		editor.commit();
		callChangeListener(seekBar.getProgress());
		valueText.setText(seekBar.getProgress()+"%");//显示省电比例
		notifyChanged();
	}
	
}
