/*
 * Builds the row views for a leaderboard list. Each MenuLeaderboardRow is shown by name on one of
 * two score backgrounds, chosen by whether the row is selected.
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

public class RankingImageAdapter extends ArrayAdapter<MenuLeaderboardRow> {
	private Context mContext;
 
	/**
	 * Resource 0 is passed because getView inflates leaderboard_list_row itself.
	 */
	public RankingImageAdapter(Activity context, List<MenuLeaderboardRow> leaderboardRow) {
		super(context,0, leaderboardRow);
		mContext = context;
	}
 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast is valid because the constructor accepts only an Activity.
		Activity activity = (Activity)getContext();
 
		LayoutInflater inflater = activity.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.leaderboard_list_row, null);
 
		MenuLeaderboardRow row = getItem(position);
		boolean selected = row.getSelected();

		Resources res = mContext.getResources();
		Drawable bitmapDrawable;
		// Selection is the only row state that affects the background.
		if (selected)
			bitmapDrawable = res.getDrawable(R.drawable.m_score2_280x81);
		else
			bitmapDrawable = res.getDrawable(R.drawable.m_score1_276x77);
		
		// leaderboard_list_row must contain both IDs, because the results are cast and used
		// without null checks.
		LinearLayout lay=(LinearLayout)rowView.findViewById(R.id.leaderboard_layout);
		lay.setBackgroundDrawable(bitmapDrawable);
		TextView name=(TextView)rowView.findViewById(R.id.leaderboard_name);
		name.setText(row.getName());		
		return rowView;

	}
}
