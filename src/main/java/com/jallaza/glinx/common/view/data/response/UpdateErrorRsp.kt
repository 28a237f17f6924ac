package com.jallaza.glinx.common.view.data.response

/**
 * 更新异常 弹窗
 *
 *
 */
class UpdateErrorRsp(
    /**
     * 弹窗 标题
     */
    var title: String = "",

    /**
     * 按钮 状态
     */
    var state: Boolean = true
)
