/*
 * Shows each CityItem by name and tags its row with a latitude-and-longitude key. A tap blocks
 * further taps and starts an animation. When the animation ends, the adapter acts on the mode
 * stored in WeatherPrefs; modes 1 to 3 also reset that mode to 0. Results reach other screens
 * through their static handlers when those are set: NatCityActivity, TimeMachineActivity and
 * OfflineActivity. Taps are allowed again when the static handler gets message 1, or directly on
 * the mode-0 offline, duplicate and failure paths.
 */
package com.app.weatherclock;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

/**
 * Row adapter for the places the geocoder found; a click acts according to the stored getCityAdd mode: 0 adds a city, 1 sets
 * the time city, 2 sets the market city, 3 sets the offline city.
 */
public class PlaceListAdapter extends ArrayAdapter {
	
	public UnitConverter helper = new UnitConverter();
	/**
	 * Set to false by a tap. It stays false after a successful add or any of modes 1 to 3 until
	 * handler message 1 arrives.
	 */
	public boolean enabled = true;
	//handler for enable add button when adding process completed
	public static Handler handler;
	public WeatherPrefs store = new WeatherPrefs();
//-------------------------------------------------------------------
	public void enableClick(){
		enabled = true;
	}
//-------------------------------------------------------------------
	public final void initHandler(){
		handler = new Handler(){
			public void handleMessage(Message msg){
				if(msg.what == 1){
					enableClick();
				}
			}
		};
	}
//-------------------------------------------------------------------
	public Context context;
	public List places;
	public int layoutResId;
//-------------------------------------------------------------------
	public PlaceListAdapter(Context context, int layoutResId,
			List placeList){
		super(context, layoutResId , placeList);
		this.context = context;
		this.layoutResId = layoutResId;
		this.places = placeList;
		initHandler();
	}


	//-------------------------------------------------------------------
	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent ) {
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View rowView = inflater.inflate(layoutResId, parent, false);
		 
		final TextView placeView = (TextView) rowView.findViewById(R.id.province_item);
		final ImageView iconView = (ImageView) rowView.findViewById(R.id.province_item_icon);
		// A one-element array lets the inner listener assign the result, since an anonymous class
		// cannot reassign a local variable.
		final boolean[] isAlredyExist = new boolean[1];
		Typeface font =Typeface.createFromAsset(context.getAssets(), "yekan.ttf");
		placeView.setTypeface(font);
		
		final String name =
		((CityItem)places.get(position)).getName();
		// Key joins latitude and longitude with "and", e.g. "35.7and51.4"; the same key is used
		// for the duplicate check and for storage.
		final String primaryKey = ((CityItem)places.get(position))
				.getLat() + "and" +
				((CityItem)places.get(position)).getLng();

		placeView.setText(name);
		placeView.setTag(primaryKey);
		
		//click listener for each list item
		rowView.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View view) {
				if(enabled){
					
					// Cleared before the animation starts, so a second tap during it does nothing.
					enabled = false;
					Animation fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.listanim);
					
					// The icon changes at once, before the mode is handled.
					iconView.setImageResource(R.drawable.ic_city);
					
					fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {

							

						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {

						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							
							// The mode is read again in each branch. A value other than 0 to 3
							// does nothing and leaves taps disabled.
							if(store.getCityAdd(context) == 0){
								// With no connection, a toast is shown, nothing is stored, and
								// taps work again.
								if(!store.isOnline(context)){
									Toast.makeText(context, "ارتباط اینترنتی یافت نشد", Toast.LENGTH_LONG).show();
									enabled =true;
									return;
								}
							CityDatabase db = new CityDatabase();
							// For a key already stored, NatCityActivity gets message 5 and taps
							// work again.
							isAlredyExist[0] =db.isCityAdded(context, primaryKey);
							if(isAlredyExist[0]){
								if(NatCityActivity.mHandler != null)NatCityActivity.mHandler.sendEmptyMessage(5);							
								enabled =true;
								return;
							}
							try{
								
								// The success icon is shown before the insert; if addCity throws,
								// the row goes back to its plain icon and takes taps again.
								iconView.setImageResource(R.drawable.ic_success);
								// Stores the city, records the key in HistoryStore with value 1,
								// then sends message 2 to NatCityActivity.
								db.addCity(context, primaryKey, name);	
								HistoryStore hs = new HistoryStore();
								hs.add(context, primaryKey, 1);
								if(NatCityActivity.mHandler != null)
								NatCityActivity.mHandler.sendEmptyMessage(2);
								
							}catch(Exception e){
								e.printStackTrace();
								iconView.setImageResource(R.drawable.ic_city);
								enabled = true;
							}
							
							}else if(store.getCityAdd(context) == 1){
								// The mode is reset to 0, so later picks add cities again.
								store.setCityAdd(context, 0);
								store.setTimeCity(context, primaryKey);
								store.setTimeCityName(context, name);
								// This if governs only the try statement that follows it.
								if(TimeMachineActivity.mHandler != null)
									try{
								TimeMachineActivity.mHandler.sendEmptyMessage(1);
								}catch(Exception e){
									e.printStackTrace();
								}
								// NatCityActivity, when present, gets message 6 after the time
								// city is stored.
								if(NatCityActivity.mHandler == null)return;
								try{NatCityActivity.mHandler.sendEmptyMessage(6);
								}catch(Exception e){
									e.printStackTrace();
								}
							}else if(store.getCityAdd(context) == 3){
								try{
									// If context is not an Activity, the cast throws after the
									// city is stored, and the catch prints the error.
									store.setCityAdd(context, 0);
									store.setOfflineCity(context, primaryKey);
									if(OfflineActivity.mHandler != null)
										OfflineActivity.mHandler.sendEmptyMessage(1);	
									((Activity)context).finish();
								}catch(Exception e){
									e.printStackTrace();
								}
							}else if(store.getCityAdd(context) == 2){
								try{
									// Same steps as mode 3, without notifying any handler.
									store.setCityAdd(context, 0);
									store.setMarketCity(context, primaryKey);
									((Activity)context).finish();
								}catch(Exception e){
									e.printStackTrace();
								}
							}
							
						}
					});
					
					rowView.startAnimation(fadeInAnimation);
			
				}
			}
		});
		
		return rowView;
	}


}
