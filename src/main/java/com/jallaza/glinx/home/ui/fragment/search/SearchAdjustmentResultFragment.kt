/*
 * Shows search results on three pages under a tab strip, with one page visible at a time in the
 * fl_content container. initView first adds the bbs page, then builds the tabs and starts
 * listening for tab events. Tab positions 0, 1 and 2 map to the bbs, infos and user pages. goTo
 * hides the visible page and then shows or adds the target, so pages stay alive between switches.
 * mCurrentFragment is the state that initView, goTo and the tab events all share.
 */
package com.jallaza.glinx.home.ui.fragment.search

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.mvvm.IMvmFragment
import com.jallaza.glinx.R
import com.jallaza.glinx.utils.UmengEvent
import com.google.android.material.tabs.TabLayout

class SearchAdjustmentResultFragment : Fragment(), IMvmFragment {
    /**
     * This is the visible page. goTo compares against it and hides it, so initView must assign it
     * before any tab event arrives.
     */
    lateinit var mCurrentFragment: Fragment

    /**
     * Each page is created once, on first use, and reused after that. This is what lets isAdded in
     * goTo tell a page that was shown before from a new one.
     */
    private val infosFragment: SearchInfosResultFragment by lazy { SearchInfosResultFragment() }
    private val bbsFragment: SearchBBSResultFragment by lazy { SearchBBSResultFragment() }
    private val userFragment: SearchUserResultFragment by lazy { SearchUserResultFragment() }

    override fun initView() {
        super.initView()
        // Position 0, the adjustment tab, maps to bbsFragment, so the first page matches the first
        // tab.
        mCurrentFragment = bbsFragment
        childFragmentManager.beginTransaction().add(R.id.fl_content, mCurrentFragment).commit()
        view!!.findViewById<TabLayout>(R.id.tl_title)
            .addTab(view!!.findViewById<TabLayout>(R.id.tl_title).newTab().setText(R.string.adjustment))
        view!!.findViewById<TabLayout>(R.id.tl_title)
            .addTab(view!!.findViewById<TabLayout>(R.id.tl_title).newTab().setText(R.string.information))
        view!!.findViewById<TabLayout>(R.id.tl_title)
            .addTab(view!!.findViewById<TabLayout>(R.id.tl_title).newTab().setText(R.string.user))
        view!!.findViewById<TabLayout>(R.id.tl_title).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.run {
                    switchFragment(position)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            // Reselecting a tab saves the position and reports the event again. goTo does nothing
            // here, because that page is already current.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                tab?.run {
                    switchFragment(position)
                }
            }

        })
    }

    private fun goTo(to: Fragment) {
        if (mCurrentFragment != to) {
            val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
            transaction.hide(mCurrentFragment)
            // A page added earlier is only hidden and shown, never added again, so it keeps its
            // state between switches.
            if (to.isAdded) {
                transaction.show(to)
            } else {
                transaction.add(R.id.fl_content, to)
            }
            transaction.commit()
            mCurrentFragment = to
        }
    }

    // Remembers the selected tab, shows its page and reports the click
    private fun switchFragment(position: Int) {
        // The position is saved as a string; for example, picking the user tab stores "2". A
        // position outside 0..2 is still saved, but it matches no branch, so the page does not
        // change.
        SPUtils.getInstance().put("searchAdjustment", position.toString())
        when (position) {
            0 -> {
                goTo(bbsFragment)

            }
            1 -> {
                goTo(infosFragment)
            }
            2 -> {
                goTo(userFragment)
            }

        }
        // Runs after the switch and reports one analytics event, with a type label chosen per tab.
        when (position) {
            0 -> {
                UmengEvent.onEventObject(requireContext(), "search-result-clicked", "type", "动态")
            }
            1 -> {
                UmengEvent.onEventObject(requireContext(), "search-result-clicked", "type", "资讯")
            }
            2 -> {
                UmengEvent.onEventObject(requireContext(), "search-result-clicked", "type", "用户")
            }

        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_search_ad_result
}
