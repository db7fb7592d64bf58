/*
 * Shows a list of province-name strings in the bundled yekan font inside the pro_name text view,
 * for both the closed view and the drop-down rows of a spinner or list.
 */
package com.app.weatherclock;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ProvinceNameAdapter extends ArrayAdapter {
	   public WeatherPrefs helper = new WeatherPrefs();

	   public Context context;
	   public int layoutResourceId;
	   public int textViewResourceId;
	   public ArrayList items = new ArrayList();
	   
	   
	   public ProvinceNameAdapter(Context context, int layoutResourceId, int textViewResourceId, ArrayList lst) {
	        super(context, layoutResourceId, lst);
	        this.context = context;
	        this.layoutResourceId = layoutResourceId;
	        this.textViewResourceId = textViewResourceId;
	        this.items = lst;
	    }
	   
	    /**
	     * Drop-down rows reuse getView, so the open list looks the same as the selected item.
	     */
	    @Override
	    public View getDropDownView(int position, View convertView, final ViewGroup parent) {
	        return getView(position, convertView, parent);
	    }
	    
	    @Override
	    public View getView(int position, View convertView, final ViewGroup parent) {
	    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	// A new row is inflated on every call, and the font is loaded from assets again each
	    	// time; convertView is never reused.
	    	View row = inflater.inflate(layoutResourceId, parent, false);
	    	TextView tv = (TextView) row.findViewById(R.id.pro_name);

	        Typeface font = Typeface.createFromAsset(context.getAssets(), "yekan.ttf");
	        tv.setTypeface(font);
			// Each list element must be a CharSequence, such as a String; any other type throws
			// ClassCastException here.
			tv.setText((CharSequence) items.get(position));
	        return row;
	    }
}
