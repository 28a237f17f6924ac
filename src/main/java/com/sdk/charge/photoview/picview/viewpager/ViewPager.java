/*
 * Wraps the AndroidX pager so that its pages come from a ViewPagerAdapter with list-style view
 * reuse, and page changes reach a single position listener. setAdapter builds an inner
 * PagerAdapter. That adapter keeps each view removed by destroyItem in a list and hands one back
 * as convertView on the next instantiateItem. The page view itself is the key object, so
 * isViewFromObject compares by identity. The constructor registers one page-change listener that
 * forwards onPageSelected to whatever listener is set at that moment.
 */
package com.sdk.charge.photoview.picview.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览的翻页容器：页面来自 ViewPagerAdapter，离开屏幕的页面留作 convertView 复用
 */
public class ViewPager extends androidx.viewpager.widget.ViewPager {
    private OnItemSelectedListener itemSelectedListener;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The listener is read on each selection, so it may be set or replaced at any
                // time; with none set, selections are dropped.
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(position);
                }
            }
        });
    }

    public void setAdapter(final ViewPagerAdapter adapter) {
        setAdapter(new PagerAdapter() {
            // Each setAdapter call creates a new pool, so views recycled under an earlier adapter
            // are never handed to a later one.
            private final List<View> recycled = new ArrayList<>();

            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Taking from the end reuses the most recently removed view first and avoids
                // shifting the list.
                View convertView = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
                View page = adapter.getView(position, convertView, container);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
                recycled.add((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    /**
     * Jumps to the page without scrolling.
     */
    public void setSelection(int position) {
        setCurrentItem(position, false);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
