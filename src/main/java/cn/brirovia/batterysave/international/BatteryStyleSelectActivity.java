/*
 * Builds a list of theme rows from three parallel sources: THEMES, THUMBS and the themeNames
 * string array. Row i uses entry i of each, so all three must keep the same order. Tapping a row
 * stores that theme's full class name under "battery_style" in the "batterysave" preferences. Back
 * and a tap both go through openMain, so leaving this screen always starts
 * BatterySaveActivityModify and finishes this one.
 */
package cn.brirovia.batterysave.international;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.brirovia.batterysave.international.theme.CamouflageTheme;
import cn.brirovia.batterysave.international.theme.CoolBlackTheme;
import cn.brirovia.batterysave.international.theme.CowboyTheme;
import cn.brirovia.batterysave.international.theme.DefaultBlueTheme;
import cn.brirovia.batterysave.international.theme.DefaultColorfulTheme;
import cn.brirovia.batterysave.international.theme.DefaultGreenTheme;
import cn.brirovia.batterysave.international.theme.GameTheme;
import cn.brirovia.batterysave.international.theme.SimpleBlueTheme;
import cn.brirovia.batterysave.international.theme.WoodTheme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 电池风格选择：选中的主题类名存入 "battery_style"，然后重新打开主画面。
 */
public class BatteryStyleSelectActivity extends Activity {
	/**
	 * Order here fixes the row order. The tapped position indexes this array to pick the class
	 * name that is stored.
	 */
	static final Class<?>[] THEMES = { DefaultColorfulTheme.class, DefaultBlueTheme.class,
			DefaultGreenTheme.class, SimpleBlueTheme.class, GameTheme.class, WoodTheme.class,
			CamouflageTheme.class, CowboyTheme.class, CoolBlackTheme.class };
	/**
	 * Thumbnail for the theme at the same index of THEMES.
	 */
	static final int[] THUMBS = { R.drawable.theme_defaultcolorful_thumb,
			R.drawable.theme_defaultblue_thumb, R.drawable.theme_defaultgreen_thumb,
			R.drawable.theme_simpleblue_thumb, R.drawable.theme_game_thumb,
			R.drawable.theme_wood_thumb, R.drawable.theme_camouflage_thumb,
			R.drawable.theme_cowboy_thumb, R.drawable.theme_coolblack_thumb };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] names = getResources().getStringArray(R.array.themeNames);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		// The loop runs over THEMES.length, so THUMBS and names need at least that many entries,
		// or indexing throws.
		for (int i = 0; i < THEMES.length; i++) {
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("thumb", THUMBS[i]);
			row.put("name", names[i]);
			rows.add(row);
		}
		ListView list = new ListView(this);
		// SimpleAdapter binds the int under "thumb" to style_thumb as a drawable resource and the
		// "name" string to style_name.
		list.setAdapter(new SimpleAdapter(this, rows, R.layout.style_item, new String[] { "thumb",
				"name" }, new int[] { R.id.style_thumb, R.id.style_name }));
		list.setOnItemClickListener(new StyleClickListener());
		setContentView(list);
	}

	@Override
	public void onBackPressed() {
		// Back starts the main screen anew and finishes this list, instead of only finishing.
		openMain();
	}

	private void openMain() {
		startActivity(new Intent(this, BatterySaveActivityModify.class));
		finish();
	}

	class StyleClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// commit writes synchronously, so the main screen started next already reads the new
			// style.
			getSharedPreferences("batterysave", Context.MODE_PRIVATE).edit()
					.putString("battery_style", THEMES[position].getName()).commit();
			openMain();
		}
	}
}
