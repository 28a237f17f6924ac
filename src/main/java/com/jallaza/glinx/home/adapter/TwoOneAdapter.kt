/*
 * A pager adapter over fixed lists: the page count comes from fragments, and each position returns
 * the fragment and title at that index.
 */
package com.jallaza.glinx.home.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class TwoOneAdapter(
    fm: FragmentManager, val titles: List<String>,private val fragments: List<Fragment>
) : FragmentStatePagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * titles needs at least as many entries as fragments, or later pages throw.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }
}
