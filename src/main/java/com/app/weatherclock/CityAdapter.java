/*
 * Lists cities by key, drawing each row with the title that CityDatabase returns for that key and
 * attaching a CityClickListener to the row. The public clickable flag is shared with the click and
 * animation listeners. The animation clears it, and a message with what 1 on the static handler
 * sets it back.
 */
package com.app.weatherclock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class CityAdapter extends ArrayAdapter {

	public Context context;
	public int res;
	
	public ArrayList<String> names=new ArrayList<String>();
	public ArrayList<String> items;
	
	/**
	 * Static and reassigned by every constructor, so messages sent to it reach only the most
	 * recently built adapter.
	 */
	public static Handler handler;
	
	public boolean alreadyAdded;
	public boolean clickable=true;

	public WeatherPrefs prefs=new WeatherPrefs();

	public void enableClicks(){
		clickable=true;
	}
	
	public final void createHandler(){
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what==1){
					enableClicks();
				}
			}
		};
		
	}
	
	public CityAdapter(Context context, int resource,ArrayList<String> objs) {
		super(context,resource, objs);
		this.context=context;
		res=resource;
		items=objs;
		createHandler();
	}
	
	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = mInflater.inflate(res, parent, false);
		
		TextView vlue=(TextView)layout.findViewById(R.id.city_item);
		ImageView img=(ImageView)layout.findViewById(R.id.province_item_icon);
		
		Typeface yekan = Typeface.createFromAsset(context.getAssets(), "yekan.ttf");
		vlue.setTypeface(yekan);

		vlue.setText(new CityDatabase().getCityTitle(context, items.get(position)));
		// The raw key, not the displayed title, is kept as the tag. CityAnimationListener reads it
		// back with getTag().toString() to store or add the city.
		vlue.setTag(items.get(position));
		
        layout.setOnClickListener(new CityClickListener(this,vlue,img,layout));

		return layout;
	}




}
