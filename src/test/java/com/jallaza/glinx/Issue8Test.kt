package com.jallaza.glinx

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.SPUtils
import com.google.android.material.tabs.TabLayout
import com.jallaza.glinx.account.ui.WebActivity
import com.jallaza.glinx.carservice.ui.CarServiceListActivity
import com.jallaza.glinx.home.ui.HistoryActivity
import com.jallaza.glinx.home.ui.HomeActivity
import com.jallaza.glinx.home.ui.NoticeListActivity
import com.jallaza.glinx.home.ui.adapter.ActivityListAdapter
import com.jallaza.glinx.home.ui.PostingActivity
import com.jallaza.glinx.home.ui.SearchActivity
import com.jallaza.glinx.home.ui.SelectTopicActivity
import com.jallaza.standin.DiscoverApi
import com.jallaza.standin.StandInServer
import com.jallaza.standin.State
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Issue 8: the discover tab (recommend, news, activities), search and topics against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class Issue8Test {
    private lateinit var base: String

    @Before
    fun setUp() {
        base = StandInServer.start()
        State.reset()
        DiscoverApi.reset()
        SPUtils.getInstance().clear()
        AppDriver.grantPermissions()
        SPUtils.getInstance().put("isFirstLaunch", false)
        SPUtils.getInstance().put("welcome", "welcome")
    }

    private fun signIn(): State.User {
        val u = State.addUser("13900000008", "Pass1234")
        SPUtils.getInstance().put("token", State.issueToken(u))
        SPUtils.getInstance().put("userUUID", u.uuid)
        SPUtils.getInstance().put("mobile", u.phone)
        return u
    }

    private fun home(): Activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    private fun shows(activity: Activity, text: String) = AppDriver.texts(activity.window.decorView).any { it == text }

    private fun find(root: View, text: String): View? {
        if (root is TextView && root.text.toString() == text && root.isShown) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Taps the row or button showing [text]: the nearest view that handles clicks. */
    private fun tap(activity: Activity, text: String) {
        var view: View? = find(activity.window.decorView, text)!!
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        AppDriver.run()
    }

    private fun nextIntent(): Intent? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var next: Intent? = null
        AppDriver.until { next = app.nextStartedActivity; next != null }
        return next
    }

    /** Scrolls the shown list to its last row. */
    private fun scrollToEnd(activity: Activity) {
        fun lists(v: View): List<RecyclerView> =
            (if (v is RecyclerView && v.isShown) listOf(v) else emptyList()) +
                ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { lists(g.getChildAt(it)) } } ?: emptyList())
        val list = lists(activity.window.decorView).first { it.adapter is ActivityListAdapter }
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        AppDriver.run()
    }

    private fun selectSeekTab(home: Activity, position: Int) {
        home.findViewById<TabLayout>(R.id.tl_title).getTabAt(position)!!.select()
        AppDriver.run(500)
    }

    @Test
    fun recommendTabShowsEnabledRecommendationsAndOpensThem() {
        val home = home()
        assertTrue(AppDriver.until { shows(home, "车主故事：一路向西") })
        assertTrue(shows(home, "寻找经销商") && shows(home, "保养小知识"))
        assertFalse(shows(home, "已下线的推荐"))

        tap(home, "车主故事：一路向西")
        val web = nextIntent()!!
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals("$base/h5/recommend/1", web.getStringExtra("extra_url"))

        tap(home, "寻找经销商")
        val dealers = nextIntent()!!
        assertEquals(CarServiceListActivity::class.java.name, dealers.component!!.className)
        assertEquals("1", dealers.getStringExtra("carServiceType"))
    }

    @Test
    fun newsTabShowsCategoriesAndPagesOfNews() {
        val home = home()
        selectSeekTab(home, 1)
        assertTrue(AppDriver.until { shows(home, "新款轻卡正式上市") })
        assertTrue(shows(home, "新车资讯") && shows(home, "用车指南"))
        assertFalse(shows(home, "年度车主大会回顾"))   // the 12th news item is on page 2

        home.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoLoadMore()
        assertTrue(AppDriver.until { shows(home, "年度车主大会回顾") })

        tap(home, "冬季用车十个小技巧")
        assertTrue(nextIntent()!!.getStringExtra("extra_url")!!.startsWith("$base/h5/news/2"))
    }

    @Test
    fun activitiesTabEndsWithTheLatestPastActivityLeadingToHistory() {
        signIn()
        val home = home()
        selectSeekTab(home, 2)
        assertTrue(AppDriver.until { shows(home, "春季用车节") })
        scrollToEnd(home)
        assertTrue(shows(home, "车友自驾游"))
        assertFalse(shows(home, "冬季保养季"))   // only the latest ended activity is added
        val history = home.findViewById<View>(R.id.tv_history_more)
        assertTrue(history.isShown)

        history.performClick()
        val past = AppDriver.followNext()!!
        assertTrue(past is HistoryActivity)
        assertTrue(AppDriver.until { shows(past, "冬季保养季") })
        assertTrue(shows(past, "车友自驾游"))
        assertFalse(shows(past, "春季用车节"))
    }

    @Test
    fun searchFindsPostsNewsAndUsersAndKeepsTheKeyword() {
        val author = State.addUser("13900000009", "Pass1234", "自驾达人")
        State.posts += State.Post("P1", author.uuid, "周末自驾去千岛湖", System.currentTimeMillis())
        State.posts += State.Post("P2", author.uuid, "今天洗车", System.currentTimeMillis())
        val home = home()
        home.findViewById<View>(R.id.searchBarLv).performClick()
        val search = AppDriver.followNext()!!
        assertTrue(search is SearchActivity)
        assertTrue(AppDriver.until { shows(search, "#我的爱车#") || shows(search, "我的爱车") })

        val input = search.findViewById<EditText>(R.id.search_input)
        input.setText("自驾")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(AppDriver.until { shows(search, "周末自驾去千岛湖") })
        assertFalse(shows(search, "今天洗车"))
        assertEquals("自驾", SPStaticUtils.getString("SEARCH_HISTORY"))

        search.findViewById<TabLayout>(R.id.tl_title).getTabAt(1)!!.select()
        assertTrue(AppDriver.until { shows(search, "车友自驾游精彩回顾") })
        search.findViewById<TabLayout>(R.id.tl_title).getTabAt(2)!!.select()
        assertTrue(AppDriver.until { shows(search, "自驾达人") })
    }

    @Test
    fun topicSearchOffersANewTopicThatStartsAPost() {
        signIn()
        val topics = Robolectric.buildActivity(SelectTopicActivity::class.java).setup().get()
        assertTrue(AppDriver.until { shows(topics, "#我的爱车#") })
        assertTrue(shows(topics, "#新车提车#"))

        val edit = topics.findViewById<EditText>(R.id.select_topic_edit)
        edit.setText("露营")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(AppDriver.until { shows(topics, "#露营#") && !shows(topics, "#我的爱车#") })

        tap(topics, "#露营#")
        val posting = nextIntent()!!
        assertEquals(PostingActivity::class.java.name, posting.component!!.className)
        assertTrue(posting.extras!!.keySet().any { posting.extras!!.get(it) == "#露营#" })
        assertTrue(topics.isFinishing)
    }

    @Test
    fun unreadNoticesShowTheRedDotAndAreReadInTheirCategory() {
        val u = signIn()
        DiscoverApi.addNotice(u, 2, "车辆浙A12345电量低于20%")
        DiscoverApi.addNotice(u, 2, "车辆浙A12345已熄火")
        val home = home()
        val dot = home.findViewById<View>(R.id.iv_notification_point)
        assertTrue(AppDriver.until { dot.visibility == View.VISIBLE })

        home.findViewById<View>(R.id.iv_notification).performClick()
        val center = AppDriver.followNext()!!
        assertTrue(center is NoticeListActivity)
        assertTrue(AppDriver.until { shows(center, "车辆消息") })
        assertTrue(shows(center, "2"))

        tap(center, "车辆消息")
        val cars = AppDriver.followNext()!!
        assertTrue(AppDriver.until { shows(cars, "车辆浙A12345电量低于20%") && shows(cars, "车辆浙A12345已熄火") })
        assertTrue(DiscoverApi.notices.all { it.read })
    }
}
