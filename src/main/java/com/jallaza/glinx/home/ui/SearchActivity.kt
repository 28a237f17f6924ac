/*
 * Search screen that shows history in search_content and hot topics in hot_topic at start, then
 * swaps fragments in search_content as the user searches. An IME action calls gotoSearchResult,
 * which stores the keyword in SearchModel and starts three searches. The observer on
 * searchBBSResultData then shows the result fragment, saves history and hides the keyboard. When
 * the keyboard opens, the screen returns to history. mCurrentFragment records what search_content
 * shows, so initView must set it before any listener calls goTo.
 */
package com.jallaza.glinx.home.ui

import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.mvvm.IMvmActivity
import com.jallaza.glinx.R
import com.jallaza.glinx.home.ui.fragment.search.SearchAdjustmentResultFragment
import com.jallaza.glinx.home.ui.fragment.search.SearchAssociateFragment
import com.jallaza.glinx.home.ui.fragment.search.SearchHistoryFragment
import com.jallaza.glinx.home.ui.fragment.search.SearchHotFragment
import com.jallaza.glinx.home.vm.SearchModel
import com.jallaza.glinx.utils.UmengEvent
import com.zhan.ktwing.ext.hideKeyboard
import com.zhan.ktwing.ext.showKeyboard
import kotlinx.android.synthetic.main.search.*

class SearchActivity : BaseBackActivity(), IMvmActivity {

    @BindViewModel
    lateinit var searchModel: SearchModel
    // Lazy fields keep one instance per fragment, so goTo's identity check and isAdded test see
    // the same object each time.
    private val searchAssociateFragment by lazy { SearchAssociateFragment() }
    private val searchResultFragment by lazy { SearchAdjustmentResultFragment() }
    private val searchHistoryFragment by lazy { SearchHistoryFragment() }
    private val hotTopicFragment by lazy { SearchHotFragment() }

    // Fragment visible in search_content; goTo compares against it and hides it on every switch.
    private lateinit var mCurrentFragment: Fragment
    // goTo hides this along with the current fragment on each switch.
    private lateinit var mCurrentFragmentHot: Fragment
    override fun getLayoutId() = R.layout.search

    override fun initView() {
        super.initView()
        initGestureDector()
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        search_input.showKeyboard()
        search_input.showSoftInputOnFocus
        mCurrentFragment = searchHistoryFragment
        //启动后显示历史记录和热点话题
        supportFragmentManager
            .beginTransaction()
            .add(R.id.search_content, mCurrentFragment)
            .apply { commit() }
            .apply { show(mCurrentFragment) }

        mCurrentFragmentHot = hotTopicFragment
        supportFragmentManager
            .beginTransaction()
            .add(R.id.hot_topic, mCurrentFragmentHot)
            .apply { commit() }
            .apply { show(mCurrentFragmentHot) }


    }

    override fun initListener() {
        super.initListener()

        search_close.setOnClickListener {
            finish()
        }

        // The callback gets the keyboard height, so a positive value means the keyboard opened,
        // which switches back to history.
        KeyboardUtils.registerSoftInputChangedListener(this) {
            if (it > 0) {
               isShowHistoryOrAssociate()
            }
        }

        // Returns true for every action, consuming it; only these five action ids start a search.
        search_input.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO ||
                actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_SEND ||
                actionId == EditorInfo.IME_ACTION_NEXT ||
                actionId == EditorInfo.IME_ACTION_DONE
            ) {
                gotoSearchResult(search_input.text.toString())
            }
            true
        }

        // Runs when BBS results arrive, writing the model's keyword back into the input before the
        // keyboard is hidden.
        searchModel.searchBBSResultData.observe(this) {
            goTo(searchResultFragment)
            searchModel.searchHistoryPut()
            search_input.setText(searchModel.keyWord)
            search_input.hideKeyboard()
        }
    }

    private fun goTo(to: Fragment) {
        // Skips the transaction when the target already shows, for example when the keyboard opens
        // while history is visible.
        if (mCurrentFragment == to) {
            return
        }

        supportFragmentManager
            .beginTransaction()
            .hide(mCurrentFragment)
            .hide(mCurrentFragmentHot)
            .apply {
                // Shows an already added fragment instead of adding a second copy to the
                // container.
                if (to.isAdded) show(to)
                else add(R.id.search_content, to)
            }
            .commit()
        mCurrentFragment = to
    }

    fun isShowHistoryOrAssociate() {
        goTo(searchHistoryFragment)
    }

    fun gotoSearchResult(keyWord: String) {
        UmengEvent.onEventObject(this, "search-completed", "keywords", keyWord)
        SPUtils.getInstance().getString("searchAdjustment", "0")
        searchModel.keyWord = keyWord
        searchModel.isRefresh = true
        // Page 1 with 25 BBS posts; the other two searches ask for 10 items each.
        searchModel.searchBBS(keyWord, 1, 25)

        searchModel.search(keyWord, 1, 10)
        searchModel.searchUser(keyWord, 1, 10)

    }

    override fun onStart() {
        super.onStart()
        // The flag is reset before finishing, so it closes this screen only once per time it is
        // set.
        if (SPUtils.getInstance().getBoolean("finishRelease", false)) {
            SPUtils.getInstance().put("finishRelease", false)
            finish()
        }
    }
}
