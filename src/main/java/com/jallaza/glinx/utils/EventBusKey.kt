package com.jallaza.glinx.utils

/**
 * These strings are LiveEventBus channel names. Publisher and subscriber must use the same
 * constant, and renaming a value breaks delivery silently.
 */
class EventBusKey {
    companion object {
        /**
         * 事件总线
         * 登录
         */
        const val LOGIN_SUCCESS = "login_success"

        /**
         * 事件总线
         * 退出登录
         */
        const val LOGOUT_SUCCESS = "logout_success"

        /**
         * 事件总线
         * 用户信息获取结束
         */
        const val AUTH_STATUS = "auth_status"


        /**
         *  HomeFragment 首页搜索界面隐藏
         */
        const val SEARCH_HIDE_STATUS = "search_hide_status"


        /**
         *  驾驶行为与行程页面  标题文字变化
         */
        const val TRAVERL_TAB_STATUS = "travel_tab_status"

        /**
         *  OTA  升级条状态  显示
         */
        const val OTA_TAB_STATUS = "ota_tab_status"

        /**
         *  OTA  是否升级状态提示字符
         */
        const val OTA_UPDATE_STATUS = "ota_update_status"

        /**
         * 事件总线
         * 处理vin 1.实名认证：根据车辆有无vin，决定是否发起实名认证 2.车辆轨迹 (保存远程车辆默认vin，根据该远程vin发起车辆状态请求)
         */
        const val FETCH_VEHICLE_VIN = "fetch_vehicle_vin"

        /**
         * 事件总线
         * 零信任请求设置三方参数
         */
        const val SVT_VEHICLE = "SVT_Response"
        /**
         * 事件总线
         * 刷新车辆信息
         */
        const val REFRESH_VEHICLE = "refresh_vehicle"
        /**
         * 事件总线
         * 刷新车辆状态信息OTA tab栏
         */
        const val REFRESH_VEHICLE_OTA = "refresh_vehicle_ota"
        /**
         * Web
         * 弹出无网络视图
         */
        const val WEB_NET_VIEW = "web_no_net_view"
        /**
         * 社区
         * 弹出无网络视图
         */
        const val CARFRIEND_NO_NET = "car_friend_no_net"
        /**
         * 首页
         * 弹出无网络视图
         */
        const val RECOMMEND_NET_VIEW = "recommend_no_net_view"

        /**
         * 我的车辆
         * 刷新车辆列表
         */
        const val REFRESH_FAVORITE_CAR = "refresh_favorite_car"

        /**
         * 关联、修改车辆
         * 刷新车辆列表
         */
        const val FAVORITE_CAR_CHANGE = "favorite_car_change"

        /**
         * 事件总线
         * 获取车辆地址
         */
        const val FETCH_ADDRESS = "fetch_address"

        /**
         * 事件总线
         * 车辆状态更改
         */
        const val FETCH_ELECTRONIC_FENCE = "fetch_electronic_fence"

        /**
         * 事件总线
         * 未读消息数量
         */
        const val UNREAD_NOTICE = "unread_notice"

        /**
         * 事件总线
         * 修改用户名称状态
         */
        const val MODIFY_NAME = "modify_name"
        /**
         * 事件总线
         * 修改用户头像状态
         */
        const val MODIFY_AVATAR = "modify_avatar"

        /**
         * 事件总线
         * 修改RemoteVehicle
         */
        const val CHANGE_VEHICLE = "change_vehicle"

        /**
         * 事件总线
         * 远程车辆
         */
        const val REMOTE_VEHICLE = "remote_vehicle"
        /**
         * 事件总线
         * 切换首页  营地 推荐 设置
         */
        const val SWITCH_SPINNER_STATUS = "switch_spinner_status"

        /**
         * 事件总线
         * 切换首页  营地 推荐 设置
         */
        const val GOTO_SPINNER_STATUS = "goto_spinner_status"

        /**
         * 事件总线
         *  首页消息  通知推送跳转  具体的topic数据
         */
        const val NOTIF_TOPIC = "notification_topic"

        /**
         * 事件总线
         *   跳转具体active的id
         */
        const val GOTO_ACTIVITY_DETAILS = "goto_activity_details"

        /**
         * 事件总线
         * 支付结果
         */
        const val PAY_RESULT = "pay_result"

        /**
         * 事件总线
         * 支付成功回调
         */
        const val PAY_SUCCESS = "pay_success"

        /**
         * 事件总线
         * 支付取消回调
         */
        const val PAY_CANCEL = "pay_cancel"

        /**
         * 事件总线
         * 支付失败回调
         */
        const val PAY_FAIL = "pay_fail"

        /**
         * 事件总线
         * 远控请求，例如寻车灯，自定义curise等
         */
        const val SWITCH_LIGHT_STATUS = "switch_light_status"

        /**
         * 事件总线
         * 远控请求，是否加载远控状态视图
         */
        const val LOAD_VEHICLE_VIEW = "load_vehicle_view"
        /**
         * 事件总线
         * 远控请求，加载远控代理认证数据
         */
        const val LOAD_AUTH_SUCCESS= "load_auth_success"

        /**
         * 事件总线
         * 充电SDK错误回调
         */
        const val CHARGESDK_ERROR = "charge_erroe"

        /**
         * 活动界面没有网络
         */
        const val ACTIVITY_NO_NET = "activity_no_net"
        /**
         * 推荐界面没有网络
         */
        const val RECOMMEND_NO_NET = "recommend_no_net"
        /**
         * 消息数详情没有网络
         */
        const val INFO_NO_NET = "info_no_net"

        /**
         * 事件总线
         * 查询更新
         */
        const val QUERY_UPGRADE = "query_upgrade"

    }
}
