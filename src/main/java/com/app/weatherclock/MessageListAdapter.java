/*
 * Lists notification messages by id. Each row reads its title and read state from CityDatabase and
 * colours the text and icon to match. A tap plays an animation, then marks the message read,
 * stores its id as the current notification in WeatherPrefs and opens NotifContentActivity.
 * clickEnabled blocks taps from animation start to animation end, and the static handler also
 * turns it back on when sent message 1.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class MessageListAdapter extends ArrayAdapter {

	public Context context;
	public int layoutResId;
	public ArrayList items = new ArrayList();
	/**
	 * Holds the message ids as strings, each parsed with Integer.parseInt before use, so a
	 * non-numeric entry throws NumberFormatException.
	 */
	public ArrayList ids;
	public boolean clickEnabled = true;
	public WeatherPrefs prefs = new WeatherPrefs();
	/**
	 * Static, so each new adapter replaces the handler, and message 1 reaches only the most
	 * recently built adapter.
	 */
	public static Handler handler;
//---------------------------------------------------------------------
	public void enableClick(){
		clickEnabled =true;
	}
//---------------------------------------------------------------------
	public final void initHandler(){
		// A Handler made with the no-argument constructor is bound to the looper of the thread
		// running the constructor.
		handler = new Handler(){
			public void handleMessage(Message msg){
				if(msg.what == 1){
					enableClick();
				}
			}
		};
	}
//---------------------------------------------------------------------	
	public MessageListAdapter(Context context, int layoutResId, ArrayList msgIds) {
		super(context, layoutResId, msgIds);
		this.context = context;
		this.layoutResId = layoutResId;
		this.ids = msgIds;
		initHandler();
	}
//---------------------------------------------------------------------
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View rowView = inflater.inflate(layoutResId, parent, false);
		 
		final TextView messageView = (TextView) rowView.findViewById(R.id.message_item);
		final ImageView iconView = (ImageView) rowView.findViewById(R.id.message_item_icon);
		

		Typeface font = Typeface.createFromAsset(context.getAssets(), "yekan.ttf");
		messageView.setTypeface(font);
		
		final CityDatabase database = new CityDatabase();	
		
		String title = database.getNotifTitle(context, Integer.parseInt((String)ids.get(position)));
		boolean isOpened = database.isRead(context, Integer.parseInt((String) ids.get(position)));
		
		messageView.setText(title);
		
		if(!isOpened){
			// Unread messages get the stronger colour and a closed icon. Read ones get the lighter
			// colour that a tap also applies when its animation starts.
			messageView.setTextColor(Color.parseColor("#1bb1c6"));
			iconView.setImageResource(R.drawable.ic_message_closed);
		}else{
			messageView.setTextColor(Color.parseColor("#86d4e0"));
			iconView.setImageResource(R.drawable.ic_message_opened);
		}
		
		messageView.setTag(ids.get(position));

		//click listener for each list item
		rowView.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View view) {
				// While another row's animation runs, the flag is false and taps are ignored.
				if(clickEnabled){					
					
					Animation fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.listanim);
					
					fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
							messageView.setTextColor(Color.parseColor("#86d4e0"));
							iconView.setImageResource(R.drawable.ic_message_opened);
							//disable click action on items						
							clickEnabled = false;
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {

						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							// The read flag is stored only when the animation ends, so the row
							// looks opened before the database changes.
							database.markRead(context, Integer.parseInt((String) ids.get(position)));
							//enable click action on items
							clickEnabled = true;
							
							// The intent below carries no extras; this preference is the only
							// place the tapped id is stored.
							prefs.setCurrentNotif(context, Integer.parseInt((String) ids.get(position)));
							
							Intent notifDialog = new Intent(context, NotifContentActivity.class);
							
							context.startActivity(notifDialog);
						}
					});
					
					rowView.startAnimation(fadeInAnimation);
			
				}
			}
		});
		
		return rowView;
	}

}
