/*
 * Describes a post's text, author, topics, images, video, status and ids, and is what draftHistory
 * and postsDetail in PostingRepository return.
 */
package com.jallaza.glinx.home.data

/**
 * A plain class rather than a data class, so equals and toString use identity, unlike its nested
 * classes; every parameter has a default, so a no-argument instance is allowed.
 */
class PostingRequestBody(
    var address: String? = "",
    var authorUuid: String? = "",
    var channelId: String? = "",
    var content: String? = "",
    var topics: List<TopicsBean>? = listOf(),
    var images: Images? = Images(),
    var status: Int? = 0,
    var video: Video? = Video(),
    var userPhone: String? = "",
    var onlineMileage: String? = "",
    var vin: String? = "",
    var nickName: String? = "",
    var activityId : String? = "",
    var id: String? = ""

) {
    data class TopicsBean(
        var id: Int? = 0,
        var selectionStart: Int? = 0,
        var title: String? = ""
    )

    data class Video(
        var thumbnailUrl: String? = "",
        var videoUrl: String? = "",
        var duration: String? = ""
    )

    /**
     * Nullable list that defaults to empty rather than null.
     */
    data class Images(
        var imageUrlList : List<String>? = listOf()
    )
}
