// Part of the stand-in of the app's API server (see AppApi, same /api/app/ paths and BaseResponse form): the discover
// area's search and topics — posts by content (State.posts), users by nickname (State.users) and the circle's topics,
// kept here in memory, hottest first; posting — channels, places near the device or by name (the AMap stand-in's
// place list), uploaded files (kept here, served back by their URL), drafts (one per author) and published posts
// (their text also goes to State.posts, where search finds it); a post sent with its id replaces that post (editing);
// notices, and following a fan back (a follow gives the followed user a circle notice).
package com.jallaza.standin

import com.amap.api.standin.Places
import com.google.gson.JsonArray
import com.google.gson.JsonObject

object DiscoverApi {
    private const val P = "/api/app/"

    /** hot 1: a hot topic (the app shows its hot mark). */
    class Topic(val id: Int, val name: String, val hot: Int)

    val topics = mutableListOf<Topic>()

    /** category: 1 圈子, 2 车辆, 3 助手, others 系统; a circle notice names its [scene] and the user [from] whom it came. */
    class Notice(val id: Long, val uuid: String, val category: Int, val content: String, val time: Long) {
        var read = false
        var scene: String? = null
        var from: State.User? = null
    }

    val notices = mutableListOf<Notice>()

    private val categoryNames = mapOf(1 to "圈子消息", 2 to "车辆消息", 3 to "小助手", 4 to "系统消息")

    @Synchronized
    fun addNotice(user: State.User, category: Int, content: String): Notice =
        Notice(notices.size + 1L, user.uuid, category, content, System.currentTimeMillis()).also { notices += it }

    /** [fan] follows [user], who gets a circle notice "关注了你". */
    @Synchronized
    fun follow(fan: State.User, user: State.User) {
        fan.follows += user.uuid
        addNotice(user, 1, "关注了你").also { it.scene = "INTERACT_RECEIVE_POSTS_FOLLOW"; it.from = fan }
    }

    class Channel(val id: String, val name: String)

    val channels = mutableListOf<Channel>()

    /** Uploaded files by the name in their URL. */
    val files = mutableMapOf<String, ByteArray>()

    /** Uploaded videos: their URL and the duration (ms) sent with them. */
    private val videos = mutableMapOf<String, Long>()

    /** Drafts by author uuid, and published posts by id: the request bodies as sent (authorUuid set by the token). */
    val drafts = mutableMapOf<String, JsonObject>()
    val published = linkedMapOf<String, JsonObject>()
    private var serial = 0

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
        channels.clear(); files.clear(); videos.clear(); drafts.clear(); published.clear(); serial = 0
        channels += Channel("11", "车友生活")
        channels += Channel("12", "用车技巧")
        channels += Channel("13", "自驾旅行")
    }

    fun register(r: Router) {
        // 搜索：帖子、用户；话题
        r.post(P + "bbs/posts/trends") { posts(it) }
        r.post(P + "account/users/list") { users(it) }
        r.post(P + "bbs/topic/page") { topicPage(it) }
        // 消息：各分类最新一条与未读数、分类分页（displayStart 是条数偏移）
        r.get(P + "message/record/main/{uuid}") { latestNotices(it) }
        r.post(P + "message/record/page") { noticePage(it) }
        // 回关：fansId 是对方的数字 id
        r.post(P + "bbs/follow/user/follow") { followBack(it) }
        // 发布动态：频道、新话题、位置、上传、草稿、发布与详情
        r.post(P + "bbs/channel/page") { channelPage(it) }
        r.post(P + "bbs/topic") { createTopic(it) }
        r.post(P + "external/amap/aroundSearch") { places(it, null) }
        r.post(P + "external/amap/accurateSearch") { places(it, it.str("keywords").orEmpty()) }
        r.post(P + "file/uploadBatch") { upload(it) }
        r.post(P + "bbs/file/upload/video") { uploadVideo(it) }
        r.get(P + "files/{name}") { c -> files[c.path("name")]?.let { Reply(200, "application/octet-stream", it) } ?: Reply.json(AppApi.fail("文件不存在", "404"), 404) }
        r.post(P + "bbs/draft") { saveDraft(it) }
        r.get(P + "bbs/draft/{authorUuid}") { draft(it) }
        r.post(P + "bbs/posts") { publish(it) }
        r.get(P + "bbs/posts/{id}") { c -> published[c.path("id")]?.let { AppApi.ok(it) } ?: AppApi.fail("动态不存在") }
    }

    private fun channelPage(c: Call): Any {
        val name = c.str("name").orEmpty()
        val all = channels.filter { name in it.name }
        val records = AppApi.page(all, c).map { mapOf("id" to it.id, "name" to it.name) }
        return AppApi.ok(
            mapOf("records" to records, "total" to all.size, "pageSize" to c.int("displayLength", 10), "pages" to AppApi.pages(all, c))
        )
    }

    private fun createTopic(c: Call): Any {
        AppApi.user(c) ?: return AppApi.unauthorized
        val name = c.str("name").orEmpty().trim()
        if (name.isEmpty()) return AppApi.fail("话题名称不能为空")
        val topic = topics.firstOrNull { it.name == name }
            ?: Topic((topics.maxOfOrNull { it.id } ?: 0) + 1, name, 0).also { topics += it }
        return AppApi.ok(topic.id)
    }

    /** Places within 5 km of lat/lng, nearest first; with [keywords], places whose name or address holds them. */
    private fun places(c: Call, keywords: String?): Any {
        val lat = c.double("lat")
        val lng = c.double("lng")
        val found = Places.ALL.filter { p ->
            if (keywords == null) lat != null && lng != null && Places.distance(lat, lng, p.lat, p.lng) <= 5000
            else keywords.isNotBlank() && (keywords in p.title || keywords in p.fullAddress())
        }.map { p -> p to if (lat != null && lng != null) Places.distance(lat, lng, p.lat, p.lng).toInt() else null }
            .sortedBy { it.second ?: 0 }
        return AppApi.ok(found.map { (p, d) ->
            mapOf("id" to p.id, "name" to p.title, "distance" to (d?.toString() ?: emptyList<String>()), "cityname" to p.city,
                "address" to p.district + p.street + p.number)
        })
    }

    private class Part(val name: String, val fileName: String?, val bytes: ByteArray)

    /** The parts of a multipart/form-data body. */
    private fun parts(c: Call): List<Part> {
        val boundary = c.header("Content-Type")?.substringAfter("boundary=", "")?.trim('"').orEmpty()
        if (boundary.isEmpty()) return emptyList()
        val text = String(c.rawBody, Charsets.ISO_8859_1)
        return text.split("--$boundary").drop(1).filter { !it.startsWith("--") }.mapNotNull { chunk ->
            val head = chunk.substringBefore("\r\n\r\n")
            val body = chunk.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            val name = Regex("(?<![a-z])name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            val fileName = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            Part(name, fileName, body.toByteArray(Charsets.ISO_8859_1))
        }
    }

    private fun store(c: Call, part: Part): String {
        val name = "${++serial}-" + (part.fileName ?: "file").replace(Regex("[^A-Za-z0-9._-]"), "_")
        files[name] = part.bytes
        return c.base + P + "files/" + name
    }

    private fun upload(c: Call): Any {
        AppApi.user(c) ?: return AppApi.unauthorized
        val uploaded = parts(c).filter { it.name == "files" && it.fileName != null }
        if (uploaded.isEmpty()) return AppApi.fail("请选择文件")
        return AppApi.ok(uploaded.map { store(c, it) })
    }

    private fun uploadVideo(c: Call): Any {
        AppApi.user(c) ?: return AppApi.unauthorized
        val parts = parts(c)
        val video = parts.firstOrNull { it.name == "file" && it.fileName != null } ?: return AppApi.fail("请选择文件")
        val millis = parts.firstOrNull { it.name == "duration" }?.let { String(it.bytes, Charsets.UTF_8).toLongOrNull() } ?: 0L
        val url = store(c, video).also { videos[it] = millis }
        return AppApi.ok(mapOf("filePath" to url, "duration" to millis.toString(), "secondDuration" to (millis / 1000).toString()))
    }

    /** The body as sent, by the author the token names. */
    private fun authored(c: Call, user: State.User): JsonObject =
        c.body.deepCopy().apply { addProperty("authorUuid", user.uuid) }

    private fun saveDraft(c: Call): Any {
        val user = AppApi.user(c) ?: return AppApi.unauthorized
        drafts[user.uuid] = authored(c, user)
        return AppApi.ok(user.uuid)
    }

    /** The author's draft; with none, an empty one. */
    private fun draft(c: Call): Any {
        val user = AppApi.user(c) ?: return AppApi.unauthorized
        if (user.uuid != c.path("authorUuid")) return AppApi.fail("无权查看")
        return AppApi.ok(drafts[user.uuid] ?: JsonObject())
    }

    /** The text of the editor's HTML: tags dropped, character references decoded. */
    private fun plain(html: String): String =
        html.replace(Regex("<[^>]*>"), "")
            .replace(Regex("&#(\\d+);")) { String(Character.toChars(it.groupValues[1].toInt())) }
            .replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&")
            .trim()

    private fun publish(c: Call): Any {
        val user = AppApi.user(c) ?: return AppApi.unauthorized
        val post = authored(c, user)
        val text = plain(c.str("content").orEmpty())
        // 视频动态：上传的视频地址排在图片地址之首，其后是它的封面
        val urls = post.getAsJsonObject("images")?.getAsJsonArray("imageUrlList")?.map { it.asString }.orEmpty()
        urls.firstOrNull()?.takeIf { it in videos }?.let { url ->
            post.add("video", JsonObject().apply {
                addProperty("videoUrl", url); addProperty("thumbnailUrl", urls.getOrNull(1).orEmpty()); addProperty("duration", videos[url].toString())
            })
            post.add("images", JsonObject().apply { add("imageUrlList", JsonArray().apply { urls.drop(2).forEach { add(it) } }) })
        }
        val images = post.getAsJsonObject("images")?.getAsJsonArray("imageUrlList")?.size() ?: 0
        val video = post.getAsJsonObject("video")?.get("videoUrl")?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
        if (text.isEmpty() && images == 0 && video.isEmpty()) return AppApi.fail("请输入内容")
        val edited = c.str("id").orEmpty()
        if (edited.isNotEmpty() && published[edited]?.get("authorUuid")?.asString != user.uuid) return AppApi.fail("动态不存在")
        val id = edited.ifEmpty { "B" + (++serial) }
        post.addProperty("id", id)
        published[id] = post
        State.posts.removeAll { it.id == id }
        State.posts += State.Post(id, user.uuid, text, System.currentTimeMillis())
        drafts.remove(user.uuid)
        return AppApi.ok(id)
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
        return AppApi.ok(mapOf("records" to records, "total" to all.size))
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
        val me = State.userByUuid(c.str("uuid").orEmpty())
        val records = shown.map {
            // followStatus 1: not followed back yet, so the row offers to follow
            val extra = it.from?.let { u ->
                mapOf("nickname" to u.nickName, "avatar" to u.avatarPath?.let { p -> c.base + p }, "userId" to u.id,
                    "followStatus" to if (me != null && u.uuid in me.follows) 2 else 1)
            }
            mapOf("id" to it.id, "displayContent" to it.content, "createDate" to State.time(it.time), "readFlag" to if (it.read) 1 else 0,
                "scene" to it.scene, "extra" to extra?.let { e -> Reply.gson.toJson(e) })
        }
        shown.forEach { it.read = true }
        return AppApi.ok(mapOf("records" to records, "total" to all.size, "size" to size, "pages" to (all.size + size - 1) / size))
    }

    private fun followBack(c: Call): Any {
        val me = AppApi.user(c) ?: return AppApi.unauthorized
        val fan = State.users.firstOrNull { it.id == c.str("fansId")?.toLongOrNull() } ?: return AppApi.fail("用户不存在")
        follow(me, fan)
        return AppApi.ok(mapOf("userId" to me.uuid, "fansId" to fan.id, "followStatus" to 2, "createTime" to State.time(System.currentTimeMillis())))
    }
}
