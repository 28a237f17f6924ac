package com.jallaza.glinx.home.data.response

/**
 * 消息列表响应数据。
 *
 * @property [records] 记录
 * @property [total] 总数
 * @property [size] 每页大小
 * @property [current] 当前页
 * @property [orders] 排序条件
 * @property [optimizeCountSql] 是否优化 count SQL
 * @property [hitCount] 是否命中 count SQL
 * @property [searchCount] 是否搜索 count SQL
 * @property [pages] 总页数
 */
data class NoticeListRsp(
    var records: ArrayList<Record>? = arrayListOf(),
    var total: Int? = 0,
    var size: Int? = 0,
    var current: Int? = 0,
    var orders: ArrayList<Order>? = arrayListOf(),
    var optimizeCountSql: Boolean? = false,
    var hitCount: Boolean? = false,
    var searchCount: Boolean? = false,
    var pages: Int? = 0
) {
    /**
     * @property [id] id
     * @property [displayContent] 显示内容
     * @property [createDate] 创建时间
     * @property [readFlag] 阅读状态
     * @property [extra] 扩展字段
     * @property [vehiclePlate] 车牌号
     * @property [scene] 场景码
     */
    data class Record(
        var id: Long? = 0L,
        var displayContent: String? = "",
        var createDate: String? = "",
        var readFlag: Int? = 0,
        var extra: String? = "",
        var vehiclePlate: String? = "",
        var scene: String? = ""
    )

    /**
     * @property [column] 列
     * @property [asc] 是否升序
     */
    data class Order(
        var column: String? = "",
        var asc: Boolean? = false
    )

    /**
     * 扩展字段
     * @property [avatar] 头像
     * @property [postsId] 帖子ID
     * @property [commentId] 评论ID
     * @property [title] 标题
     * @property [type] 类型
     * @property [targetLink] 目标链接
     * @property [content] 内容
     * @property [comment] 评论
     * @property [nickname] 昵称
     * @property [image] 图片
     * @property [images] 图片列表
     * @property [video] 视频
     * @property [fansId] 粉丝ID
     * @property [followStatus] 关注状态
     * @property [id] ID
     * @property [userId] 用户ID
     * @property [relatedId] 关联ID
     */
    data class Extra(
        var avatar: String? = "",
        var postsId: Long? = -1L,
        var commentId: Long? = -1L,
        var title: String? = "",
        var type: String? = "",
        var targetLink: String? = "",
        var content: String? = "",
        var comment: String? = "",
        var nickname: String? = "",
        var image: String? = "",
        var images: Images? = null,
        var video: Video? = null,
        var fansId: Long? = 0L,
        var followStatus: Int? = 0,
        var id: Int? = 0,
        var relatedId: Int? = 0,
        var userId: Long? = 0L,
    ) {
        /**
         * 图片列表
         * @property [imageUrlList] 图片列表
         */
        data class Images(
            var imageUrlList: List<String>? = emptyList()
        )

        /**
         * 视频
         * @property [thumbnailUrl] 缩略图 URL
         * @property [videoUrl] 视频 URL
         * @property [duration] 视频时长
         */
        data class Video(
            var thumbnailUrl: String? = "",
            var videoUrl: String? = "",
            var duration: String? = ""
        )
    }

}
