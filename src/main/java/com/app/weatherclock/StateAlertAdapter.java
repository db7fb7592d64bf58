/*
 * Lists provinces with a bell icon that shows whether earthquake alerts are on for each one,
 * reading that state from CityDatabase when the row is built. Each row gets its own
 * StateAlertToggleListener. That listener reaches back through the public prefs, database, context
 * and items fields, and calls showPlayServicesDialog when Play Services need installing or
 * updating. A static Handler, rebuilt by each constructor, sets ready when it receives message
 * code 1.
 */
package com.app.weatherclock;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

public class StateAlertAdapter extends ArrayAdapter {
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
	 * Offers to open the Play Services store page. The market link goes to an installed store app,
	 * and the https page opens only if no activity handles that link. The negative button just
	 * closes the dialog.
	 */
	public void showPlayServicesDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setMessage("خطا: کاربر گرامی، به نظر می‌رسد سرویس گوگل پلی یا همان Google Play Services در گوشی شما به‌روز نیست یا نصب نشده است. برای استفاده بهتر از هواشناس لطفا آخرین نسخه را از بازار یا گوگل پلی دانلود نموده و سپس در بخش حسابهای اندروید، وارد حساب گوگل خود شوید.");

		alertDialog.setIcon(android.R.drawable.ic_menu_info_details);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, " نصب کن ", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")));
				} catch (ActivityNotFoundException anfe) {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms")));
				}
			}
		});

		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, " بی‌خیال ", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		// show() must come first, because the message and button views exist only once the dialog
		// is shown; a lookup before it would find nothing.
		alertDialog.show();

		// change text font
		Typeface font = Typeface.createFromAsset(context.getAssets(), "yekan.ttf");
		TextView messageView = (TextView) alertDialog.findViewById(android.R.id.message);
		TextView acceptView = (TextView) alertDialog.findViewById(android.R.id.button1);
		TextView denyView = (TextView) alertDialog.findViewById(android.R.id.button2);

		// If any of the three views is missing, all styling is skipped and the dialog keeps its
		// default look.
		if (messageView != null && acceptView != null && denyView != null) {
			messageView.setTypeface(font);
			acceptView.setTypeface(font);
			denyView.setTypeface(font);

			messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			messageView.setTextColor(Color.parseColor("#565656"));
			acceptView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			denyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		}
	}

	public final void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1)
					markReady();
			}
		};
	}

	public WeatherPrefs prefs = new WeatherPrefs();
	public CityDatabase database = new CityDatabase();

	public Context context;
	public int layoutResourceId;
	public ArrayList items = new ArrayList();

	public StateAlertAdapter(Context context, int layoutResourceId, ArrayList lst) {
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
		final TextView txt = (TextView) row.findViewById(R.id.state_name);
		final ImageView ico_alert = (ImageView) row.findViewById(R.id.alert);
		// A one-element array lets the row's listener and the dialog button listeners read and
		// change one shared alert state after getView has returned.
		final Boolean[] enabled = new Boolean[] { false };

		Typeface font = Typeface.createFromAsset(context.getAssets(), "yekan.ttf");
		txt.setTypeface(font);

		// The tag is the province text, which is the key used for the database and the topic; the
		// label shows value instead.
		row.setTag(((Province) items.get(position)).text);
		txt.setText(String.valueOf(((Province) items.get(position)).value));

		enabled[0] = database.isAlertEnabled(context, ((Province) items.get(position)).text);
		if (enabled[0]) {
			ico_alert.setImageResource(R.drawable.ic_alert_on);
		} else {
			ico_alert.setImageResource(R.drawable.ic_alert_off);
		}

		// The listener holds this adapter, the shared state, the row position and the icon, so a
		// confirmed dialog can update the icon without rebuilding the row.
		row.setOnClickListener(new StateAlertToggleListener( this, enabled, position, ico_alert));

		return row;
	}
}
