package com.sdk.charge.photoview.picview.viewpager;

import android.view.View;
import android.view.ViewGroup;

/**
 * Pages for the picture ViewPager, with list-style view recycling.
 */
public interface ViewPagerAdapter {
    /**
     * getView receives positions from 0 to getCount() - 1.
     */
    int getCount();

    /**
     * convertView is a page view of an earlier position that left the screen, or null; it may be
     * filled and returned instead of a new view.
     */
    View getView(int position, View convertView, ViewGroup container);
}
