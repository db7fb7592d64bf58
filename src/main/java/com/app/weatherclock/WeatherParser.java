/*
 * Parses JSON response text into lists of small records: forecast values, station AQI readings,
 * earthquake entries and route steps. Each method appends to a list field that lives as long as
 * the parser and returns that field, so repeated calls on one instance accumulate results. The
 * summary-style methods are the exception: they clear summaryValues before each write. The
 * forecast methods find the slot whose hour or day, formatted in the WeatherPrefs timezone,
 * matches a target, then read a fixed window from there, filling fixed defaults for null or
 * incomplete slots.
 */
package com.app.weatherclock;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherParser {
	
	/**
	 * Scratch string most methods reuse for nested JSON text or a time string; its value carries
	 * over between calls on the same instance.
	 */
	public String spec;
	public String time;
	/**
	 * Three values per day in the order max, min, icon, so day d's icon sits at index 3*d+2; day
	 * 2's icon is at index 8.
	 */
	public ArrayList<String> dailyValues = new ArrayList<String>();
	/**
	 * Shared by parseSummary, parseHourlyPrecip and parseDailyPrecip; each clears it before
	 * writing, so the latest call's result replaces the earlier one.
	 */
	public ArrayList<String> summaryValues = new ArrayList<String>();
	public ArrayList<HourForecast> hourlyForecasts = new ArrayList<HourForecast>();
	public ArrayList extraValues = new ArrayList();
    public ArrayList<String> Keys = new ArrayList<String>();
    public ArrayList<StationDetail> stationDetails = new ArrayList<StationDetail>();
    public ArrayList<Earthquake> eqList = new ArrayList<Earthquake>();
    public ArrayList<StationRecord> Stations = new ArrayList<StationRecord>();
    public ArrayList<RouteStep> RouteSteps = new ArrayList<RouteStep>();	
    
	public WeatherParser() {}
	
	/**
	 * Uses the device default zone, but callers only pass getTime() back to a formatter, so that
	 * zone never changes the hour or day they compute.
	 */
	public static Calendar toCalendar(Date date){ 
	  Calendar cal = Calendar.getInstance();
	  cal.setTime(date);
	  return cal;
	}

//------------------------------------------------------------------------------------------	
	
	public ArrayList parseStations(Context context, String input) {
		// Takes every top-level key's value as an array of station objects and appends all of
		// them, from all keys, to Stations; null slots are skipped.
		String entry = "";
		if (input != null) {
			try {
				JSONObject json = new JSONObject(input);
				Iterator<?> keys = json.keys();
				
			    if (keys != null) {
				    while (keys.hasNext()) {
						entry = (String) keys.next();
						// getString returns the array's JSON text, which is parsed again below.
						entry = json.getString(entry);
						
						JSONArray stationsJSON = new JSONArray(entry);
						for (int i = 0; i < stationsJSON.length(); i++) {
						    if( stationsJSON.isNull(i) ) {
						        continue;
						    }
						    JSONObject stationJSON = stationsJSON.getJSONObject(i);
						    
					    	StationRecord st = new StationRecord();
					    	st.id = stationJSON.getString("StationId");
					    	st.name = stationJSON.getString("StationName_Fa");
					    	st.aqi = stationJSON.getString("AQI");
					    	st.lat = stationJSON.getString("Latitude");
					    	st.lng = stationJSON.getString("Longitude");
					    	Stations.add(st);            
						}
				    }
			    }
			} catch (JSONException e) {
				// A missing field in any station ends the whole parse, and the stations already
				// appended stay in the returned list.
				e.printStackTrace();
			}
		}
		return Stations;
	}	
	
//------------------------------------------------------------------------------------------

	public ArrayList parseKeys(Context context, String input){
		// Appends the object's top-level key names to Keys; null or unparsable input leaves Keys
		// as it was.
		String key = "";
		if (input != null) {
			try {
				JSONObject json = new JSONObject(input);
				Iterator<?> keys = json.keys();
				
			    if (keys != null) {
				    while (keys.hasNext()) {
						key = (String) keys.next();
						Keys.add(key);
				    }
			    }
			} catch (JSONException e) {e.printStackTrace();}

		}
		return Keys;
	}
	
//------------------------------------------------------------------------------------------	
	
	public ArrayList parseStationDetails(Context context, String input, String id){
		
		// id must be a top-level key of input, such as a name parseKeys returned for the same
		// text; an absent key throws and returns stationDetails unchanged.
		String detailsJSON = "";
		if (input != null && id != null) {
			try {
				JSONObject json = new JSONObject(input);
				
				detailsJSON = json.getString(id);
				JSONArray sensorsJSON = new JSONArray(detailsJSON);
				for (int i = 0; i < sensorsJSON.length(); i++) {
				    if( sensorsJSON.isNull(i) ) {
				        continue;
				    }
				    JSONObject stationJSON = sensorsJSON.getJSONObject(i);
				    
				    StationDetail ss = new StationDetail();
				    ss.id = stationJSON.getString("StationId");
				    ss.name = stationJSON.getString("StationName_Fa");
				    ss.aqi = stationJSON.getString("AQI");
				    // New entries always start with the alert off.
				    ss.alertOn = false;
				    ss.date = stationJSON.getString("Date_Shamsi");
				    ss.lat = stationJSON.getString("Latitude");
				    ss.lng = stationJSON.getString("Longitude");
				    stationDetails.add(ss);            
				}

			} catch (JSONException e) {e.printStackTrace();}

		}
		return stationDetails;
	}	
	
//------------------------------------------------------------------------------------------	
	
	public String parseCurrentField(Context context, String input, String field) {
		// The "currently" object is read as text and parsed again; for
		// {"currently":{"temperature":21.5}} and field "temperature" the result is "21.5".
		try {
			JSONObject json = new JSONObject(input);
			spec = json.getString("currently");

			json = new JSONObject(spec);
			spec = json.getString(field); 
		} catch (JSONException e) {
			// an absent field reads as null, not as the text read before it
			spec = null;
			e.printStackTrace();
		}
		return spec;
		
	}
		
//------------------------------------------------------------------------------------------
	
	public ArrayList parseSummary(Context context, String input) {
		try {
			// Looks for the current hour among the first 24 hourly slots and returns that slot's
			// temperature, windSpeed and humidity in summaryValues.
			WeatherPrefs prefs = new WeatherPrefs();
			
			JSONObject json = new JSONObject(input);
			spec = json.getString("hourly");
			
			json = new JSONObject(spec);
			spec = json.getString("data"); 
			
		    // Only this calendar's instant is used; formatter1 shows it in the preference zone, so
		    // the GMT zone here has no effect.
		    Calendar currentcal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			
			DateFormat formatter1 = new SimpleDateFormat("HH");
			// An unknown timezone ID makes TimeZone.getTimeZone return GMT, so a bad preference
			// gives GMT hours.
			formatter1.setTimeZone(TimeZone.getTimeZone(prefs.getCurrentTimezone(context)));
			int currenthour = Integer.parseInt(formatter1.format(currentcal.getTime()));
			
			JSONArray jArray = new JSONArray(spec);
			
			// Slots past the array end read as null in org.json, so they take the fixed time value
			// instead of throwing.
			for (int i = 0; i < 24; i++) {
			    if( jArray.isNull(i) ) {
			    	spec = "1302413019000";
			    }else {
			    	json = jArray.getJSONObject(i);
			    	spec = json.getString("time");			
			    	
			    }
		    		// Times are in seconds: 3600 becomes 3600000 ms, which formats as hour 1 in
		    		// GMT. A non-numeric time throws NumberFormatException, which the
		    		// JSONException catch does not handle.
		    		Long timestampLong = Long.parseLong(spec)*1000;
		    		
		    		Date d = new Date(timestampLong);
		    		Calendar cal = toCalendar(d);

		    		int entryhour = Integer.parseInt(formatter1.format(cal.getTime()));
					
					// A matching slot without all three fields writes "0" three times and scanning
					// goes on, so a later slot with the same hour can still replace them; with no
					// match, summaryValues keeps what it held before the call.
					if (entryhour == currenthour) {
						
						if( !jArray.isNull(i) ) {
							json = jArray.getJSONObject(i);
					    	
					    	if( json.has("temperature") && json.has("windSpeed") && json.has("humidity")){
						    	summaryValues.clear();
						        summaryValues.add( json.getString("temperature") );
						        summaryValues.add( json.getString("windSpeed") );
						        summaryValues.add( json.getString("humidity") );
						    	break;
					    	}else {
					    		summaryValues.clear();
						        summaryValues.add("0");
						        summaryValues.add("0");
						        summaryValues.add("0");
					    	}
					    }else {
					    		summaryValues.clear();
						        summaryValues.add("0");
						        summaryValues.add("0");
						        summaryValues.add("0");
					    }
					
				  }
				}

		} catch (JSONException e) { e.printStackTrace();}

		return summaryValues;
		
	}
	
//------------------------------------------------------------------------------------------
	
	public ArrayList parseEarthquakes(Context context, String input) {
		
		// Expects a top-level array; each non-null object becomes one Earthquake, and a missing
		// key ends the parse with earlier entries kept.
		if (input != null) {
			try {
				
				JSONArray jArray = new JSONArray(input);
				
				for (int i = 0; i < jArray.length(); i++) {
				    if( jArray.isNull(i) ) {
				        continue;
				    }
				    JSONObject json = jArray.getJSONObject(i);
				    
			    	Earthquake eq = new Earthquake();
			    	eq.id = json.getString("eq_id");
			    	eq.stateName = json.getString("stateName");
			    	eq.locationName = json.getString("locationName");
			    	// getDouble and getInt accept numbers or numeric strings.
			    	eq.magnitude = json.getDouble("mag");
			    	eq.depth = json.getInt("dep");
			    	eq.longitude = json.getString("lon");
			    	eq.latitude = json.getString("lat");
			    	eq.date = json.getString("date");
			    	eq.time = json.getString("time");
			    	eq.en_date = json.getString("en_date");
			    	eq.en_datetime = json.getString("en_datetime");
			    	eq.en_epoch = json.getString("en_epoch");
			    	eqList.add(eq);            
				}
				
				
			} catch (JSONException e) {e.printStackTrace();}

		}
		return eqList;
				
	}
	
//------------------------------------------------------------------------------------------
	
	public ArrayList parseHourlyForecasts(Context context, String input, int currenthour) {
		
		// Finds the first of 12 slots whose hour equals currenthour, then builds 12 forecasts from
		// there. Slots that are null, past the end, or lack temperature or icon get "32",
		// "clear-day" and a fixed time.
		WeatherPrefs prefs = new WeatherPrefs();
		int startpoint = -1;
		// start point kept after a parse error; set only once a placeholder forecast was added
		int keptpoint = -1;
		try {
			JSONObject json = new JSONObject(input);
			spec = json.getString("hourly");
			
			json = new JSONObject(spec);
			spec = json.getString("data"); 
			JSONArray jArray = new JSONArray(spec);
			
			DateFormat formatter1 = new SimpleDateFormat("HH");
			formatter1.setTimeZone(TimeZone.getTimeZone(prefs.getCurrentTimezone(context)));
			
		    for(int i = 0; i < 12; i++) {
		    	if( jArray.isNull(i) ) {
			    	spec = "1302413019000";
			    }else {
			    	json = jArray.getJSONObject(i);
			    	spec = json.getString("time");			
			    	
			    }
	    		Long timestampLong = Long.parseLong(spec)*1000;
	    		
	    		Date d = new Date(timestampLong);
	    		Calendar cal = toCalendar(d);

	    		int entryhour = Integer.parseInt(formatter1.format(cal.getTime()));
		    	
		    	if ( entryhour == currenthour ) {
		    		startpoint = i;
		    		break;
		    	}
		    }
			if (startpoint >= 0) {
	
				// The window can pass the array end: with startpoint 5 and 14 entries, slots 14 to
				// 16 read as null, get defaults and set keptpoint.
				for(int i = startpoint; i < startpoint+12; i++) {
					HourForecast hf = new HourForecast();
					if( jArray.isNull(i) ) {
						hf.temperature = "32";
						hf.icon = "clear-day";
						hf.time = "1302413019000";
						hourlyForecasts.add(hf);
						keptpoint = startpoint;
				    	continue;
				    }
				    json = jArray.getJSONObject(i);
				    
			    	// A missing "time" key throws here, which jumps to the catch and stops the
			    	// loop.
			    	if( json.has("temperature") && json.has("icon") && !json.getString("time").equals("")){

			    		if (json.getString("temperature") != null && !json.getString("temperature").equals("")) {
			    			hf.temperature = json.getString("temperature");
			    		}else {
			    			hf.temperature = "32";
			    		}
			    		if (json.getString("icon") != null && !json.getString("icon").equals("")) {
			    			hf.icon = json.getString("icon");
			    		}else {
			    			hf.icon = "clear-day";
			    		}
			    		if (json.getString("time") != null && !json.getString("time").equals("")) {
			    			hf.time = json.getString("time");
			    		}else {
			    			hf.time = "1302413019000";
			    		}
			    		hourlyForecasts.add(hf);
			    	}else {
						hf.temperature = "32";
						hf.icon = "clear-day";
						hf.time = "1302413019000";
						hourlyForecasts.add(hf);
						keptpoint = startpoint;
			    	}
				}
				// Reached only when a start slot was found and all 12 slots were built without an
				// exception.
				prefs.setUpdateNeeded(context, 0);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			// If a default forecast was added before the failure, startpoint keeps that slot and
			// the fallback is skipped; otherwise the fallback appends 12 defaults after any
			// forecasts already added.
			startpoint = keptpoint;
		}

		if (startpoint == -1) {
			prefs.setUpdateNeeded(context, 1);
			for(int i = 0; i < 12; i++) {
				HourForecast hf = new HourForecast();
				hf.temperature = "32";
				hf.icon = "clear-day";
				hf.time = "1302413019000";
				hourlyForecasts.add(hf);
			}
		}
		return hourlyForecasts;
	}
	
//------------------------------------------------------------------------------------------
	
	public ArrayList parseDailyForecasts(Context context, String input, int currentday) {
		
		// Same scheme as parseHourlyForecasts, matched by day of month within the first 7 slots,
		// writing three values per day for 7 days.
		WeatherPrefs prefs = new WeatherPrefs();
		int startpoint = -1;
		// start point kept after a parse error; set only once a placeholder day was added
		int keptpoint = -1;
		String icon = "clear";
		double max = 32;
		double min = 32;
		
		try {
			JSONObject json = new JSONObject(input);
			spec = json.getString("daily");
			
			json = new JSONObject(spec);
			spec = json.getString("data"); 
			
			JSONArray jArray = new JSONArray(spec);
			
			DateFormat formatter1 = new SimpleDateFormat("dd");
			formatter1.setTimeZone(TimeZone.getTimeZone(prefs.getCurrentTimezone(context)));

			for (int i = 0; i < 7; i++) {
			    if( jArray.isNull(i) ) {
			    	spec = "1302413019000";
			    }else {
			    	json = jArray.getJSONObject(i);
			    	spec = json.getString("time");			
			    	
			    }
		    		Long timestampLong = Long.parseLong(spec)*1000;
		    		
		    		Date d = new Date(timestampLong);
		    		Calendar cal = toCalendar(d);

		    		// "dd" gives the day of month, e.g. 5 on the 5th, so currentday must be a day
		    		// of month in the same timezone.
		    		int entryday = Integer.parseInt(formatter1.format(cal.getTime()));

					if (entryday == currentday) {
						startpoint = i;
						break;
					}
			}
			if (startpoint >= 0) {

				for (int i = startpoint; i < startpoint + 7; i++) {
					
					if( jArray.isNull(i) ) {
				        dailyValues.add("32");
				        dailyValues.add("32");
				        dailyValues.add("clear-day");
				        keptpoint = startpoint;
				        
				        continue;
				    }
				    json = jArray.getJSONObject(i);
			    	
			    	if( json.has("temperatureMin") && json.has("temperatureMax") && json.has("icon") ){
	
			    		if (json.getString("temperatureMax") != null && !json.getString("temperatureMax").equals("")) {
				    		// Temperatures pass through double, so "25" is stored as "25.0";
				    		// non-numeric text throws NumberFormatException, which is not caught
				    		// here.
				    		max = Double.parseDouble(json.getString("temperatureMax"));
				    		dailyValues.add(String.valueOf(max));
			    		}else {dailyValues.add("32");}
			    		
			    		if (json.getString("temperatureMin") != null && !json.getString("temperatureMin").equals("")) {
				    		min = Double.parseDouble(json.getString("temperatureMin"));
				    		dailyValues.add(String.valueOf(min));
			    		}else {
			    			dailyValues.add("32");
			    		}
			    		
			    		if (json.getString("icon") != null && !json.getString("icon").equals("")) {
				    		icon = json.getString("icon");
				    		dailyValues.add(icon);
			    		}else {
			    			dailyValues.add("clear");
			    		}
			    		
			    	}else {
				    	dailyValues.add("32");
				    	dailyValues.add("32");
				    	dailyValues.add("clear-day");
				    	keptpoint = startpoint;
			    	}
			  }
				prefs.setUpdateNeeded(context, 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// As in parseHourlyForecasts, a default day added before the failure keeps the 21-item
			// fallback from running; otherwise it follows any days already written.
			startpoint = keptpoint;
		}

		if (startpoint == -1) {
			prefs.setUpdateNeeded(context, 1);
			
			// Fallback writes 7 days of "32", "32" and "clear-day" (max, min, icon), 21 items in all.
			for(int i = 0; i < 21; i++){
				if (i % 3 != 2) {
					dailyValues.add("32");
				}else{
					dailyValues.add("clear-day");
				}
			}
		}
		return dailyValues;
	}
	
//------------------------------------------------------------------------------------------
	
	public ArrayList parseHourlyPrecip(Context context, String input, int hour) {
		
		// Finds the current hour among the first 24 slots, then scans 24 slots from there for the
		// one whose hour equals hour and returns its precipProbability, windSpeed, humidity and
		// icon.
		WeatherPrefs prefs = new WeatherPrefs();
		
		try {
			JSONObject json = new JSONObject(input);
			spec = json.getString("hourly");
			
			json = new JSONObject(spec);
			spec = json.getString("data"); 
			
		    // Only currentcal's instant is used, so neither its GMT zone nor the zone set next
		    // changes nowhour; formatter1 alone decides it.
		    Calendar currentcal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		    currentcal.setTimeZone(TimeZone.getTimeZone(prefs.getCurrentTimezone(context)));
		    
			DateFormat formatter1 = new SimpleDateFormat("HH");
			formatter1.setTimeZone(TimeZone.getTimeZone(prefs.getCurrentTimezone(context)));
			int nowhour = Integer.parseInt(formatter1.format(currentcal.getTime()));

			JSONArray jArray = new JSONArray(spec);

			outer:
			for (int i = 0; i < 24; i++) {
			    if( jArray.isNull(i) ) {
			    	spec = "1302413019000";
			    }else {
			    	json = jArray.getJSONObject(i);
			    	spec = json.getString("time");			
			    	
			    }
		    		Long timestampLong = Long.parseLong(spec)*1000;
		    		
		    		Date d = new Date(timestampLong);
		    		Calendar cal = toCalendar(d);

		    		int entryhour = Integer.parseInt(formatter1.format(cal.getTime()));
			    	
			    	if ( entryhour == nowhour ) {
			    		// If slots hold consecutive hours and nowhour 9 is at slot 2, a request
			    		// for hour 12 is met at slot 5 after slots 2 to 4 write zero values.
			    		for (int k = i; k < i+24; k++) {
			    			
						if( !jArray.isNull(k) ) {
							
							json = jArray.getJSONObject(k);
					    	
					    	if( json.has("time") ) {
					    		
								time = json.getString("time");
								timestampLong = Long.parseLong(time)*1000;
					    		
					    		d = new Date(timestampLong);
					    		cal = toCalendar(d);
					    		int stephour = Integer.parseInt(formatter1.format(cal.getTime()));
					    		
					    		if (stephour == hour) {
					    			
							    	summaryValues.clear();
							        // A missing key among these four throws after the clear, so
							        // the caller gets an empty or partly filled list.
							        summaryValues.add( json.getString("precipProbability") );
							        summaryValues.add( json.getString("windSpeed") );
							        summaryValues.add( json.getString("humidity") );
							        summaryValues.add( json.getString("icon") );
							        
							    	break outer;
							    	
					    		}else {
					    			
						    		summaryValues.clear();
							        summaryValues.add("0");
							        summaryValues.add("0");
							        summaryValues.add("0");
					    		}
					    	}else {
						    		summaryValues.clear();
							        summaryValues.add("0");
							        summaryValues.add("0");
							        summaryValues.add("0");
					    	}
					    }else {
					    		summaryValues.clear();
						        summaryValues.add("0");
						        summaryValues.add("0");
						        summaryValues.add("0");
					    }
			        // Every non-matching slot leaves "0", "0", "0", "clear-day", the same four
			        // positions as a match; if the current hour is never found, the list keeps its
			        // earlier contents.
			        summaryValues.add("clear-day");
			    		}
				  }
			}

		} catch (JSONException e) { e.printStackTrace();}

		return summaryValues;
	}
	
//------------------------------------------------------------------------------------------	
	
	public String parseAlert(Context context, String input, String field) {
		// field must not be null, and "content" reads the "description" key. An unknown field or a
		// missing key leaves spec as it was, so the previous text comes back, and a null spec
		// returns the string "null".
		try {
			JSONObject json = new JSONObject(input);
			
			if (field.equals("id")) {
				spec = json.getString("id");
			}
			if (field.equals("type")) {
				spec = json.getString("type");
			}
			if (field.equals("title")) {
				spec = json.getString("title"); 
			}
			if (field.equals("content")) {
				spec = json.getString("description"); 
			}
			if (field.equals("maxver")) {
				spec = json.getString("maxver"); 
			}
			if (field.equals("minver")) {
				spec = json.getString("minver"); 
			}
		} catch (JSONException e) {e.printStackTrace();}

		return String.valueOf(spec);
		
	}
	
//------------------------------------------------------------------------------------------
	public ArrayList parseRoute(Context context, String input) {
		
		// Slot 0 of "route_data" holds the overall distance and duration texts. Each later slot
		// becomes a step whose distance and duration carry "fa_name" and "wrt_initial_time_fa",
		// plus values from its nested "weather_data" object.
		try {
			JSONObject json = new JSONObject(input);
			
			spec = json.getString("route_data");
			JSONArray routeJSON = new JSONArray(spec);
			for (int i = 0; i < routeJSON.length(); i++) {
			    if( routeJSON.isNull(i) ) {
			        // A null slot returns null at once, while the steps already added stay in
			        // RouteSteps.
			        return null;
			    }
			    if (i == 0) {
			    	JSONObject json1 = routeJSON.getJSONObject(i);
			    	RouteStep rs = new RouteStep();
				    // get(...).toString() turns any JSON value, numbers included, into text; a
				    // missing key throws JSONException.
				    rs.distance = json1.get("distance_text").toString();
				    rs.duration = json1.get("duration_text").toString();
			    	RouteSteps.add( rs );
			    }else {
				    JSONObject stationJSON = routeJSON.getJSONObject(i);
				    RouteStep rs = new RouteStep();
				    // A non-numeric id throws NumberFormatException, which the JSONException catch
				    // does not handle.
				    rs.id = Integer.parseInt(stationJSON.get("id").toString());
				    rs.distance = stationJSON.get("fa_name").toString();
				    rs.duration = stationJSON.get("wrt_initial_time_fa").toString();
				    rs.end_lat = stationJSON.get("end_lat").toString();
				    rs.end_lon = stationJSON.get("end_lng").toString();
				    rs.human_time = stationJSON.get("point_human_time").toString();
				    rs.isUpdated = false;
				    JSONObject json2 = stationJSON.getJSONObject("weather_data");
				    rs.summary = json2.get("w_summary_fa").toString();
				    rs.icon = json2.get("w_icon").toString();
				    rs.temperature = json2.get("w_temperature").toString();
				    rs.humidity = json2.get("w_humidity").toString();
				    rs.windSpeed = json2.get("w_windSpeed").toString();
				    RouteSteps.add(rs);            
			    }
			}

		} catch (JSONException e) {e.printStackTrace();}

		return RouteSteps;
		
	}
	
//------------------------------------------------------------------------------------------
	
	public String parseTimezone(Context context, String address) {
		
		// Parses the location JSON CityDatabase returns for address and takes its "timezone"
		// value; a null lookup returns null. If parsing or the key read throws, tz still holds the
		// raw lookup text, and that is returned.
		String tz = null;
		
		try {
			CityDatabase db = new CityDatabase();
			tz = db.getLocationJson(context, address);
			if (tz != null) {
	 			JSONObject location_data_json = new JSONObject(tz);
	 			tz = location_data_json.getString("timezone");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tz;
	}	
	
//------------------------------------------------------------------------------------------	
	
	public ArrayList parseDailyPrecip(Context context, String input, int day){
		
		// Daily counterpart of parseHourlyPrecip: finds today's day of month among the first 8
		// slots, then scans 8 slots from there for day, with the same four outputs and zero-filled
		// layout.
		WeatherPrefs prefs = new WeatherPrefs();
		
		try {
			JSONObject json = new JSONObject(input);
			spec = json.getString("daily");
			
			json = new JSONObject(spec);
			spec = json.getString("data"); 
			
		    Calendar currentcal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		    
			DateFormat formatter1 = new SimpleDateFormat("dd");
			formatter1.setTimeZone(TimeZone.getTimeZone(prefs.getCurrentTimezone(context)));
			// nowday is today's day of month in the preference zone, e.g. 5 on the 5th;
			// currentcal's GMT zone does not affect it.
			int nowday = Integer.parseInt(formatter1.format(currentcal.getTime()));

			JSONArray jArray = new JSONArray(spec);

			outer:
			for (int i = 0; i < 8; i++) {
			    if( jArray.isNull(i) ) {
			    	spec = "1302413019000";
			    }else {
			    	json = jArray.getJSONObject(i);
			    	spec = json.getString("time");			
			    	
			    }
		    		Long timestampLong = Long.parseLong(spec)*1000;
		    		
		    		Date d = new Date(timestampLong);
		    		Calendar cal = toCalendar(d);

		    		int entryday = Integer.parseInt(formatter1.format(cal.getTime()));
			    	
			    	if ( entryday == nowday ) {
			    		for (int k = i; k < i+8; k++) {
			    			
						if( !jArray.isNull(k) ) {
							
							json = jArray.getJSONObject(k);
					    	if( json.has("time") ) {
					    		
								time = json.getString("time");
								timestampLong = Long.parseLong(time)*1000;
					    		
					    		d = new Date(timestampLong);
					    		cal = toCalendar(d);
					    		int stepday = Integer.parseInt(formatter1.format(cal.getTime()));
					    		
					    		if (stepday == day) {
					    			
							    	summaryValues.clear();
							        summaryValues.add( json.getString("precipProbability") );
							        summaryValues.add( json.getString("windSpeed") );
							        summaryValues.add( json.getString("humidity") );
							        summaryValues.add( json.getString("icon") );
							        
							    	break outer;
							    	
					    		}else {
					    			
						    		summaryValues.clear();
							        summaryValues.add("0");
							        summaryValues.add("0");
							        summaryValues.add("0");
					    		}
					    	}else {
						    		summaryValues.clear();
							        summaryValues.add("0");
							        summaryValues.add("0");
							        summaryValues.add("0");
					    	}
					    }else {
					    		summaryValues.clear();
						        summaryValues.add("0");
						        summaryValues.add("0");
						        summaryValues.add("0");
					    }
			        summaryValues.add("clear-day");
			    		}
				  }
			}

		} catch (JSONException e) { e.printStackTrace();}

		return summaryValues;
		
	}

}
