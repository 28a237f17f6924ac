package com.jallaza.glinx.common.view.data.response

/**
 * 搜索 topic
 */
class SelectTopicRsp(
    var records: List<SelectTopicItem>? = null,
    var pages: Int = 0,
    var size: Int = 0,
    var total: Int = 0,
    var current: Int = 0
) {


    /**
     * Nested item type for records; isNew defaults to false and hot to 0 when absent.
     */
    class SelectTopicItem(
        var id: Int = 0,
        var name: String = "",
        var isNew: Boolean = false,
        var hot: Int = 0
    ) {
        // the posting screen names a topic by title and topicId
        val title: String get() = name
        val topicId: Int get() = id
    }


}
