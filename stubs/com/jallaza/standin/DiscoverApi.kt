// Part of the stand-in of the app's API server (see AppApi, same /api/app/ paths and BaseResponse form): the discover
// area's search and topics — posts by content (State.posts), users by nickname (State.users) and the circle's topics,
// kept here in memory, hottest first.
package com.jallaza.standin

object DiscoverApi {
    private const val P = "/api/app/"

    /** hot 1: a hot topic (the app shows its hot mark). */
    class Topic(val id: Int, val name: String, val hot: Int)

    val topics = mutableListOf<Topic>()

    /** category: 1 圈子, 2 车辆, 3 助手, others 系统. */
    class Notice(val id: Long, val uuid: String, val category: Int, val content: String, val time: Long) {
        var read = false
    }

    val notices = mutableListOf<Notice>()

    private val categoryNames = mapOf(1 to "圈子消息", 2 to "车辆消息", 3 to "小助手", 4 to "系统消息")

    @Synchronized
    fun addNotice(user: State.User, category: Int, content: String): Notice =
        Notice(notices.size + 1L, user.uuid, category, content, System.currentTimeMillis()).also { notices += it }

    init {
        reset()
    }

    /** Drops the topics a test or request added and seeds again. */
    @Synchronized
    fun reset() {
        topics.clear()
        notices.clear()
        topics += Topic(1, "我的爱车", 1)
        topics += Topic(2, "自驾游记", 1)
        topics += Topic(3, "保养心得", 0)
        topics += Topic(4, "新车提车", 0)
    }

    fun register(r: Router) {
        // 搜索：帖子、用户；话题
        r.post(P + "bbs/posts/trends") { posts(it) }
        r.post(P + "account/users/list") { users(it) }
        r.post(P + "bbs/topic/page") { topicPage(it) }
        // 消息：各分类最新一条与未读数、分类分页（displayStart 是条数偏移）
        r.get(P + "message/record/main/{uuid}") { latestNotices(it) }
        r.post(P + "message/record/page") { noticePage(it) }
    }

    private fun posts(c: Call): Any {
        val content = c.str("content").orEmpty()
        val all = State.posts.filter { content in it.content }.sortedByDescending { it.time }
        val records = AppApi.page(all, c).map {
            val author = State.userByUuid(it.authorUuid)
            mapOf(
                "id" to it.id, "content" to it.content, "authorNickname" to author?.nickName,
                "authorAvatar" to author?.avatarPath?.let { p -> c.base + p }, "createTime" to State.time(it.time)
            )
        }
        return AppApi.ok(mapOf("records" to records, "total" to all.size))
    }

    private fun users(c: Call): Any {
        val name = c.str("nickNameSearch").orEmpty()
        val all = State.users.filter { name in it.nickName }
        val records = AppApi.page(all, c).map { u ->
            mapOf(
                "uuid" to u.uuid, "nickName" to u.nickName, "avatarUrl" to u.avatarPath?.let { c.base + it },
                "fansCount" to State.users.count { u.uuid in it.follows }, "certificationStatus" to false
            )
        }
        return AppApi.ok(mapOf("records" to records))
    }

    private fun topicPage(c: Call): Any {
        val name = c.str("name").orEmpty()
        val all = topics.filter { name in it.name }.sortedWith(compareBy({ -it.hot }, { it.id }))
        val records = AppApi.page(all, c).map { mapOf("id" to it.id, "name" to it.name, "isNew" to false, "hot" to it.hot) }
        return AppApi.ok(
            mapOf(
                "records" to records, "pages" to AppApi.pages(all, c), "size" to c.int("displayLength", 10),
                "total" to all.size, "current" to c.int("displayStart", 1)
            )
        )
    }

    private fun latestNotices(c: Call): Any {
        val mine = notices.filter { it.uuid == c.path("uuid") }
        return AppApi.ok(mine.groupBy { it.category }.toSortedMap().map { (category, list) ->
            val latest = list.maxByOrNull { it.time }!!
            mapOf(
                "category" to category, "categoryName" to (categoryNames[category] ?: "系统消息"),
                "displayContent" to latest.content, "timeInterval" to State.time(latest.time),
                "unreadCount" to list.count { !it.read }
            )
        })
    }

    private fun noticePage(c: Call): Any {
        val category = c.int("category", 0)
        val all = notices.filter { it.uuid == c.str("uuid") && it.category == category }.sortedByDescending { it.time }
        val size = c.int("displayLength", 20).coerceAtLeast(1)
        val shown = all.drop(c.int("displayStart", 0).coerceAtLeast(0)).take(size)
        val records = shown.map {
            mapOf("id" to it.id, "displayContent" to it.content, "createDate" to State.time(it.time), "readFlag" to if (it.read) 1 else 0)
        }
        shown.forEach { it.read = true }
        return AppApi.ok(mapOf("records" to records, "total" to all.size, "size" to size, "pages" to (all.size + size - 1) / size))
    }
}
