/*
 * Supplies the two tabs of the quake screen, building a new fragment whenever the pager asks for a
 * page.
 */
package com.app.weatherclock;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/** The quake screen's two pages: alerts per province, then the list of quakes. */
public class EqPagerAdapter extends FragmentPagerAdapter {
    public EqPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position but 0 gives the list fragment; getCount limits the pager to 0 and 1.
        return position == 0 ? new EqProvFragment() : new EqLstFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "هشدار زلزله" : "لیست زلزله‌ها";
    }
}
