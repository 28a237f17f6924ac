/*
 * Collects the addresses the app calls as compile-time string constants: absolute base and page
 * addresses, plus relative endpoint paths that Retrofit resolves against the base URL of whichever
 * service interface uses them. Page constants are joined to H5_URL by constant concatenation, so
 * they stay usable in annotations. A path with a segment in braces, such as {uuid}, needs a @Path
 * parameter of that exact name in the declaring method, as ElectronicFenceService has for its
 * delete and edit calls. TestApiService takes TEST_URL as its base, and ElectronicFenceService
 * uses these constants in its HTTP method annotations.
 */
package com.jallaza.glinx.common.api

object API {

    //测试URL
    const val TEST_URL = "http://192.168.31.164:8081/user/"

    //接口域名
    const val BASE_URL = "https://api-app.example/api/app/"

    //H5
    const val H5_URL = "https://h5-app.example/#/"

    //我的订单
    const val MALL_MY_ORDER = H5_URL + "mall/myOrder"

    //我的动态
    const val AUTO_CENTER_DYNAMIC = H5_URL + "autoCenter/dynamic"
    //我的评论
    const val AUTO_CENTER_COMMENT = H5_URL + "autoCenter/comment"

    //我的收藏
    const val AUTO_CENTER_COLLECT = H5_URL + "autoCenter/collect"
    //我的赞
    const val AUTO_CENTER_LIKE = H5_URL + "autoCenter/like"
    //我的租车
    const val AUTO_CENTER_LEASE = H5_URL + "calculatorIndex/myLease"
    //常见问题/联系客服
    const val AUTO_CENTER_CLASSIFY = H5_URL + "problem/classifyList"

    //高德地理信息
    const val AMAP_ADDRESS =
        "https://restapi.amap.com/v3/geocode/regeo?key=YOUR_AMAP_KEY&poitype=&radius=&extensions=base&batch=true"

    //获取加密token
    const val ENCRYPT_TOKEN = "mall/getEncryptToken"

    //获取商城URL
    const val MALL_URL = "mall/getMallUrl/{urlType}"

    /**
     * Relative path with no leading slash, so Retrofit appends it to the base URL's own path
     * instead of replacing it; a leading slash would make it resolve from the host root and drop
     * the api/app/ segments of BASE_URL.
     */
    const val SHARE_APP_URL = "promotion/qrcode/get"

    /**
     * Single-segment relative path; like most constants here it has no brace placeholder, so the
     * declaring method has to pass any input as query parameters or a body.
     */
    const val AUTH_URL = "url"

//----------------------------车主认证------------------------------------

    //获取认证token
    const val GET_AUTH_TOKEN = "authentication/getAuthToken"

    //里程信息
    const val GET_DRIVING_SUMMARY = "tsp/getDrivingBehaviorSummary"

    //个人认证
    const val REAL_NAME_REG = "authentication/realNameReg"

    //查询实名认证状况
    const val QUERY_REAL_NAME_STATUS = "authentication/queryRealNameStatus"

    //绑定车辆
    const val BIND_CAR = "fleet/authorize"

//================================================================================================

//--------------------------登录相关------------------------------------

    //手机号+密码登录
    const val LOGIN = "user/login/pwd"

    //手机号+验证码登录
    const val SMS_LOGIN = "user/login/sms"

    //退出登录
    const val LOGOUT = "user/logout"

    //发送短信验证码
    const val SEND_SMS = "message/push/sms"

    //微信授权登录
    const val WECHAT_LOGIN = "user/login/loginByWechat"

    //友盟一键登录
    const val UMENG_LOGIN = "user/login/loginByOneKey"

    //隐私政策
    const val GET_POLICY_VERSION = "account/privacy/getPublicNotice"

    //================================================================================================
//--------------------------个人相关------------------------------------

    //注册接口
    const val REGISTER = "user/register"

    //刷新token
    const val REFRESH_TOKEN = "user/refreshToken"

    //验证码校验
    const val VERIFY_CODE = "message/sms/verify"

    //设置密码
    const val SET_PASSWORD = "account/users/resetPassword"

    //修改密码
    const val MODIFY_PASSWORD = "account/users/updateUserInfoByPhone"

    //用户列表
    const val USER_LIST = "account/users/list"

    //用户信息
    const val USER_INFO = "account/users/{userId}?"

    //批量上传文件
    const val UPLOAD_FILE = "file/uploadBatch"

    //上传视频
    const val UPLOAD_Video = "bbs/file/upload/video"

    //修改昵称
    const val UPDATE_USER_NAME = "account/users/updateNickName"

    //修改头像
    const val UPDATE_USER_AVATAR = "account/users/updateAvatar"

    //初始化登录密码
    const val INIT_PASSWORD = "account/users/initPassword"

    //获取最新版本
    const val GET_LAST_VERSION = "cms/version/getLastestVersion"

    //获取头像状态
    const val GET_AVATAR_STATUS = "account/users/getAvatarStatus/{userId}"

    //修改用户头像
    const val MODIFY_AVATAR = "account/users/editAccountUserAvatar/{userId}"

    //根据企业名称获取车辆
    const val GET_VEHICLE_BY_NAME = "vc/vehicles/getVinByTenantName"

    //获取全部企业名称接口
    const val GET_ENT_NAME = "vc/vehicles/getTenantNames"

    //修改用户昵称接口
    const val MODIFY_NAME = "account/users/editAccountUserNickname/{userId}"

    //意见反馈
    const val FEED_BACK = "account/users/feedback"

    //设备数据保存
    const val DEVICE_SAVE = "account/device/saveOrUpdate"

    //绑定微信
    const val BIND_WECHAT = "user/bindWechat"

    //取消绑定微信
    const val UNBIND_WECHAT = "user/unbindSocialAccount"

    //绑定社交账号
    const val BIND_ACCOUNT = "user/bindSocialAccount"

    //================================================================================================
//--------------------------个人详情------------------------------------

    //我的签到积分
    const val GET_USER_SIGN  = "userPoint/userPointQuery"

    //获取个人签到历史
    const val GET_SIGN_HISTORY  = "userPoint/userPointDetailQuery"

    //获取我的兑换记录积分
    const val GET_USER_SIGN_HISTORY  = "userPoint/userPointExchangeRecord"

    //用户签到
    const val USER_SIGN_IN  = "userPoint/signIn"

    //注销账号
    const val CANCEL_ACCOUNT = "account/users/cancellation"

    //修改性别
    const val UPDATE_GENDER  = "account/users/updateGender"

    //修改地址
    const val UPDATE_ADDRESS  = "account/users/updateMainAddress"

    //修改生日
    const val UPDATE_BIRTHDAY  = "account/users/updateBirthday"

    //修改所在地
    const val UPDATE_LOCAL  = "account/users/updateLocality"

//================================================================================================
//--------------------------会员中心------------------------------------

    //检查更新
    const val QUERY_UPGRADE = "tsp/vehicles/queryUpgrade"

    //更新OTA信息
    const val UPDATE_OTA_INFO = "tsp/vehicles/updateInformation"

    //企业认证接口
    const val ENTERPRISE_CERTIFICATION = "authentication/enterpriseBatchRealNameReg"

//================================================================================================
//--------------------------消息中心------------------------------------

    //抽奖活动时间
    const val ACTTIME = "lottery/getActTime"

    //最新消息
    const val LASTEST_NOTICE = "message/record/main/{uuid}"

    //消息通知列表
    const val NOTICE_LIST = "message/record/page"

    //清除未读
    const val CLAEAR_UNREAD = "message/record/clear/unread/{uuid}"

//================================================================================================
//--------------------------首页接口------------------------------------

    const val SPLASH_AD  = "bbs/mileage/index"

    //广告位列表
    const val ADVERTISEMENT   = "advertisement/list"

//================================================================================================
//--------------------------动态接口------------------------------------

    //活动列表
    const val ACTIVITY_LIST = "cms/activity/page"
    //频道接口
    const val GET_CHANNEL_LIST = "bbs/channel/page"

    //话题列表
    const val BBS_TOPIC = "bbs/topic/page"

    //创建话题
    const val CREATE_TOPIC = "bbs/topic"

    //获取他人信息
    const val USER_OTHER_INFO = "bbs/users/count/{authorUuid}"

    //关注
    const val FOLLOW = "bbs/follow/user/follow"

    //收藏
    const val COLLECT = "lg/collect/{id}/json"

//================================================================================================
//--------------------------动态草稿库------------------------------------

    //草稿库
    const val BBS_DRAFT = "bbs/draft"

    //草稿历史
    const val BBS_DRAFT_HISTORY = "bbs/draft/{authorUuid}"

    //帖子
    const val BBS_POSTS = "bbs/posts"

    //帖子详情
    const val BBS_POSTS_DETAIL = "bbs/posts/{id}"

//================================================================================================
//--------------------------动态帖子列表------------------------------------

    //帖子列表
    const val BBS_LIST = "bbs/posts/trends"

//================================================================================================
//--------------------------车车------------------------------------

    //车辆状态接口
    const val VEHICLES_CONDITION = "tsp/vehicles/condition"

    //配置状态接口
    const val CONFIG_VEHICLES = "tsp/vehiclesServiceList"

    //遥控接口
    const val CONTROL_VEHICLES = "tsp/vehicles/control"

    //遥控状态接口
    const val REMOTE_VEHICLES = "tsp/vehicles/getRemoteControl"

    //智能安防接口
    const val SENTINEL_VEHICLES = "sentinel/vehicles/control"

    //智能安防状态接口
    const val SENTINEL_STATUS = "sentinel/vehicles/status"

    //按VIN查询车辆
    const val VEHICLES_QUERYBYVIN = "vehicle/queryByVin"

    //保存车辆信息
    const val VEHICLE_SAVE = "vehicle/save"

    //媒体播放开始
    const val MEDIA_PLAY = "sentinel/vehicles/media/play"

    //媒体播放历史
    const val MEDIA_LIST = "sentinel/vehicles/media/list"

    //媒体告警
    const val MEDIA_ALARM = "sentinel/vehicles/media/alarm"

    //车辆详情信息
    const val VEHICLES_DETAILS = "vc/vehicles/details"

    // 获取驾驶行为详情
    const val GET_DRIVING_DETAIL = "tsp/getDrivingBehaviorDetail"
    // 获取驾驶数据总里程
    const val DRIVE_DATA_COUNT = "tsp/getDrivingTripTotal"
    // 获取行程详情
    const val DRIVE_DATA_DETAIL = "tsp/getDrivingTripDetail"

    //车辆列表
    const val CHANGE_VEHICLES = "vc/vehicles/list"

    //我的车辆
    const val CHANGE_MY_VEHICLES = "vc/vehicles/myVehicles/{uuid}"

    //绑定车辆
    const val BIND_VEHICLES = "account/usercar/v2/userBindCar"

    //解绑车辆
    const val UNBIND_CAR = "vc/vehicles/unbind"

    //我的车辆
    const val CAR_LIST = "fleet/user/list"

    //队长车辆列表
    const val CAPTAIN_CAR_LIST = "fleet/vehicle-info"

    //我的车队
    const val FLEET_INFO = "fleet/information/{userId}"

    //查询车辆信息或是成员信息
    const val VEHICLE_INFO = "fleet/vehicle-info"

    //获取司机
    const val GET_DRIVER = "fleet/get-driver"

    //获取车队基本信息
    const val GET_FLEET_INFO = "fleet/information/{uuid}"

    //获取车辆数量
    const val VEHICLE_COUNT = "fleet/vehicle-count"

    /**
     * Holds the same path as VEHICLE_COUNT, so requests through either name reach the same
     * endpoint; changing one value does not change the other.
     */
    const val FLEET_DATA_COUNT = "fleet/vehicle-count"

    //活动历史列表
    const val ACTIVITY_HISTORY_LIST  = "cms/activity/list"

    //资讯列表
    const val INFO_LIST  = "cms/consult/list"

    //获取可用品牌车型
    const val ABLECARMODELLEVELBRANDCAR = "cms/electronicinstructionmanual/getAbleCarModelLevelBrandCar"
    //快捷入口列表
    const val ENTRANCE_LIST = "cms/fast/entrance/list"
    //资讯分类列表
    const val CLASSIFY_LIST = "cms/consult/classify/list"
    //推荐列表
    const val RECOMMEND_LIST = "cms/recommendation/list"

//电子围栏
    const val BOND_CAR_LIST = "tsp/fence/fences/vins/userid/fenceid"

    /**
     * Fence listing path used by ElectronicFenceService.getElectronicFences as a POST with JSON
     * headers; it resolves against the base address declared on that interface rather than
     * BASE_URL.
     */
    const val GET_ELECTRONIC_FENCES = "tsp/fence/fences/queryFencesByUserId"

    const val DELETE_ELECTRONIC_FENCE = "tsp/fence/fences/delete/{uuid}"

    const val EDIT_ELECTRONIC_FENCE = "tsp/fence/fences/update/{fencesUuid}"

    /**
     * Sent with PUT by bindElectronicFence; since the path has no placeholder, all input for the
     * binding travels in the RequestBody the caller builds.
     */
    const val BIND_ELECTRONIC_FENCE = "tsp/fence/fences/bind-group"

    /**
     * Used by saveElectronicFence as a POST whose headers declare JSON content; the reply is
     * decoded as SaveElectronicFenceRsp inside BaseResponse.
     */
    const val SAVE_ELECTRONIC_FENCE = "tsp/fence/fences/save"

    /**
     * Relative path only; its HTTP method and base URL come from whichever service declaration
     * uses it, since the constant holds nothing else.
     */
    const val BIND_OCR_VEHICLES = "ocr/extract"

//服务站
    const val CAR_SERVICE_LIST = "developServiceStation/getAllList"
    /**
     * Nearest-station lookup path; like its neighbours it has no brace placeholder, so any lookup
     * input must go as query or body parameters.
     */
    const val CAR_SERVICE_NEAREST = "developServiceStation/getCity"
    /**
     * Detail path for a single station; with no placeholder, the identifying input cannot sit in
     * the path and has to travel as a query or body field.
     */
    const val CAR_SERVICE_DETAIL = "developServiceStation/details"
    /**
     * Tag list path under the same developServiceStation prefix as the three constants above,
     * resolved against the calling service's base URL.
     */
    const val TAG_LIST = "developServiceStation/getTagList"

//运营站点
    const val MANAGE_STORE_LIST = "operatorStation/getAllList"
    /**
     * Operating-station detail path; it shares the operatorStation prefix with the list path
     * above, so a change of that prefix has to be made in both constants.
     */
    const val MANAGE_STORE_DETAILS = "operatorStation/details"

//搜索地址
    const val SEARCH_ROUND_LOCATION = "external/amap/aroundSearch"
    /**
     * Both location search paths are relative and resolve against a service base URL, unlike
     * AMAP_ADDRESS, which is absolute and carries its whole query string already.
     */
    const val SEARCH_ACCURATE_LOCATION = "external/amap/accurateSearch"

    //在线客服
    const val CUSTOMER_SERVICE = "https://im-service.example/im/customer/platform?"
}
