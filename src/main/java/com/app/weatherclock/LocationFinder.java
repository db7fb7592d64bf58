/*
 * Gets one device location. requestLocation registers a listener for each enabled provider (GPS,
 * network) and schedules a fallback task for 20 seconds later. The first listener to receive a fix
 * sets located, cancels the timer, delivers the fix to the callback and unregisters both
 * listeners. If no fix arrives in time, LastKnownLocationTask moves itself to the main looper and
 * unregisters the listeners. It then hands on the newer of the providers' last-known fixes, the
 * only one present, or null. The fields carry the state shared by requestLocation, the listeners
 * and the task, so requestLocation must run first.
 */
package com.app.weatherclock;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

public class LocationFinder {

	/**
	 * Looked up on the first requestLocation and kept for later calls.
	 */
	public LocationManager locationManager ;
	public boolean gpsEnabled = false;
	public boolean networkEnabled = false;
	/**
	 * A new timer is made for each request that has at least one enabled provider.
	 */
	public Timer timeoutTimer ;
	public LocationCallback callback ;
	/** A fix has been handed on, so the fallback task hands on nothing more. */
	public boolean located = false ;

	//-------------------------------------------------------------------
	public boolean requestLocation(Context context , LocationCallback locationCallback){
		
		// Returns false only when neither provider is enabled. An exception elsewhere is printed
		// and still returns true.
		boolean enabled = true ;
		try{
		
			callback = locationCallback ;
		
			if(locationManager == null )
			locationManager =
			(LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		
			// If a provider check throws, its flag keeps its earlier value, which starts as false.
			try{
				gpsEnabled =
			locationManager.isProviderEnabled(
			LocationManager.GPS_PROVIDER);
		}		catch(Exception e){} 
			try{		networkEnabled =
			locationManager.isProviderEnabled(
			LocationManager.NETWORK_PROVIDER);
		}		catch(Exception e){}
    		// With both providers off, no listener or timer is set up, so the callback is never
    		// called for this request.
    		if(!gpsEnabled && !networkEnabled){
				enabled = false ;
			}else{	
    			
				// A minimum time of 0 ms and a distance of 0 ask the provider for updates as often
				// as it can give them.
				if(gpsEnabled)
					locationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 
					0, 0, gpsListener);
			if(networkEnabled)
			locationManager.requestLocationUpdates(
			LocationManager.NETWORK_PROVIDER, 
			0, 0, networkListener);
    			
			timeoutTimer = new Timer();
    			
				// The fallback runs after 20000 ms, that is 20 seconds.
				timeoutTimer.
				schedule(new LastKnownLocationTask(), 20000);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return enabled ;
	}
	//-------------------------------------------------------------------
	public LocationListener networkListener = new LocationListener() {

		@Override
		public void onStatusChanged(String provider, int status,
				Bundle extras) {
			
		}
		@Override
		public void onProviderEnabled(String provider) {
		}
		@Override
		public void onProviderDisabled(String provider) {
		}
		@Override
		public void onLocationChanged(Location location) {
			
			try{
				// Cancelling first stops the fallback task from delivering a second result after
				// this fix; one that already runs sees located.
				located = true ;
				timeoutTimer.cancel();
				callback.onLocation(location);
				// Both listeners are removed, so only the first fix from either provider is
				// delivered. If the callback throws, the catch skips these removals.
				locationManager.removeUpdates(this);
				locationManager.removeUpdates(gpsListener);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};
//-------------------------------------------------------------------
	public LocationListener gpsListener = new LocationListener() {

		@Override
		public void onStatusChanged(String provider, int status,
				Bundle extras) {
			
		}
		
		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onLocationChanged(Location location) {
			
			try{
				// Same steps as the network listener, with the roles of the two listeners swapped.
				located = true ;
				timeoutTimer.cancel();
				callback.onLocation(location);
				locationManager.removeUpdates(this);
				locationManager.removeUpdates(networkListener);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};
	//-------------------------------------------------------------------
	public abstract static class LocationCallback{
		/**
		 * Receives either a fix or null when no provider had a last-known location.
		 */
		public abstract void onLocation(Location location);
	}
	//-------------------------------------------------------------------
	public class LastKnownLocationTask extends TimerTask{

		@Override
		public void run() {
			// The timer thread hands the task on to the main looper, where the callback runs.
			if (Looper.myLooper() != Looper.getMainLooper()) { new Handler(Looper.getMainLooper()).post(this); return; }
			if (located) return;
			// Unregisters any listener still waiting, so no fix arrives after the fallback result.
			locationManager.removeUpdates(gpsListener);
			locationManager.removeUpdates(networkListener);

			Location gpsLocation = null
			,networkLocation = null;
			if(gpsEnabled)
				gpsLocation = locationManager.getLastKnownLocation(
						LocationManager.GPS_PROVIDER);
			if(networkEnabled)
				networkLocation = locationManager.getLastKnownLocation(
						LocationManager.NETWORK_PROVIDER);
			
			// The fix with the larger timestamp wins. For example, GPS at 1000 and network at 2000
			// delivers the network fix, and equal times also go to network.
			if(gpsLocation != null && networkLocation != null){
				long gpsTime = gpsLocation.getTime(),
					networkTime = networkLocation.getTime();
				try{
					if(gpsTime > networkTime){
						callback.onLocation(gpsLocation);
					}else{
						callback.onLocation(networkLocation);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				return ;
			}
			
			if(gpsLocation != null){
				try{
					callback.onLocation(gpsLocation);
				}catch(Exception e){
					e.printStackTrace();
				}
				return ;
			}
			if(networkLocation != null){
				try{
					callback.onLocation(networkLocation);
				}catch(Exception e){
					e.printStackTrace();
				}
				return ;
			}
			
			// With no last-known fix from either enabled provider, the callback receives null.
			try{
				callback.onLocation(null);
			}catch(Exception e){
				e.printStackTrace();
			}
		}

	}
	
	

}
