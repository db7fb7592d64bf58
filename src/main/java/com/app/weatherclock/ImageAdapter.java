/*
 * Feeds a ViewPager from a fixed array of drawable ids. Each page is a new ImageView that is added
 * when the page is created and removed when it is destroyed. The view itself serves as the page
 * key, so isViewFromObject compares identity.
 */
package com.app.weatherclock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

public class ImageAdapter extends PagerAdapter {

	Context context;
	/**
	 * Page count is the length of this array, 10 entries; the last three show the same drawable.
	 */
	private int[] GalImages = new int[]{
			R.drawable.help_1,
			R.drawable.help_2,
			R.drawable.help_3,
			R.drawable.help_4,
			R.drawable.help_5,
			R.drawable.help_6,
			R.drawable.help_7,
			R.drawable.help_8,
			R.drawable.help_8,
			R.drawable.help_8
	};

	public ImageAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return GalImages.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// Position indexes the array directly, so valid positions run from 0 to 9.
		imageView.setImageResource(GalImages[position]);
		container.addView(imageView, 0);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((ImageView) object);
	}
}
