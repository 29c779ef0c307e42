/*
 * Click handler for the guide's exit button. It writes false under is_first_run in the
 * "batterysave" preferences file and commits it synchronously. Then it starts
 * BatterySaveActivityModify, without finishing the guide activity itself.
 */
package cn.brirovia.batterysave.international.guide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import cn.brirovia.batterysave.international.BatterySaveActivityModify;

/** 
 * 退出点击事件
 */
class ExitClickListener implements View.OnClickListener {
	final GuideActivity  activity;
	
	ExitClickListener(GuideActivity  activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences.Editor editor = activity.getSharedPreferences("batterysave", GuideActivity.MODE_PRIVATE).edit();
		editor.putBoolean("is_first_run", false);
		editor.commit();
		activity.startActivity(new Intent(activity, BatterySaveActivityModify.class));
	}

}
