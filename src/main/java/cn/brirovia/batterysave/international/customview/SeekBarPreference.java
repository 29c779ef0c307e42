/*
 * A dialog preference for screen brightness, backed by the "batterysave" shared preferences file.
 * When the dialog view is bound, it loads the stored level and auto flag into a seek bar and a
 * check box. While the dialog is open, the percent label tracks the bar and checking auto disables
 * the bar. Only a positive close writes the values back.
 */
package cn.brirovia.batterysave.international.customview;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.brirovia.batterysave.international.R;

public class SeekBarPreference extends DialogPreference implements
		CheckBox.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener{
	private SeekBar seekBar;
	private TextView lightNowText;
	private TextView degreeText;
	private CheckBox autoLightBox;
	private SharedPreferences preferences;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Every read and write in this class goes to this private "batterysave" file, not the
		// default preference store.
		preferences = context.getSharedPreferences("batterysave",Context.MODE_PRIVATE);
	}
    
	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		seekBar = (SeekBar) view.findViewById(R.id.seekBar1);
		lightNowText = (TextView) view.findViewById(R.id.lightnow);
		degreeText = (TextView) view.findViewById(R.id.lightdegree);
		autoLightBox = (CheckBox) view.findViewById(R.id.cb_autolight);
		autoLightBox.setChecked(preferences.getBoolean("al", false));
		// Stored level lv maps to progress as (lv-30)/2; the default 90 gives progress 30, and
		// integer division makes lv 91 also give 30.
		seekBar.setProgress((preferences.getInt("lv", 90)-30)/2);
		// With auto brightness checked, the bar starts disabled.
		seekBar.setEnabled(!autoLightBox.isChecked());
		lightNowText.setText(R.string.lightnow);
		// The label shows the raw progress, not the stored level, so progress 30 reads "30%" while
		// lv is 90.
		degreeText.setText(seekBar.getProgress()+"%");
		// Listeners are attached after the initial values are set, so setting them does not
		// trigger the callbacks.
		seekBar.setOnSeekBarChangeListener(this);
		autoLightBox.setOnCheckedChangeListener(this);
	}
  
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			Log.i("Dialog closed", "You click positive button");
			SharedPreferences.Editor editor = preferences.edit();
			// The inverse of the load mapping, progress*2+30: progress 30 stores lv 90, progress 0
			// stores 30. lp keeps the raw progress alongside it.
			editor.putInt("lv", seekBar.getProgress()*2+30);
			editor.putInt("lp", seekBar.getProgress());
			editor.putBoolean("al", autoLightBox.isChecked());
			// commit writes synchronously on the calling thread.
			editor.commit();
		} else {
			Log.i("Dialog closed", "You click negative button");
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {		
		// Only updates the label; nothing is saved until a positive close.
		degreeText.setText(progress + "%");
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	
	}
	
  

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the auto brightness box toggles the bar; any other compound button is ignored.
		if (buttonView.getId() == R.id.cb_autolight) {
			seekBar.setEnabled(!isChecked);
		}
	}
}
