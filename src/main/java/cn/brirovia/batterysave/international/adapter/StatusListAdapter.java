/*
 * Fills a display-only list with one row per label string ID. The left text shows the label. The
 * right text shows a green "on" or white "off" taken from the matching entry in states. Rows past
 * the end of states show instead the saved brightness percentage, or an automatic-brightness label
 * when CustomSaveOperate.getBrightness returns -1.
 */
package cn.brirovia.batterysave.international.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brirovia.batterysave.international.CustomSaveOperate;
import cn.brirovia.batterysave.international.R;

public class StatusListAdapter extends BaseAdapter
{
	/**
	 * These are string resource IDs, and their count sets the number of rows.
	 */
	private int[] labelIds;
	private Context context;
	private boolean[] states;
	
	public StatusListAdapter(int[] labelIds,boolean[] states,Context context)
	{
		this.labelIds=labelIds;
		this.states=states;
		this.context=context;
	}
	
	@Override
	public boolean isEnabled(int position)
	{
		// Every row reports itself as disabled, so taps on the list select nothing.
		return false;
	}
	
	@Override
	public int getCount()
	{
		return labelIds.length;
	}

	@Override
	public Object getItem(int position)
	{
		return labelIds[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A fresh row is inflated on every call, and convertView is ignored.
		View view=LayoutInflater.from(context).inflate(R.layout.dailog_listview_item, null);
		TextView left=(TextView)view.findViewById(R.id.dialog_listitem_left);
		TextView right=(TextView)view.findViewById(R.id.dialog_listitem_right);
		
		left.setText(context.getString(labelIds[position]));
		// When states is shorter than labelIds, states[position] throws and the catch below fills
		// the right-hand text instead.
		try
		{
			// Example: with four labels and three states, rows 0 to 2 show on/off, and row 3 falls
			// through to the brightness text.
			if(states[position])
			{
				right.setText(R.string.on);
				right.setTextColor(Color.parseColor("#FF63ca00"));
			}
			else
			{
				right.setText(R.string.off);
				right.setTextColor(Color.parseColor("#FFFFFFFF"));
			}
		}
		catch(Exception e)
		{
			// rows without an on/off state show the brightness setting
			if(CustomSaveOperate.getBrightness(context) != -1)
				right.setText(context.getSharedPreferences("batterysave", Context.MODE_PRIVATE).getInt("lp",30)+"%");
			else
				right.setText(context.getString(R.string.auto_light));
		}
		return view;
	}
}
