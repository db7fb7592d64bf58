/*
 * Builds each navigation-drawer row by inflating a new view, applying the yekan.ttf asset font and
 * choosing an icon by position. Positions 0 to 11 are fixed entries whose list item is shown as
 * text. Positions above 11 are cities. For those, the list item is a key passed to
 * CityDatabase.getCityName, and the text shown is what UnitConverter.extractCityName returns.
 * Position 11 also shows the divider.
 */
package com.app.weatherclock;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class DrawerListAdapter extends ArrayAdapter {

	public Context context;
	public int layoutResId;
	public ArrayList items = new ArrayList();
	public UnitConverter helper = new UnitConverter();
	
	//-------------------------------------------------------------------
	public DrawerListAdapter(Context context, int layoutResId, ArrayList dItems) {
		super(context, layoutResId, dItems);
		this.context = context;
		this.layoutResId = layoutResId;
		this.items = dItems;
	}
	//-------------------------------------------------------------------
	public UnitConverter converter = new UnitConverter();
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater =
		(LayoutInflater) context.getSystemService(
		Context.LAYOUT_INFLATER_SERVICE);
		// Every call inflates a fresh row; convertView is never reused.
		View rowView = inflater.inflate(
		layoutResId, parent, false);
		 
		Typeface font =Typeface.createFromAsset(
				context.getAssets(), "yekan.ttf");
		
		TextView txtTitle = (TextView) rowView.findViewById(R.id.drawer_item_text);
		ImageView imgIcon = (ImageView) rowView.findViewById(R.id.drawer_item_icon);
		LinearLayout divider = (LinearLayout) rowView.findViewById(R.id.item_divider);

		txtTitle.setTypeface(font);
		// Fixed rows keep the position as their tag; city rows replace it with the city key
		// further down.
		txtTitle.setTag(position);
		//set divider before Setting title
		if(position  == 11)
			divider.setVisibility(View.VISIBLE);
		
		// These ifs are separate statements, not an else-if chain, and only the last one has an
		// else. So every position from 0 to 11 takes that else, and its item must be a
		// CharSequence.
		if(position == 0){
			imgIcon.setImageResource(R.drawable.ic_home);
		}if(position == 1){
			imgIcon.setImageResource(R.drawable.ic_update);
		}if(position == 2){
			imgIcon.setImageResource(R.drawable.ic_world);
		}if(position == 3){
			imgIcon.setImageResource(R.drawable.ic_air);
		}if(position == 4){
			imgIcon.setImageResource(R.drawable.ic_eq);
		}if(position == 5){
			imgIcon.setImageResource(R.drawable.ic_route2);
		}if(position == 6){
			imgIcon.setImageResource(R.drawable.ic_sat);
		}if(position == 7){
			imgIcon.setImageResource(R.drawable.ic_time);
		}if(position == 8){
			imgIcon.setImageResource(R.drawable.ic_message);
		}if(position == 9){
			imgIcon.setImageResource(R.drawable.ic_settings);
		}if(position == 10){
			imgIcon.setImageResource(R.drawable.ic_heart);
		}if(position == 11){
			imgIcon.setImageResource(R.drawable.ic_about);
		}if(position > 11){
		// The item at this position is a city key string, not display text.
		CityDatabase db = new CityDatabase();
		String temp = db.getCityName(context, (String) items.get(position));
		txtTitle.setText(converter.extractCityName(temp));
		// The tag holds the key instead of the position, so a click handler can tell which city
		// was chosen.
		txtTitle.setTag((String) items.get(position));
		imgIcon.setImageResource(R.drawable.location);
		
		}else{
			txtTitle.setText((CharSequence) items.get(position));
		}
		return rowView;
	}

}
