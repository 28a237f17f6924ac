/*
 * Page of post search results and their total, which defaults to 0 until the response sets it.
 * Each post nests its image list and its video thumbnail in separate nullable holder classes.
 */
package com.jallaza.glinx.home.data.response

/**
 * 帖子搜索分页结果
 */
class BBSRsp {
    var records: List<BBSBean>? = null
    var total: Int? = 0

    class BBSBean {
        var id: String? = null
        var content: String? = null
        var authorNickname: String? = null
        var authorAvatar: String? = null
        /** yyyy-MM-dd HH:mm:ss */
        var createTime: String? = null
        var images: Images? = null
        var video: Video? = null
    }

    class Images {
        var imageUrlList: List<String>? = null
    }

    class Video {
        var thumbnailUrl: String? = null
    }
}
