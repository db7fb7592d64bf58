package com.app.weatherclock;

import android.content.Intent;

public class HelpRedirectTask extends HelloActivity.BackgroundTask {
	private final HelloActivity hostActivity;

	public HelpRedirectTask(HelloActivity activity) {
		// BackgroundTask is an inner class and needs its enclosing activity
		activity.super();
		this.hostActivity = activity;
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	public void onPostExecute(Boolean built) {
		showHelpAfterLoad(built);
	}

	/**
	 * Runs on the main thread after the build. It marks a built database so the next launch takes
	 * the other branch (a failed build is tried again then), then opens help and closes the
	 * splash screen.
	 */
	public void showHelpAfterLoad(Boolean built) {
		try {
			if (built) hostActivity.pref.setDatabase(hostActivity, 1);
			hostActivity.pref.setVersionCode(hostActivity, 7);
			Intent intent = new Intent(hostActivity, HelpActivity.class);
			hostActivity.startActivityForResult(intent, 0);
			HelloActivity.mHandler = null;
			hostActivity.loading_img.clearAnimation();
			hostActivity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
