/*
 * Turns a list of Earthquake items into list rows. Each row shows the magnitude in a band colour,
 * the place and province, and a Persian-calendar date line, and tapping a row opens EqMapActivity
 * with that quake's details. Every getView call inflates a new row rather than reusing
 * convertView. A static Handler, rebuilt by each constructor, sets the ready flag when it receives
 * message code 1.
 */
package com.app.weatherclock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class EarthquakeListAdapter extends ArrayAdapter {
	/**
	 * Shared by every instance. Each constructor replaces it, so messages reach only the adapter
	 * built most recently.
	 */
	public static Handler handler;

	public boolean ready = true;
	public ArrayList pending = new ArrayList();

	public void markReady() {
		ready = true;
	}

	/**
	 * Picks a colour by magnitude band. For example, 2.5 gives #4cc43e, 3.5 gives #f47729, and
	 * exactly 4 stays in the 3–4 band. Zero or a negative value falls through to #1bb1c6. A null
	 * value throws NullPointerException when it is unboxed.
	 */
	public String getMagnitudeColor(Double magnitude) {
		if (magnitude > 0 && magnitude <= 3)
			return "#4cc43e";
		if (magnitude > 3 && magnitude <= 4)
			return "#f47729";
		if (magnitude > 4 && magnitude <= 5)
			return "#ed3471";
		if (magnitude > 5)
			return "#9934ed";

		return "#1bb1c6";
	}

	public final void initHandler() {
		// The no-argument Handler binds to the looper of the thread that runs the constructor, so
		// the adapter must be built on a thread that has one, such as the main thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1)
					markReady();
			}
		};
	}

	public WeatherPrefs helper = new WeatherPrefs();
	public CityDatabase store = new CityDatabase();

	public Context context;
	public int layoutResourceId;
	public ArrayList items = new ArrayList();

	public EarthquakeListAdapter(Context context, int layoutResourceId, ArrayList lst) {
		super(context, layoutResourceId, lst);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.items = lst;
		initHandler();
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = inflater.inflate(layoutResourceId, parent, false);
		final TextView txt_mag = (TextView) row.findViewById(R.id.txt_mag);
		final TextView txt_locname = (TextView) row.findViewById(R.id.txt_loc_name);
		final TextView txt_statename = (TextView) row.findViewById(R.id.txt_prov_name);
		final TextView txt_time = (TextView) row.findViewById(R.id.txt_date);

		// The font is loaded from assets again for every row.
		Typeface font = Typeface.createFromAsset(context.getAssets(), "yekan.ttf");

		txt_mag.setTypeface(font);
		txt_locname.setTypeface(font);
		txt_statename.setTypeface(font);
		txt_time.setTypeface(font);

		String magcolor = getMagnitudeColor(((Earthquake) items.get(position)).magnitude);

		row.setTag(((Earthquake) items.get(position)).id);
		txt_mag.setText(String.valueOf(((Earthquake) items.get(position)).magnitude));
		txt_mag.setTextColor(Color.parseColor(magcolor));

		txt_locname.setText(((Earthquake) items.get(position)).locationName);
		txt_statename.setText("، " + ((Earthquake) items.get(position)).stateName);

		// Sets the process-wide default time zone. Today's date below, and any later formatting in
		// the app that uses the default zone, then use Tehran time.
		TimeZone tz = TimeZone.getTimeZone("Asia/Tehran");
		TimeZone.setDefault(tz);
		Date today = new Date();
		SimpleDateFormat sh = new SimpleDateFormat("yyyy/MM/dd");
		String tm_str = sh.format(today);

		String dayname = PersianCalendar.getPersianWeekday(((Earthquake) items.get(position)).date);
		final String dayofmonth = PersianCalendar.getPersianDay(((Earthquake) items.get(position)).date);
		final String month = PersianCalendar.getPersianMonthName(((Earthquake) items.get(position)).date);
		final String year = PersianCalendar.getPersianYear(((Earthquake) items.get(position)).date);

		// The fixed label replaces the weekday name only when the item's date string matches
		// today's date in the exact yyyy/MM/dd pattern. A date in any other format always shows
		// the weekday.
		final String dayLabel = tm_str.equals(((Earthquake) items.get(position)).date) ? "امروز" : dayname;

		String fmt = dayLabel + " " + dayofmonth + " " + month + " " + year + " ساعت: " + ((Earthquake) items.get(position)).time;
		txt_time.setText(fmt);

		// position is captured, so a click reads the item at that index when the click happens.
		// Every extra is sent as a String, including coordinates, magnitude and depth.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View holder) {
				Intent i = new Intent(context, EqMapActivity.class);
				i.putExtra("lat", String.valueOf(((Earthquake) items.get(position)).latitude));
				i.putExtra("lng", String.valueOf(((Earthquake) items.get(position)).longitude));
				i.putExtra("mag", String.valueOf(((Earthquake) items.get(position)).magnitude));
				i.putExtra("locname", String.valueOf(((Earthquake) items.get(position)).locationName));
				i.putExtra("statename", String.valueOf(((Earthquake) items.get(position)).stateName));
				i.putExtra("dep", String.valueOf(((Earthquake) items.get(position)).depth));
				// Built from the same parts as the row's date line, so the map screen shows the
				// same text.
				i.putExtra("time", dayLabel + " " + dayofmonth + " " + month + " " + year + " ساعت: " + ((Earthquake) items.get(position)).time);
				context.startActivity(i);
			}
		});

		return row;
	}
}
