/*
 * Builds the row views for a level list. Each row shows its LevelRow name over a background picked
 * from the row's state, and locked takes priority over selected.
 */
package com.lannolor.warships.touchmenu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannolor.warships.mainactivity.R;

import java.util.List;

public class LevelsImageAdapter extends ArrayAdapter<LevelRow> {
	/**
	 * These are public and non-final, so reassigning them changes the backgrounds of every row
	 * that any instance builds afterwards.
	 */
	public static int lockedResID=R.drawable.m_levelnumlocked_275x52;
	public static int unlockedResID=R.drawable.m_levelnum_275x52;
	public static int selectedResID=R.drawable.m_levelnumselected_275x52;
 
	private Context mContext;
 
	/**
	 * Resource 0 goes to the superclass because getView inflates levels_list_row itself.
	 */
	public LevelsImageAdapter(Activity context, List<LevelRow> levelRow) {
		super(context,0, levelRow);
		mContext = context;
	}
 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because the constructor accepts only an Activity as the context.
		Activity activity = (Activity)getContext();
 
		LayoutInflater inflater = activity.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.levels_list_row, null);
 
		LevelRow row = getItem(position);
		boolean selected = row.getSelected();

		Resources res = mContext.getResources();
		res.getDrawable(row.getDrawableID());
		
		Drawable bitmapDrawable;
		// A locked row shows the locked image even when it is selected; otherwise the image is
		// selected or plain unlocked.
		if (row.isLocked())
			bitmapDrawable = res.getDrawable(lockedResID);
		else
		if (selected)
			bitmapDrawable = res.getDrawable(selectedResID);
		else
			bitmapDrawable = res.getDrawable(unlockedResID);
		
		// levels_list_row must contain levels_layout and levels_name, because both lookups are
		// cast and used without null checks.
		LinearLayout lay=(LinearLayout)rowView.findViewById(R.id.levels_layout);
		lay.setBackgroundDrawable(bitmapDrawable);
		TextView name=(TextView)rowView.findViewById(R.id.levels_name);
		name.setText(row.getName());		
		return rowView;

	}
}
