/*
 * Preference row that shows a thumbnail for the battery theme named by the "battery_style" string
 * in the "batterysave" shared preferences. On binding, it compares that string with the fully
 * qualified names of nine theme classes and sets the matching thumbnail drawable on the row's
 * image. The seek-bar listener methods have empty bodies, and the label view is looked up but
 * never changed. prefs is assigned only by the constructor taking an attribute set.
 */
package cn.brirovia.batterysave.international.customview;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.brirovia.batterysave.international.R;
import cn.brirovia.batterysave.international.theme.CamouflageTheme;
import cn.brirovia.batterysave.international.theme.CoolBlackTheme;
import cn.brirovia.batterysave.international.theme.CowboyTheme;
import cn.brirovia.batterysave.international.theme.DefaultBlueTheme;
import cn.brirovia.batterysave.international.theme.DefaultColorfulTheme;
import cn.brirovia.batterysave.international.theme.DefaultGreenTheme;
import cn.brirovia.batterysave.international.theme.GameTheme;
import cn.brirovia.batterysave.international.theme.SimpleBlueTheme;
import cn.brirovia.batterysave.international.theme.WoodTheme;

/**
 * 电池皮肤的选择界面
 * 
 */

public class CustomBatterySelectPreference extends Preference 
implements SeekBar.OnSeekBarChangeListener {

	private SharedPreferences prefs;
	private ImageView themeImage;
	private TextView themeLabel;

	public CustomBatterySelectPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.prefs = context.getSharedPreferences("batterysave", Context.MODE_PRIVATE);
	}

	public CustomBatterySelectPreference(Context context) {
		super(context);
	}
	public CustomBatterySelectPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		this.themeImage = (ImageView) view.findViewById(R.id.themeimage);
		this.themeLabel = (TextView) view.findViewById(R.id.themeid);
		// Names are compared as strings, so moving or renaming a theme class changes which stored
		// values match it.
		String className = prefs.getString("battery_style", "cn.brirovia.batterysave.international.style.DefaultColorfulStyle");
		// A stored DefaultColorfulTheme name, like a name matching none of the classes, leaves the
		// image as the layout defines it.
		if (className.equals(DefaultColorfulTheme.class.getName())) {
			// nothing to do
		} else if (className.equals(DefaultColorfulTheme.class.getName())) {
			themeImage.setImageResource(R.drawable.theme_defaultcolorful_thumb);
		} else if (className.equals(DefaultBlueTheme.class.getName())) {
			themeImage.setImageResource(R.drawable.theme_defaultblue_thumb);
		} else if (className.equals(DefaultGreenTheme.class.getName())) {
			themeImage.setImageResource(R.drawable.theme_defaultgreen_thumb);
		} else if (className.equals(SimpleBlueTheme.class.getName())) {
			themeImage.setImageResource(R.drawable.theme_simpleblue_thumb);
		} else if (className.equals(GameTheme.class.getName())) {
			themeImage.setImageResource(R.drawable.theme_game_thumb);
		} else if (className.equals(WoodTheme.class.getName())) {
			themeImage.setImageResource(R.drawable.theme_wood_thumb);
		} else if (className.equals(CamouflageTheme.class.getName())) {
			themeImage.setImageResource(R.drawable.theme_camouflage_thumb);
		} else if (className.equals(CowboyTheme.class.getName())) {
			themeImage.setImageResource(R.drawable.theme_cowboy_thumb);
		} else if (className.equals(CoolBlackTheme.class.getName())) {
			themeImage.setImageResource(R.drawable.theme_coolblack_thumb);
		}
	}

	/**
	 * Empty bodies: no seek bar in this class is given this listener.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

}
