/*
 * Shows a display-only list of usage times, where each row pairs an icon, a type label from the
 * useType string array and a time string. The constructor loads the type labels and prepends the
 * call string to entries 1 and 2. setUsageTimes swaps in new time strings, and setItemBackground
 * and setTextColor restyle every row. Each of these three calls notifyDataSetChanged so the list
 * redraws.
 */
package cn.brirovia.batterysave.international.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirovia.batterysave.international.R;

public class UseTimeAdapter extends BaseAdapter
{
	/**
	 * labels and types are read by the same position as icons. types must also hold at least six
	 * entries, because prefixCallTypes indexes up to 5.
	 */
	private String[]labels,types;
	private int[]icons;
	private int textColor;
	private Context context;
	/**
	 * A value of 0 means no background resource, and rows then get a transparent background.
	 */
	private int backgroundRes = 0;
	
	public UseTimeAdapter(Context context,int[]icons,String[]labels)
	{
		this.context=context;
		this.labels=labels;
		this.icons=icons;
		this.types=context.getResources().getStringArray(R.array.useType);	
		prefixCallTypes();
		textColor = Color.WHITE;
	}
	
	@Override
	public boolean isEnabled(int position)
	{
		return false;
	}
	
	@Override
	public int getCount()
	{
		// The row count follows icons, so labels and types must be at least as long as icons.
		return icons.length;
	}

	@Override
	public Object getItem(int position)
	{
		return labels[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	class ViewHolder
	{
		ImageView icon;
		TextView label,type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder h;
		// The ViewHolder is stored as the row's tag, so findViewById runs only when a row is first
		// inflated, not when a recycled row is rebound.
		if(convertView==null)
		{
			convertView=LayoutInflater.from(context).inflate(R.layout.usetime_item, null);
			h=new ViewHolder();
			h.icon=(ImageView)convertView.findViewById(R.id.usetime_image);
			h.label=(TextView)convertView.findViewById(R.id.times);
			h.type=(TextView)convertView.findViewById(R.id.use_type);
			convertView.setTag(h);
		}
		else h=(ViewHolder)convertView.getTag();
		// The background is reset on every bind, because a recycled row may still carry the style
		// from before the last setItemBackground call.
		if(backgroundRes != 0)
			convertView.setBackgroundResource(backgroundRes);
		else convertView.setBackgroundColor(Color.TRANSPARENT);
		h.icon.setImageResource(icons[position]);
		h.label.setText(labels[position]);
		// A colon is appended, so a type entry "X" shows as "X:".
		h.type.setText(types[position]+":");
		h.label.setTextColor(textColor);
		h.type.setTextColor(textColor);
		return convertView;
	}
	
	public void setUsageTimes(String[]labels)
	{
		this.labels=labels;
		notifyDataSetChanged();
	}
	
	public void prefixCallTypes()
	{
		// The call string is prepended only to entries 1 and 2. Entries 3 to 5 keep their text.
		types[1]=context.getString(R.string.call)+types[1];
		types[2]=context.getString(R.string.call)+types[2];
		types[3]=types[3];
		types[4]=types[4];
		types[5]=types[5];
	}
	public void setItemBackground(int id)
	{
		backgroundRes = id;
		notifyDataSetChanged();
	}
	
	public void setTextColor(int color)
	{
		textColor=color;
		notifyDataSetChanged();
	}
}
