// Part of the stand-in of the servers the app talks to (see StandInServer): what those servers keep, in memory — users
// with their passwords, tokens and profiles, SMS codes sent, vehicles, fleets, posts, the content the app shows
// (ads, entrances, recommendations, news, activities, stations) and cashier orders. Seeded with one demo user
// (13800000000 / Test1234) and a little content; a test sets up what else it needs with the functions below.
// Every request runs while holding this object's lock, as do these functions.
package com.jallaza.standin

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Random
import java.util.UUID

object State {
    const val DEMO_PHONE = "13800000000"
    const val DEMO_PASSWORD = "Test1234"
    const val SMS_LOGIN = "SMS_REGANDLOGIN"
    const val SMS_RESET_PASS = "SMS_RESET_PASS"

    class User(val uuid: String, val phone: String, var password: String?, var nickName: String) {
        /** The numeric id by which follow calls and circle notices name a user. */
        val id = ++lastUserId
        val tokens = mutableSetOf<String>()
        var avatarPath: String? = null
        var gender: String? = null
        var birthday: String? = null
        var locality: String? = null
        var address: String? = null
        var bindWechat = false
        var points = 0
        /** Days signed in, yyyy-MM-dd. */
        val signDays = mutableSetOf<String>()
        /** uuids of the users this one follows. */
        val follows = mutableSetOf<String>()
    }

    class Vehicle(
        val vin: String, var ownerUuid: String?, var plate: String, val model: String,
        val brandName: String, val brandSeries: String, val iccid: String, var authStatus: String = "0",
        val source: String = "1"
    )

    /** A fleet; members maps a user's uuid to the user's role in it. */
    class Fleet(val fleetId: String, val comName: String, val shortname: String) {
        val members = mutableMapOf<String, String>()
    }

    class Post(val id: String, val authorUuid: String, val content: String, val time: Long)
    class Comment(val id: String, val postId: String, val authorUuid: String, val content: String, val time: Long)

    class SplashAd(val id: String, val title: String, val btnTitle: String, val pic: String, val link: String, val start: Long, val end: Long)
    class Banner(val id: String, val pic: String, val link: String, val sort: Int, val start: Long, val end: Long)
    class Entrance(val id: Int, val code: String, val name: String, val pic: String, val sort: Int)
    class Recommend(
        val id: Int, val name: String, val type: Int, val cover: String, val link: String,
        val model: String, val enabled: Boolean
    )
    class NewsClass(val id: Int, val name: String, val description: String, val icon: String, val sort: Int)
    class News(val id: Int, val classId: Int, val title: String, val thumb: String, val link: String, val time: Long)
    class Activity(
        val id: String, val category: Int, val title: String, val thumb: String, val link: String,
        val start: Long, val end: Long
    )
    class Station(
        val id: String, val type: String, val name: String, val provinceCode: String, val provinceName: String,
        val cityCode: String, val cityName: String, val areaCode: String, val areaName: String, val address: String,
        val lat: Double, val lng: Double, val tel: String, val tags: String, val carModelIds: String, val brandSeries: String
    )

    class PayMode(val modeId: String, val name: String, val merchantModeId: String, val channelType: Int)
    class PayChannel(val channelId: String, val name: String, val modes: List<PayMode>)
    class Order(val tradeNo: String, val title: String, val amount: Long) {
        var paid = false
        /** Payment requests made for this order (each a new pay attempt; billing leaves it unpaid). */
        val attempts = mutableListOf<PayMode>()
    }

    val users = mutableListOf<User>()
    private var lastUserId = 0L

    /** Devices registered for push, by device number. */
    class Device(val deviceNo: String, val type: Int, val uuid: String?)

    val devices = mutableMapOf<String, Device>()
    /** (phone, smsType) to the last code sent. */
    val smsCodes = mutableMapOf<Pair<String, String>, String>()
    val vehicles = mutableListOf<Vehicle>()
    val fleets = mutableListOf<Fleet>()
    val posts = mutableListOf<Post>()
    val comments = mutableListOf<Comment>()
    val splashAds = mutableListOf<SplashAd>()
    val banners = mutableListOf<Banner>()
    val entrances = mutableListOf<Entrance>()
    val recommends = mutableListOf<Recommend>()
    val newsClasses = mutableListOf<NewsClass>()
    val news = mutableListOf<News>()
    val activities = mutableListOf<Activity>()
    val stations = mutableListOf<Station>()
    val payChannels = mutableListOf<PayChannel>()
    val orders = mutableListOf<Order>()
    /** Policy type (1 个人信息保护政策, 2 用户协议) to its current version. */
    val policies = mutableMapOf<Int, String>()
    /** The newest app version; the app reports 1.0.0 (WebUtils.getAppDeviceInfo), so no update is offered. */
    var appVersion = "1.0.0"
    var appJournal = "首个版本"

    private val random = Random()

    init {
        seed()
    }

    /** Drops everything a test or request changed and seeds again. */
    @Synchronized
    fun reset() {
        users.clear(); lastUserId = 0; smsCodes.clear(); vehicles.clear(); fleets.clear(); posts.clear(); comments.clear(); devices.clear()
        splashAds.clear(); banners.clear(); entrances.clear(); recommends.clear(); newsClasses.clear(); news.clear()
        activities.clear(); stations.clear(); payChannels.clear(); orders.clear(); policies.clear()
        appVersion = "1.0.0"
        appJournal = "首个版本"
        seed()
    }

    @Synchronized
    fun addUser(phone: String, password: String?, nickName: String = "车主" + phone.takeLast(4)): User =
        User(UUID.nameUUIDFromBytes(phone.toByteArray()).toString().replace("-", ""), phone, password, nickName)
            .also { users += it }

    @Synchronized
    fun user(phone: String): User? = users.firstOrNull { it.phone == phone }

    @Synchronized
    fun userByUuid(uuid: String): User? = users.firstOrNull { it.uuid == uuid }

    @Synchronized
    fun userByToken(token: String?): User? =
        if (token.isNullOrEmpty()) null else users.firstOrNull { token in it.tokens }

    /** Signs the user in: a new token, valid until logout (a test may store it as the app's "token"). */
    @Synchronized
    fun issueToken(user: User): String = UUID.randomUUID().toString().replace("-", "").also { user.tokens += it }

    /** Sends a 6-digit code to the phone for that use (the app's smsType) and returns it. */
    @Synchronized
    fun sendSms(phone: String, type: String): String =
        String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000)).also { smsCodes[phone to type] = it }

    /** The last code sent to the phone for that use and not yet used. */
    @Synchronized
    fun smsCode(phone: String, type: String = SMS_LOGIN): String? = smsCodes[phone to type]

    /** Checks a code and uses it up when it is right. */
    @Synchronized
    fun useSmsCode(phone: String, type: String, code: String?): Boolean {
        if (code.isNullOrEmpty() || smsCodes[phone to type] != code) return false
        smsCodes.remove(phone to type)
        return true
    }

    @Synchronized
    fun addVehicle(owner: User?, vin: String, plate: String, model: String = "轻卡 K1"): Vehicle =
        Vehicle(vin, owner?.uuid, plate, model, "演示品牌", "轻卡", "8986" + vin.takeLast(8)).also { vehicles += it }

    /** A cashier order to pay, amount in cents; it stays unpaid until markPaid. */
    @Synchronized
    fun createOrder(tradeNo: String, amountCents: Long, title: String = "商城订单"): Order =
        Order(tradeNo, title, amountCents).also { orders += it }

    @Synchronized
    fun order(tradeNo: String): Order? = orders.firstOrNull { it.tradeNo == tradeNo }

    /** Billing: only a test's own call pays an order. */
    @Synchronized
    fun markPaid(tradeNo: String) {
        order(tradeNo)!!.paid = true
    }

    fun time(millis: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(millis)

    fun day(millis: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(millis)

    private fun seed() {
        val now = System.currentTimeMillis()
        val day = 86_400_000L
        addUser(DEMO_PHONE, DEMO_PASSWORD, "演示车主").points = 120
        policies[1] = "1.0"
        policies[2] = "1.0"

        splashAds += SplashAd("A001", "春季用车节", "立即参与", "/img/splash-spring.png", "/h5/activity/A001", now - day, now + 30 * day)
        splashAds += SplashAd("A005", "冬季保养季", "去看看", "/img/splash-winter.png", "/h5/activity/A005", now - 60 * day, now - 30 * day)

        banners += Banner("B1", "/img/banner-newcar.png", "/h5/banner/B1", 1, now - day, now + 60 * day)
        banners += Banner("B2", "/img/banner-service.png", "/h5/banner/B2", 2, now - day, now + 60 * day)
        banners += Banner("B3", "/img/banner-old.png", "/h5/banner/B3", 3, now - 90 * day, now - 60 * day)

        entrances += Entrance(1, "LOOKING_FOR_DEALER", "寻找经销商", "/img/entrance-dealer.png", 1)
        entrances += Entrance(2, "LOOKING_FOR_SERVICE_STATION", "寻找服务站", "/img/entrance-service.png", 2)
        entrances += Entrance(3, "OPERATOR_ENQUIRY", "运营商查询", "/img/entrance-operator.png", 3)
        entrances += Entrance(4, "MAP_INDEX", "地图索引", "/img/entrance-map.png", 4)

        recommends += Recommend(1, "车主故事：一路向西", 0, "/img/rec-story.png", "/h5/recommend/1", "home", true)
        recommends += Recommend(2, "新车试驾体验", 1, "/img/rec-drive.png", "/h5/recommend/2", "home", true)
        recommends += Recommend(3, "保养小知识", 0, "/img/rec-care.png", "/h5/recommend/3", "home", true)
        recommends += Recommend(4, "已下线的推荐", 0, "/img/rec-old.png", "/h5/recommend/4", "home", false)

        newsClasses += NewsClass(1, "新车资讯", "新车发布与上市", "/img/class-newcar.png", 1)
        newsClasses += NewsClass(2, "用车指南", "保养与驾驶技巧", "/img/class-guide.png", 2)
        newsClasses += NewsClass(3, "品牌活动", "活动回顾与预告", "/img/class-event.png", 3)
        listOf(
            "新款轻卡正式上市", "冬季用车十个小技巧", "车友自驾游精彩回顾", "新能源车型续航实测",
            "轮胎保养全攻略", "春季用车节开幕", "重卡新品发布会", "雨天行车注意事项",
            "服务站开放日预告", "驾驶室舒适性升级", "长途运输省油秘籍", "年度车主大会回顾"
        ).forEachIndexed { i, title ->
            news += News(i + 1, i % 3 + 1, title, "/img/news-${i + 1}.png", "/h5/news/${i + 1}", now - i * 3_600_000L)
        }

        activities += Activity("A001", 2, "春季用车节", "/img/act-spring.png", "/h5/activity/A001", now - day, now + 30 * day)
        activities += Activity("A002", 1, "短视频大赛", "/img/act-video.png", "/h5/activity/A002", now - 5 * day, now + 10 * day)
        activities += Activity("A003", 3, "最美车主投票", "/img/act-vote.png", "/h5/activity/A003", now + 3 * day, now + 20 * day)
        activities += Activity("A004", 0, "车友自驾游", "/img/act-trip.png", "/h5/activity/A004", now - 40 * day, now - 10 * day)
        activities += Activity("A005", 2, "冬季保养季", "/img/act-winter.png", "/h5/activity/A005", now - 60 * day, now - 30 * day)

        val zj = arrayOf("330000", "浙江省", "330100", "杭州市")
        val bj = arrayOf("110000", "北京市", "110100", "北京市")
        val sh = arrayOf("310000", "上海市", "310100", "上海市")
        fun station(id: String, type: String, name: String, r: Array<String>, areaCode: String, areaName: String,
                    address: String, lat: Double, lng: Double, tel: String, tags: String, models: String, series: String) {
            stations += Station(id, type, name, r[0], r[1], r[2], r[3], areaCode, areaName, address, lat, lng, tel, tags, models, series)
        }
        station("S001", "0", "杭州西湖服务站", zj, "330106", "西湖区", "文三路300号", 30.2786, 120.1302, "0571-88000001", "快修,保养", "1,2", "轻卡")
        station("S002", "0", "杭州滨江服务站", zj, "330108", "滨江区", "江南大道588号", 30.2089, 120.2107, "0571-88000002", "保养,钣喷", "1,2,3", "轻卡,重卡")
        station("S003", "0", "杭州余杭服务站", zj, "330110", "余杭区", "文一西路998号", 30.2920, 119.9960, "0571-88000003", "快修", "3", "重卡")
        station("D001", "1", "杭州城北经销商", zj, "330105", "拱墅区", "莫干山路1200号", 30.3220, 120.1410, "0571-88000011", "试驾,新车", "1,2", "轻卡")
        station("D002", "1", "杭州钱江新城经销商", zj, "330102", "上城区", "富春路168号", 30.2460, 120.2110, "0571-88000012", "新车", "3", "重卡,新能源")
        station("O001", "99", "杭州城西运营中心", zj, "330106", "西湖区", "天目山路398号", 30.2750, 120.1150, "0571-88000021", "租赁", "1,2", "轻卡")
        station("O002", "99", "杭州下沙运营中心", zj, "330114", "钱塘区", "下沙路100号", 30.3080, 120.3550, "0571-88000022", "租赁,充电", "3", "新能源")
        station("S004", "0", "北京朝阳服务站", bj, "110105", "朝阳区", "东三环北路8号", 39.9350, 116.4610, "010-66000001", "快修,保养", "1,2,3", "轻卡,重卡")
        station("D003", "1", "北京海淀经销商", bj, "110108", "海淀区", "中关村大街27号", 39.9830, 116.3160, "010-66000011", "新车", "1", "轻卡")
        station("O003", "99", "上海浦东运营中心", sh, "310115", "浦东新区", "世纪大道1000号", 31.2290, 121.5270, "021-55000021", "租赁", "2,3", "重卡")

        // cashierChannelType 是 GpayChannelServerId 的序号：5 微信、6 支付宝、7 云闪付、4 银行收银台
        payChannels += PayChannel("CMB", "招商银行", listOf(PayMode("WX", "微信支付", "M-WX", 5), PayMode("ALI", "支付宝支付", "M-ALI", 6)))
        payChannels += PayChannel("UNI", "银联", listOf(PayMode("UNIPAY", "云闪付", "M-UNI", 7)))
        payChannels += PayChannel("BANK", "银行", listOf(PayMode("TRANSFER", "银行转账", "M-BANK", 4)))
    }
}
