/*
 * Drives HomeActivity and the discover, search, topic, notice, posting, mall and QR-code screens
 * under Robolectric. Each scenario seeds users, posts and notices into State and DiscoverApi, acts
 * on the views, and then checks both the screen and what those objects recorded. setUp starts
 * StandInServer and resets both data objects before every test, then clears SPUtils and puts back
 * the first-launch and welcome flags. Views are found by the text they show, through find, tap and
 * tapIn, so an asserted string is also the target of the next tap. Work the app posts is advanced
 * with AppDriver between steps, and the activities it starts are followed with nextIntent or
 * AppDriver.followNext.
 */
package com.jallaza.glinx

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.SPUtils
import com.google.android.material.tabs.TabLayout
import com.jallaza.glinx.account.ui.LoginActivity
import com.jallaza.glinx.account.ui.WebActivity
import com.jallaza.glinx.carservice.ui.CarServiceListActivity
import com.jallaza.glinx.home.ui.HistoryActivity
import com.jallaza.glinx.home.ui.HomeActivity
import com.jallaza.glinx.home.ui.NoticeListActivity
import com.jallaza.glinx.home.ui.adapter.ActivityListAdapter
import com.jallaza.glinx.home.ui.PostingActivity
import com.jallaza.glinx.home.ui.PostingVideoActivity
import com.jallaza.glinx.home.ui.adapter.PostsMediaAdapter
import com.jallaza.glinx.home.ui.QRcodeActivity
import com.jallaza.glinx.home.ui.SearchActivity
import com.jallaza.glinx.home.ui.SelectTopicActivity
import com.jallaza.glinx.utils.MapUtils
import com.jallaza.glinx.home.ui.fragment.SurpriseFragment
import com.jallaza.glinx.utils.WebUtils
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.sdk.charge.activity.login.AuthorizeActivity
import com.google.gson.JsonParser
import com.jallaza.standin.DiscoverApi
import com.jallaza.standin.StandInServer
import com.jallaza.standin.State
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import java.net.URLEncoder
import java.util.Base64

/** The discover tab (recommend, news, activities), search and topics against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class DiscoverTest {
    /**
     * Base URL returned by StandInServer.start(). The WebActivity extras and the mall page loads
     * are compared against paths under it, such as /h5/recommend/1.
     */
    private lateinit var base: String

    @Before
    fun setUp() {
        // The base is taken first. State and DiscoverApi are then reset, so every test starts from
        // the same data whatever an earlier test added.
        base = StandInServer.start()
        State.reset()
        DiscoverApi.reset()
        // Clearing removes any token, userUUID or other keys an earlier test stored. A test is
        // therefore signed out unless it calls signIn, and postingWhenSignedOutOffersTheLogin
        // depends on that.
        SPUtils.getInstance().clear()
        AppDriver.grantPermissions()
        SPUtils.getInstance().put("isFirstLaunch", false)
        SPUtils.getInstance().put("welcome", "welcome")
    }

    /**
     * Adds a user to State and writes the token, userUUID and mobile into SPUtils. Only screens
     * built after this call see the user, so tests call it before home().
     */
    private fun signIn(): State.User {
        val u = State.addUser("13900000008", "Pass1234")
        SPUtils.getInstance().put("token", State.issueToken(u))
        SPUtils.getInstance().put("userUUID", u.uuid)
        SPUtils.getInstance().put("mobile", u.phone)
        return u
    }

    /**
     * setup() runs create, start and resume. The returned HomeActivity has therefore already
     * started its first loads when a test gets it.
     */
    private fun home(): Activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    /**
     * Exact match against every text AppDriver.texts collects under the decor view. A string that
     * only contains the wanted text does not count.
     */
    private fun shows(activity: Activity, text: String) = AppDriver.texts(activity.window.decorView).any { it == text }

    /**
     * Depth-first search that returns the first TextView whose text equals text and which isShown.
     * Copies in hidden pages, such as an unselected tab, are skipped. Returns null when nothing
     * matches.
     */
    private fun find(root: View, text: String): View? {
        if (root is TextView && root.text.toString() == text && root.isShown) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Taps the row or button showing [text]: the nearest view that handles clicks. */
    private fun tap(activity: Activity, text: String) = tapIn(activity.window.decorView, text)

    /**
     * find's result is forced with !!, so a text that is not on screen fails here with a
     * NullPointerException instead of a silent no-op.
     */
    private fun tapIn(root: View, text: String) {
        var view: View? = find(root, text)!!
        // Climbs from the matched label to the nearest ancestor with a click listener, because
        // rows often attach the listener to the row and not to the label. If no ancestor has one,
        // view ends as null and the !! below throws.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        // AppDriver.run afterwards lets the work the click posted go ahead before the caller
        // asserts.
        view!!.performClick()
        AppDriver.run()
    }

    private fun nextIntent(): Intent? {
        // Each read of nextStartedActivity removes that intent from the application's queue. The
        // result is the oldest intent not yet consumed, or null if AppDriver.until runs out of
        // time.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var next: Intent? = null
        AppDriver.until { next = app.nextStartedActivity; next != null }
        return next
    }

    /** Scrolls the shown list to its last row. */
    private fun scrollToEnd(activity: Activity) {
        // Collects every shown RecyclerView in the tree, parents before children. Hidden lists,
        // such as those on other tabs, are left out.
        fun lists(v: View): List<RecyclerView> =
            (if (v is RecyclerView && v.isShown) listOf(v) else emptyList()) +
                ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { lists(g.getChildAt(it)) } } ?: emptyList())
        // first throws if no shown list uses ActivityListAdapter, so the helper only works while
        // the activities tab is on screen.
        val list = lists(activity.window.decorView).first { it.adapter is ActivityListAdapter }
        // Position itemCount - 1 is the last row. In the activities test that row is the latest
        // past activity, which only gets bound once it is scrolled into view.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        AppDriver.run()
    }

    private fun selectSeekTab(home: Activity, position: Int) {
        // Going by the tests, tab 1 is news and tab 2 is activities. run(500) gives the selected
        // page time to load.
        home.findViewById<TabLayout>(R.id.tl_title).getTabAt(position)!!.select()
        AppDriver.run(500)
    }

    @Test
    fun recommendTabShowsEnabledRecommendationsAndOpensThem() {
        val home = home()
        // The title appears only after the recommendations have loaded, so this also serves as the
        // wait for the whole tab.
        assertTrue(AppDriver.until { shows(home, "车主故事：一路向西") })
        // realCount counts the banner's own items without the copies added for looping; two banner
        // entries are expected.
        assertEquals(2, home.findViewById<Banner<*, *>>(R.id.banner).realCount)
        assertTrue(shows(home, "寻找经销商") && shows(home, "保养小知识"))
        // A recommendation with this title must not be listed at all.
        assertFalse(shows(home, "已下线的推荐"))

        tap(home, "车主故事：一路向西")
        val web = nextIntent()!!
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        // The page URL is the base plus the recommendation path, passed under the extra_url key.
        assertEquals("$base/h5/recommend/1", web.getStringExtra("extra_url"))

        tap(home, "寻找经销商")
        val dealers = nextIntent()!!
        assertEquals(CarServiceListActivity::class.java.name, dealers.component!!.className)
        // The dealer entry passes carServiceType as the string "1", not as an Int extra.
        assertEquals("1", dealers.getStringExtra("carServiceType"))
    }

    @Test
    fun newsTabShowsCategoriesAndPagesOfNews() {
        val home = home()
        selectSeekTab(home, 1)
        assertTrue(AppDriver.until { shows(home, "新款轻卡正式上市") })
        assertTrue(shows(home, "新车资讯") && shows(home, "用车指南"))
        assertFalse(shows(home, "年度车主大会回顾"))   // the 12th news item is on page 2

        // autoLoadMore fires the refresh layout's load-more directly, without scrolling. That
        // fetches page 2, where the 12th item sits.
        home.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoLoadMore()
        assertTrue(AppDriver.until { shows(home, "年度车主大会回顾") })

        tap(home, "冬季用车十个小技巧")
        // startsWith lets query parameters follow the news path.
        assertTrue(nextIntent()!!.getStringExtra("extra_url")!!.startsWith("$base/h5/news/2"))
    }

    @Test
    fun activitiesTabEndsWithTheLatestPastActivityLeadingToHistory() {
        // The activities tab is opened signed in, so signIn comes before home().
        signIn()
        val home = home()
        selectSeekTab(home, 2)
        assertTrue(AppDriver.until { shows(home, "春季用车节") })
        scrollToEnd(home)
        assertTrue(shows(home, "车友自驾游"))
        assertFalse(shows(home, "冬季保养季"))   // only the latest ended activity is added
        // tv_history_more is the entry to past activities; it must be on screen after scrolling to
        // the end.
        val history = home.findViewById<View>(R.id.tv_history_more)
        assertTrue(history.isShown)

        history.performClick()
        // followNext moves on to the activity the click started, which must be HistoryActivity.
        val past = AppDriver.followNext()!!
        assertTrue(past is HistoryActivity)
        // The history page lists the ended activities, including the one left out of the tab, and
        // must not list the running one.
        assertTrue(AppDriver.until { shows(past, "冬季保养季") })
        assertTrue(shows(past, "车友自驾游"))
        assertFalse(shows(past, "春季用车节"))
    }

    @Test
    fun searchFindsPostsNewsAndUsersAndKeepsTheKeyword() {
        // The author and both posts go into State before home(). Only P1 contains the keyword 自驾,
        // so P2 checks that the search filters.
        val author = State.addUser("13900000009", "Pass1234", "自驾达人")
        State.posts += State.Post("P1", author.uuid, "周末自驾去千岛湖", System.currentTimeMillis())
        State.posts += State.Post("P2", author.uuid, "今天洗车", System.currentTimeMillis())
        val home = home()
        home.findViewById<View>(R.id.searchBarLv).performClick()
        val search = AppDriver.followNext()!!
        assertTrue(search is SearchActivity)
        // Either form of the topic label is accepted while the search page fills its suggestions.
        assertTrue(AppDriver.until { shows(search, "#我的爱车#") || shows(search, "我的爱车") })

        val input = search.findViewById<EditText>(R.id.search_input)
        input.setText("自驾")
        // onEditorAction with IME_ACTION_SEARCH runs the search as the keyboard's search key
        // would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(AppDriver.until { shows(search, "周末自驾去千岛湖") })
        assertFalse(shows(search, "今天洗车"))
        // After a single search, the string stored under SEARCH_HISTORY is just that keyword.
        assertEquals("自驾", SPStaticUtils.getString("SEARCH_HISTORY"))

        // Tab 1 of the results is expected to hold the news match and tab 2 the user whose name
        // contains the keyword.
        search.findViewById<TabLayout>(R.id.tl_title).getTabAt(1)!!.select()
        assertTrue(AppDriver.until { shows(search, "车友自驾游精彩回顾") })
        search.findViewById<TabLayout>(R.id.tl_title).getTabAt(2)!!.select()
        assertTrue(AppDriver.until { shows(search, "自驾达人") })
    }

    @Test
    fun aNewSearchAfterLoadingMoreListsOnlyItsOwnResults() {
        val author = State.addUser("13900000009", "Pass1234", "自驾达人")
        // 26 matching posts are made, so the first page holds 25 rows and load-more must bring
        // exactly one more. The one post for the second keyword is kept apart.
        repeat(26) { State.posts += State.Post("C$it", author.uuid, "露营第${it}天", 1L) }
        State.posts += State.Post("K1", author.uuid, "骑士俱乐部", 2L)
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val input = search.findViewById<EditText>(R.id.search_input)
        input.setText("露营")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Returns null until the result list and its adapter exist, so the comparisons below are
        // simply false until then instead of throwing.
        val rows = { search.findViewById<RecyclerView>(R.id.searchResultList)?.adapter?.itemCount }
        assertTrue(AppDriver.until { rows() == 25 })
        search.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoLoadMore()
        assertTrue(AppDriver.until { rows() == 26 })

        // A new keyword must replace the 26 loaded rows, not add to them. Exactly one row is left,
        // for the single matching post.
        input.setText("骑士")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(AppDriver.until { shows(search, "骑士俱乐部") })
        assertEquals(1, rows())
    }

    @Test
    fun topicSearchOffersANewTopicThatStartsAPost() {
        signIn()
        val topics = Robolectric.buildActivity(SelectTopicActivity::class.java).setup().get()
        // The default topics list appears before any search.
        assertTrue(AppDriver.until { shows(topics, "#我的爱车#") })
        assertTrue(shows(topics, "#新车提车#"))

        val edit = topics.findViewById<EditText>(R.id.select_topic_edit)
        edit.setText("露营")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // A search replaces the list with the searched topic and removes the default topic.
        assertTrue(AppDriver.until { shows(topics, "#露营#") && !shows(topics, "#我的爱车#") })

        tap(topics, "#露营#")
        val posting = nextIntent()!!
        assertEquals(PostingActivity::class.java.name, posting.component!!.className)
        // The extra key is not fixed here: any extra whose value is the topic label passes.
        assertTrue(posting.extras!!.keySet().any { posting.extras!!.get(it) == "#露营#" })
        // Choosing a topic also finishes the topic picker.
        assertTrue(topics.isFinishing)

        // posted with the topic and no place chosen: no address
        val post = Robolectric.buildActivity(PostingActivity::class.java, posting).setup().get()
        val content = post.findViewById<EditText>(R.id.et_content)
        // The topic label is put into the content after setup, so the test waits for it.
        assertTrue(AppDriver.until { "#露营#" in content.text.toString() })
        content.append("第一次露营")
        post.findViewById<View>(R.id.tv_posting).performClick()
        // until(8000) gives publishing up to that long. The page finishing marks success.
        assertTrue(AppDriver.until(8000) { post.isFinishing })
        // single() also checks that exactly one post was published. Its address field must be
        // there and be empty.
        assertEquals("", DiscoverApi.published.values.single().get("address").asString)
    }

    @Test
    fun unreadNoticesShowTheRedDotAndAreReadInTheirCategory() {
        val u = signIn()
        // Two unread notices of the same category, 2, which the center is expected to list under
        // 车辆消息.
        DiscoverApi.addNotice(u, 2, "车辆浙A12345电量低于20%")
        DiscoverApi.addNotice(u, 2, "车辆浙A12345已熄火")
        val home = home()
        val dot = home.findViewById<View>(R.id.iv_notification_point)
        // The red dot is polled because it only becomes visible once the unread notices have
        // loaded.
        assertTrue(AppDriver.until { dot.visibility == View.VISIBLE })

        home.findViewById<View>(R.id.iv_notification).performClick()
        val center = AppDriver.followNext()!!
        assertTrue(center is NoticeListActivity)
        assertTrue(AppDriver.until { shows(center, "车辆消息") })
        // The category row is expected to show the unread count, 2.
        assertTrue(shows(center, "2"))

        tap(center, "车辆消息")
        val cars = AppDriver.followNext()!!
        assertTrue(AppDriver.until { shows(cars, "车辆浙A12345电量低于20%") && shows(cars, "车辆浙A12345已熄火") })
        // Opening the category marks every notice in DiscoverApi as read.
        assertTrue(DiscoverApi.notices.all { it.read })
    }

    @Test
    fun aNewFanIsFollowedBackFromTheCircleNotices() {
        val me = signIn()
        // A new user follows me. The circle list is then expected to show a follow notice with a
        // button to follow back.
        DiscoverApi.follow(State.addUser("13900000010", "Pass1234", "骑行老王"), me)
        // 没有发送人的圈子消息（extra 为空）也列出
        DiscoverApi.notices += DiscoverApi.Notice(99, me.uuid, 1, "你的帖子被设为精华", System.currentTimeMillis() - 60_000)
        val home = home()
        home.findViewById<View>(R.id.iv_notification).performClick()
        val center = AppDriver.followNext()!!
        assertTrue(AppDriver.until { shows(center, "圈子消息") })
        tap(center, "圈子消息")
        val circle = AppDriver.followNext()!!
        // trim() allows for padding around the row text.
        assertTrue(AppDriver.until { AppDriver.texts(circle.window.decorView).any { it.trim() == "骑行老王 关注了你" } })
        assertTrue(AppDriver.texts(circle.window.decorView).any { it.trim() == "你的帖子被设为精华" })
        val button = circle.findViewById<ImageView>(R.id.iv_focus_status)
        // createdFromResId tells which drawable the button shows: notice_circle_focuson before the
        // follow back.
        assertEquals(R.mipmap.notice_circle_focuson, shadowOf(button.drawable).createdFromResId)
        // Lets the first list refresh finish before the click. Otherwise the reload that the
        // follow back triggers could overlap it.
        AppDriver.run(1000)   // the list's refresh settles: a follow back reloads it
        button.performClick()
        // The view is looked up again because the reload can rebind the row with a new view.
        assertTrue(AppDriver.until { shadowOf(circle.findViewById<ImageView>(R.id.iv_focus_status).drawable).createdFromResId == R.mipmap.notice_circle_focusoff })

        val navigator = home.findViewById<BottomNavigationViewEx>(R.id.mainNavigator)
        // The page under bottom item 4 shows tv_follow. After the follow back it must read 1.
        navigator.selectedItemId = navigator.menu.getItem(4).itemId
        assertTrue(AppDriver.until { home.findViewById<TextView>(R.id.tv_follow)?.text.toString() == "1" })
    }

    /** The dialog on top, once it shows [text]. */
    private fun dialogShowing(text: String): View {
        var root: View? = null
        // The latest dialog is read again on each poll, since the dialog with the text may only
        // show after the call starts. The assert fails the test if no dialog shows the text in
        // time.
        assertTrue(AppDriver.until { root = ShadowDialog.getLatestDialog()?.window?.decorView; root?.let { find(it, text) } != null })
        return root!!
    }

    /** Discover's "+" menu, then its posting entry. */
    private fun startPosting(home: Activity) {
        // iv_add_posting opens the "+" menu and rl_seek_add is its posting entry. Signed in, this
        // starts PostingActivity; signed out, the tests expect a login prompt dialog.
        home.findViewById<View>(R.id.iv_add_posting).performClick()
        AppDriver.run()
        home.findViewById<View>(R.id.rl_seek_add).performClick()
        AppDriver.run()
    }

    @Test
    fun aPostWithAPhotoChannelTopicAndPlaceIsPublished() {
        val u = signIn()
        val home = home()
        startPosting(home)
        val posting = AppDriver.followNext() as PostingActivity
        // Gives PostingActivity's first loads time to finish before text is typed.
        AppDriver.run(500)
        posting.findViewById<EditText>(R.id.et_content).setText("周末去千岛湖露营")
        AppDriver.run()

        // a photo from the album: the picker library hands back the chosen file
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "lake.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        val media = posting.findViewById<RecyclerView>(R.id.rv_media)
        // While no media is picked, adapter position 0 is the add tile.
        media.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_select).performClick()
        AppDriver.run()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_select_album).performClick()
        AppDriver.run()
        // The album choice starts the picker library's activity. The test does not run that
        // activity; it calls the listener the app registered instead.
        assertTrue(nextIntent()!!.component!!.className.startsWith("com.luck.picture.lib"))
        @Suppress("UNCHECKED_CAST")
        (PictureSelectionConfig.listener as OnResultCallbackListener<LocalMedia>)
            .onResult(mutableListOf(LocalMedia().apply { realPath = photo.path }))
        AppDriver.run()
        // Two items: the picked photo plus the add tile, which stays while more can be added.
        assertEquals(2, media.adapter!!.itemCount)

        posting.findViewById<View>(R.id.tv_channel_title).performClick()
        // tapIn is limited to the dialog, so a channel name shown elsewhere on the page is not
        // tapped.
        tapIn(dialogShowing("车友生活"), "车友生活")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.select_channel_confirm).performClick()
        AppDriver.run()
        // The page shows the chosen channel and the selection counter.
        assertTrue(shows(posting, "车友生活") && shows(posting, "选择频道（1/2）"))

        // a new topic: searched for, then created
        posting.findViewById<View>(R.id.tv_topic).performClick()
        // The topic picker dialog is waited for by a default topic it lists.
        val topics = dialogShowing("#我的爱车#")
        val search = topics.findViewById<EditText>(R.id.select_topic_edit)
        search.setText("千岛湖")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The searched topic does not exist yet, so the dialog offers 创建话题 next to it.
        tapIn(dialogShowing("#千岛湖#"), "创建话题")
        // Creating the topic sends it to the server, where it shows up in DiscoverApi.topics.
        assertTrue(AppDriver.until { DiscoverApi.topics.any { it.name == "千岛湖" } })

        // the closed place picker no longer watches the location, so it searches no more
        val locationWatchers = { LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }
            .get(MapUtils.getMapLocation()).let { it.javaClass.getMethod("size").invoke(it) } }
        // locationWatchers reads LiveData's private mObservers map by reflection and counts the
        // observers on MapUtils.getMapLocation(). The same count before the picker opens and after
        // it closes shows the picker removed its observer.
        val watchers = locationWatchers()
        posting.findViewById<View>(R.id.tv_address).performClick()
        tapIn(dialogShowing("武林广场"), "武林广场")
        // The shown address joins the street address and the place name with a space.
        assertEquals("拱墅区武林广场1号 武林广场", posting.findViewById<TextView>(R.id.tv_address).text.toString())
        assertEquals(watchers, locationWatchers())

        posting.findViewById<View>(R.id.tv_posting).performClick()
        assertTrue(AppDriver.until(8000) { posting.isFinishing })
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast())
        val post = DiscoverApi.published.values.single()
        assertEquals(u.uuid, post.get("authorUuid").asString)
        // The chosen channel is sent as the string "11".
        assertEquals("11", post.get("channelId").asString)
        assertEquals("千岛湖", post.getAsJsonArray("topics").single().asJsonObject.get("title").asString)
        assertEquals("拱墅区武林广场1号 武林广场", post.get("address").asString)
        // The uploaded image URL is fetched back and compared byte for byte with the picked file,
        // so the stored upload must match it exactly.
        val image = post.getAsJsonObject("images").getAsJsonArray("imageUrlList").single().asString
        assertTrue(URL(image).readBytes().contentEquals(photo.readBytes()))
        // The post also reaches State.posts with the typed content.
        assertTrue(State.posts.any { it.authorUuid == u.uuid && "周末去千岛湖露营" in it.content })
    }

    @Test
    fun postingWhenSignedOutOffersTheLogin() {
        val home = home()
        startPosting(home)
        // Without signIn no token is stored, so the posting entry shows this login prompt instead
        // of opening PostingActivity.
        val dialog = dialogShowing("登录后才能发布动态，是否去登录？")
        tapIn(dialog, "去登录")
        assertEquals(LoginActivity::class.java.name, nextIntent()!!.component!!.className)
    }

    @Test
    fun leavingAPostSavesADraftThatOpensAgain() {
        val u = signIn()
        val home = home()
        startPosting(home)
        val posting = AppDriver.followNext() as PostingActivity
        AppDriver.run(500)
        posting.findViewById<EditText>(R.id.et_content).setText("还没写完的游记")
        AppDriver.run()
        // Back with unsaved text asks whether to keep a draft.
        posting.onBackPressed()
        tapIn(dialogShowing("退出前是否将编辑的内容存为草稿？"), "存草稿")
        assertTrue(AppDriver.until { posting.isFinishing })
        // The draft is stored under the user's uuid, and nothing is published.
        assertTrue(DiscoverApi.drafts.containsKey(u.uuid))
        assertTrue(DiscoverApi.published.isEmpty())

        // Opening posting again must load the saved draft text.
        startPosting(home)
        val again = AppDriver.followNext() as PostingActivity
        assertTrue(AppDriver.until { again.findViewById<EditText>(R.id.et_content).text.toString() == "还没写完的游记" })
    }

    @Test
    fun editingAPostFromMyPostsChangesThatPost() {
        val u = signIn()
        // B7 is seeded both as published JSON and in State.posts; the edit flow reads and updates
        // these records.
        DiscoverApi.published["B7"] = JsonParser.parseString("""{"id":"B7","authorUuid":"${u.uuid}","content":"千岛湖露营"}""").asJsonObject
        State.posts += State.Post("B7", u.uuid, "千岛湖露营", System.currentTimeMillis())
        val home = home()
        val navigator = home.findViewById<BottomNavigationViewEx>(R.id.mainNavigator)
        // Bottom item 4 holds ll_dynamic, the entry to the user's posts page.
        navigator.selectedItemId = navigator.menu.getItem(4).itemId
        assertTrue(AppDriver.until { home.findViewById<View>(R.id.ll_dynamic)?.isShown == true })
        home.findViewById<View>(R.id.ll_dynamic).performClick()
        // A WebActivity opens. The interface registered under geelycvApp on its WebView is called
        // below, doing what the page's script would do.
        val mine = AppDriver.followNext() as WebActivity
        // the "my posts" page's edit button asks the app to edit that post
        (shadowOf(mine.findViewById<WebView>(R.id.mWebView)).getJavascriptInterface("geelycvApp") as WebUtils.JsObject)
            .editDriverCycleArticle("B7")
        // The edit call opens PostingActivity with the post's content.
        val posting = AppDriver.followNext() as PostingActivity
        val content = posting.findViewById<EditText>(R.id.et_content)
        assertTrue(AppDriver.until { content.text.toString() == "千岛湖露营" })
        content.setText("千岛湖露营，第二天看日出")
        AppDriver.run()
        posting.findViewById<View>(R.id.tv_posting).performClick()
        assertTrue(AppDriver.until(8000) { posting.isFinishing })
        // Editing updates B7 in place instead of publishing a second post.
        assertEquals("B7", DiscoverApi.published.keys.single())
        // single() also shows that State still holds only the one post, now with the new text.
        assertTrue("第二天看日出" in State.posts.single().content)
    }

    /**
     * Feeds paths to the listener the app registered with PictureSelectionConfig, one LocalMedia
     * with realPath per path, then lets the app process them.
     */
    private fun pickerResult(vararg paths: String) {
        @Suppress("UNCHECKED_CAST")
        (PictureSelectionConfig.listener as OnResultCallbackListener<LocalMedia>)
            .onResult(paths.map { LocalMedia().apply { realPath = it } }.toMutableList())
        AppDriver.run()
    }

    /** The media grid's add tile, then [option] of its dialog. */
    private fun addMedia(posting: Activity, option: Int) {
        // Always taps the last adapter position, which is the add tile after any picked media.
        // option is the view id of the choice in the dialog that opens.
        val media = posting.findViewById<RecyclerView>(R.id.rv_media)
        media.findViewHolderForAdapterPosition(media.adapter!!.itemCount - 1)!!.itemView.findViewById<View>(R.id.iv_select).performClick()
        AppDriver.run()
        ShadowDialog.getLatestDialog().findViewById<View>(option).performClick()
        AppDriver.run()
    }

    @Test
    fun aRecordedVideoIsUploadedAndPublished() {
        signIn()
        // RECORD_AUDIO is granted here on top of AppDriver.grantPermissions before the recorder is
        // opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        val home = home()
        startPosting(home)
        val posting = AppDriver.followNext() as PostingActivity
        AppDriver.run(500)
        posting.findViewById<EditText>(R.id.et_content).setText("环湖一圈")
        // the recorder (a device) hands back a clip: its bytes, length and first frame
        val clip = File(RuntimeEnvironment.getApplication().cacheDir, "lake.mp4").apply { writeBytes(ByteArray(256) { (it * 7).toByte() }) }
        // ShadowMediaMetadataRetriever returns a duration of 15000 and a first frame for this
        // path, so the app can read the clip's length and build a thumbnail.
        ShadowMediaMetadataRetriever.addMetadata(clip.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "15000")
        ShadowMediaMetadataRetriever.addFrame(clip.path, 1L, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        addMedia(posting, R.id.ll_take_video)
        // nextStartedActivityForResult keeps the request, so the recorder's result can be handed
        // back with receiveResult.
        val asked = shadowOf(posting).nextStartedActivityForResult
        assertEquals(PostingVideoActivity::class.java.name, asked.intent.component!!.className)
        val recorder = Robolectric.buildActivity(PostingVideoActivity::class.java, asked.intent).setup().get()
        AppDriver.run()
        // The recorder gets the clip through the picker listener and then finishes.
        pickerResult(clip.path)
        assertTrue(recorder.isFinishing)
        // Passes the recorder's result code and intent to PostingActivity as its activity result.
        shadowOf(posting).receiveResult(asked.intent, shadowOf(recorder).resultCode, shadowOf(recorder).resultIntent)
        AppDriver.run(500)
        assertTrue((posting.findViewById<RecyclerView>(R.id.rv_media).adapter as PostsMediaAdapter).hasVideo())

        posting.findViewById<View>(R.id.tv_posting).performClick()
        assertTrue(AppDriver.until(8000) { posting.isFinishing })
        val video = DiscoverApi.published.values.single().getAsJsonObject("video")
        // The uploaded video must match the clip byte for byte, with the duration and a thumbnail
        // URL sent alongside.
        assertTrue(URL(video.get("videoUrl").asString).readBytes().contentEquals(clip.readBytes()))
        assertEquals("15000", video.get("duration").asString)
        assertTrue(video.get("thumbnailUrl").asString.isNotEmpty())
    }

    @Test
    fun thePhotoGridStopsAtNinePhotos() {
        signIn()
        val home = home()
        startPosting(home)
        val posting = AppDriver.followNext() as PostingActivity
        AppDriver.run(500)
        // Nine small files, each filled with its own byte value.
        val photos = (1..9).map { File(RuntimeEnvironment.getApplication().cacheDir, "p$it.jpg").apply { writeBytes(ByteArray(16) { _ -> it.toByte() }) }.path }
        addMedia(posting, R.id.ll_select_album)
        // The first album open allows 9.
        assertEquals(9, PictureSelectionConfig.getInstance().maxSelectNum)
        pickerResult(*photos.take(4).toTypedArray())
        addMedia(posting, R.id.ll_select_album)
        assertEquals(5, PictureSelectionConfig.getInstance().maxSelectNum)   // the album offers only what is left
        pickerResult(*photos.drop(4).toTypedArray())
        val adapter = posting.findViewById<RecyclerView>(R.id.rv_media).adapter as PostsMediaAdapter
        // With nine photos the grid holds exactly 9 items, and the add tile no longer takes a
        // slot.
        assertEquals(9, adapter.itemCount)
        assertFalse(adapter.hasAdd())   // the add tile is gone
    }

    /**
     * A minimal GET request from a tap on the main frame, enough for shouldOverrideUrlLoading to
     * read the URL.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    @Test
    fun mallTabLoadsTheMallGetsTheTokenAtLoginAndHandsWeChatPayOn() {
        val u = State.addUser("13900000008", "Pass1234")   // signed out: the mall page loads all the same
        val home = home()
        val navigator = home.findViewById<BottomNavigationViewEx>(R.id.mainNavigator)
        // Bottom item 2 opens the mall.
        navigator.selectedItemId = navigator.menu.getItem(2).itemId
        AppDriver.run(500)
        // first throws if no SurpriseFragment is attached.
        val mall = (home as HomeActivity).supportFragmentManager.fragments.first { it is SurpriseFragment }
        val web = mall.requireView().findViewById<WebView>(R.id.mWebView)
        // The mall page loads /h5/mall/0 even though no token is stored.
        assertTrue(AppDriver.until { shadowOf(web).lastLoadedUrl == "$base/h5/mall/0" })

        // the mall page asks the app to sign in; after the login the page gets the encrypted tokens
        (shadowOf(web).getJavascriptInterface("geelycvApp") as WebUtils.JsObject).appLogin()
        // appLogin opens LoginActivity, where the user's phone and password are then entered.
        val login = AppDriver.followNext() as LoginActivity
        login.findViewById<View>(R.id.loginTypeChb).performClick()
        AppDriver.run()
        login.findViewById<View>(R.id.agreement_view).performClick()
        AppDriver.run()
        login.findViewById<EditText>(R.id.pwdPhoneEt).setText(u.phone)
        login.findViewById<EditText>(R.id.pwdEt).setText("Pass1234")
        login.findViewById<View>(R.id.mBtnLogin).performClick()
        // After login the app passes the tokens into the page with a javascript: URL.
        assertTrue(AppDriver.until { shadowOf(web).lastLoadedUrl.startsWith("javascript:setUserTokens") })
        val token = SPUtils.getInstance().getString("token")
        // Expected access token: the string uuid:token in URL-safe Base64 without padding. The
        // whole value is then URL-encoded as the accessToken parameter.
        val access = Base64.getUrlEncoder().withoutPadding().encodeToString("${u.uuid}:$token".toByteArray())
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith("javascript:setUserTokens('?accessToken=${URLEncoder.encode(access, "utf-8")}&refreshToken="))

        val client = shadowOf(web).webViewClient
        val pay = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=wx1&redirect_url=https%3A%2F%2Fshop.example%2Fpaid"
        // For a pay page, shouldOverrideUrlLoading returns true and loads the URL itself. The
        // Referer is the scheme and host of the decoded redirect_url parameter.
        assertTrue(client.shouldOverrideUrlLoading(web, request(pay)))
        assertEquals(pay, shadowOf(web).lastLoadedUrl)
        assertEquals("https://shop.example", shadowOf(web).lastAdditionalHttpHeaders["Referer"])
        // A weixin: link is overridden too. With no app to open it, a toast says WeChat was not
        // found and the page goes to the decoded redirect_url.
        assertTrue(client.shouldOverrideUrlLoading(web, request("weixin://wap/pay?prepayid%3Dwx1")))
        AppDriver.run()
        assertEquals("未检测到微信", ShadowToast.getTextOfLatestToast())
        assertEquals("https://shop.example/paid", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun aScannedChargerCodeGoesToTheChargingSdkOnceTheUserAgrees() {
        signIn()
        val home = home()
        home.findViewById<View>(R.id.iv_add_posting).performClick()
        AppDriver.run()
        // rl_qrcode in the "+" menu opens the scanner.
        home.findViewById<View>(R.id.rl_qrcode).performClick()
        val scan = AppDriver.followNext()!!
        assertTrue(scan is QRcodeActivity)
        // Collects every EditText under the scanner. single() below requires exactly one, the
        // field for a typed code.
        fun edits(v: View): List<EditText> =
            if (v is EditText) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { edits(g.getChildAt(it)) } }.orEmpty()
        edits(scan.window.decorView).single().setText("hlht://330100000001.MA27U/")
        tap(scan, "确定")
        // Before leaving the app, the scanner asks for consent to the charging platform's service.
        val consent = dialogShowing("扫码充电服务由第三方充电平台提供，继续使用将进入第三方服务页面，是否同意？")
        tapIn(consent, "同意")
        // Agreeing stores qrcode_other as true.
        assertTrue(SPUtils.getInstance().getBoolean("qrcode_other"))
        val next = nextIntent()!!
        assertEquals(AuthorizeActivity::class.java.name, next.component!!.className)
        // The scanned code is passed on unchanged under scan_result, and the scanner finishes.
        assertEquals("hlht://330100000001.MA27U/", next.getStringExtra("scan_result"))
        assertTrue(scan.isFinishing)
    }
}
