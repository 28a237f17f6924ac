/*
 * Serves prebuilt fragments as pager pages with tab titles matched by index; the page count comes
 * from fragments, so titles needs at least that many entries.
 */
package com.jallaza.glinx.home.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * @description TAB适配器
 */
class SeekTitleAdapter(fm: FragmentManager, titles: List<String>, fragments: List<Fragment>) :
    FragmentStatePagerAdapter(fm) {
    val titles = titles
    val fragments = fragments
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
