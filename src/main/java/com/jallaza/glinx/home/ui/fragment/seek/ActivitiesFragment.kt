/*
 * Shows a horizontal tab strip of activity types and swaps five child list fragments in one
 * container as tabs are tapped. initView fills the tabs, gives each list fragment its category
 * argument and adds the all-activities list. goTo then hides the current child and shows or adds
 * the chosen one. mCurrentFragment ties these together, so initView must run before any tab click
 * or hidden change.
 */
package com.jallaza.glinx.home.ui.fragment.seek

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.cx.mvvm.mvvm.IMvmFragment
import com.jallaza.glinx.R
import com.jallaza.glinx.home.ui.adapter.ActivityTabAdapter
import kotlinx.android.synthetic.main.fragment_activities.*

class ActivitiesFragment : Fragment(), IMvmFragment {

    // Child fragment now visible in fl_content; set in initView and replaced after each switch in
    // goTo.
    private lateinit var mCurrentFragment: Fragment
    private val allActivitiesFragment: ActivityListFragment by lazy { ActivityListFragment() }
    private val videoActivitiesFragment: ActivityListFragment by lazy { ActivityListFragment() }
    private val voteActivitiesFragment: ActivityListFragment by lazy { ActivityListFragment() }
    private val pubActivitiesFragment: ActivityListFragment by lazy { ActivityListFragment() }
    private val otherActivitiesFragment: ActivityListFragment by lazy { ActivityListFragment() }
    private val titleAdapter by lazy { ActivityTabAdapter(requireActivity()) }

    override fun getLayoutId(): Int {
        return R.layout.fragment_activities
    }

    override fun initView() {
        super.initView()
        rvTitleTab.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        rvTitleTab.adapter = titleAdapter

        titleAdapter.setOnItemClickListener { pos, item ->
            titleAdapter.onSelected(pos)
            goTo(item)
        }

        titleAdapter.setNewData(ArrayList<Activity>().apply {
            add(Activity.ALL)
            add(Activity.VIDEO)
            add(Activity.Publicity)
            add(Activity.Vote)
            add(Activity.OTHER)
        })

        // Tab 0 is ALL, which matches the first child shown below.
        titleAdapter.onSelected(0)
        mCurrentFragment = allActivitiesFragment
        val bundle1 = Bundle()
        // Category values: ALL gets -1, VIDEO 1, Publicity 2, Vote 3, OTHER 0, each under the
        // "category" key.
        bundle1.putInt("category", -1)
        val bundle2 = Bundle()
        bundle2.putInt("category", 1)
        val bundle3 = Bundle()
        bundle3.putInt("category", 2)
        val bundle4 = Bundle()
        bundle4.putInt("category", 3)
        val bundle5 = Bundle()
        bundle5.putInt("category", 0)
        allActivitiesFragment.arguments = bundle1
        videoActivitiesFragment.arguments = bundle2
        pubActivitiesFragment.arguments = bundle3
        voteActivitiesFragment.arguments = bundle4
        otherActivitiesFragment.arguments = bundle5
        // Only the first child is added here; the others are added on their first selection in
        // goTo.
        childFragmentManager.beginTransaction()
            .add(R.id.fl_content, mCurrentFragment)
            .commit()
    }

    private fun goTo(activity: Activity) {
        val nextFragment = when (activity) {
            Activity.ALL -> allActivitiesFragment
            Activity.VIDEO -> videoActivitiesFragment
            Activity.Publicity -> pubActivitiesFragment
            Activity.Vote -> voteActivitiesFragment
            Activity.OTHER -> otherActivitiesFragment
        }
        // Tapping the tab already shown does nothing, so no empty transaction is committed.
        if (mCurrentFragment == nextFragment) return
        childFragmentManager.beginTransaction()
            .hide(mCurrentFragment).apply {
                // A fragment that was already added is just shown again, keeping its state; a
                // first visit adds it to the container.
                if (nextFragment.isAdded) {
                    show(nextFragment)
                } else {
                    add(R.id.fl_content, nextFragment)
                }
            }
            .commit()
        mCurrentFragment = nextFragment
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When this fragment becomes visible again, it passes the change on to the visible child
        // so that child can react as if shown.
        if (!hidden) {
            mCurrentFragment.onHiddenChanged(hidden)
        }
    }
}
