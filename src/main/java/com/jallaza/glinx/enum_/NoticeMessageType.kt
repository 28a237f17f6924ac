package com.jallaza.glinx.enum_

/**
 * 消息列表的条目类型，type 用作 RecyclerView 的 viewType。
 * 圈子、车辆、助手的 type 与消息中心的 category（1、2、3）相同，其余分类为系统消息；
 * 消息中心首页的条目为 0，即 BaseRecyclerBean 的默认 viewType。
 */
enum class NoticeMessageType(val type: Int) {
    /**
     * Each type must stay unique, since it selects the row's view type.
     */
    NOTICE_CENTER(0), NOTICE_CIRCLE(1), NOTICE_CAR(2), NOTICE_ASSIST(3), NOTICE_SYSTEM(4)
}
