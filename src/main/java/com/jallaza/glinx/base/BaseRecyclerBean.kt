package com.jallaza.glinx.base

/**
 *  @文件名:   BaseRecyclerBean
 *  @描述：    recyclerView适配器通用对象
 */
class BaseRecyclerBean {

    // 多item视图时的类型标识
    var viewType: Int = 0

    // 真实的内容数据对象
    var content: Any? = null

    // 自增的index位置标识符号
    var position: Int = 0
}
