/*
 * Holds app-wide constants in a companion object: request and result codes, string keys and event
 * names, and nested interfaces whose companion objects group numeric or boolean states. Each is a
 * const val, so its value is inlined at compile time, and edits need dependent code recompiled.
 */
package com.jallaza.glinx.utils

class Const {
    companion object {


        const val EXTRA_URL = "extra_url"
        const val EXTRA_ACTIVITY_TITLE = "extra_activity_title"
        /**
         * Codes are compared by value, so codes that share a number match together. GO_TO_POSTING,
         * POSTING_SUCCESS and RESULT_LOGIN_SUCCESS all hold 10001, so a check for 10001 matches
         * all three. RESULT_CODE_BINDING_ACCOUNT and REQUEST_CODE_LOGIN_QRCODE both hold 10006.
         */
        const val REQUEST_CODE_SEEK = 10000
        const val REQUEST_CODE_POSTING_VIDEO = 10003
        const val GO_TO_POSTING = 10001
        const val POSTING_SUCCESS = 10001
        const val REQUEST_CODE_POSTING_VIDEO_FILEPATH = "filePath"
        const val REQUEST_CODE_WEB_PARAMS = "params"
        const val REQUEST_CODE_WEB_RESULT = 10002
        const val RESULT_CODE_POSTING_VIDEO = 10004
        const val RESULT_LOGIN_SUCCESS = 10001
        const val REQUEST_CODE_BINDING_ACCOUNT = 10005
        const val RESULT_CODE_BINDING_ACCOUNT = 10006
        const val REQUEST_CODE_LOGIN_QRCODE = 10006
        const val REQUEST_CODE_LOGIN_CHAEGESDK = 10007
        const val REQUEST_CODE_LOGIN_VIOLATION = 10008
        const val REQUEST_CODE_LOGOUT_SUCCESS = 10009
        const val REQUEST_CODE_CAR_DETAIL = 10010
        const val RESULT_CODE_CAR_DETAIL = 10011
        const val REQUEST_CODE_WEB = 257
        /**
         * A String, so it only equals a status held as text; it never equals the integer 200.
         */
        const val NET_REQUEST_SUCCESS = "200"

        /**
         * Where these strings serve as keys, the value, not the constant name, must stay stable:
         * renaming a constant changes nothing at runtime, while changing its text does.
         */
        const val WEB_CACHE = "web_cache"
        const val ACTIVITY_NO_NET = "activity_no_net"
        const val INFO_NO_NET = "info_no_net"
        const val RECOMMEND_NO_NET = "recommend_no_net"
        const val CARFRIEND_NO_NET = "car_friend_no_net"
        const val OTA_UPDATE = "ota_update"
        const val QRCODE_OTHER = "qrcode_other"
        const val LOGIN_SUCCESS = "login_success"
        const val logout = "logout_success"

        //urlType 0:商城 1:订单
        const val URL_TYPE_MALL = 0
        /**
         * Plain Int codes, not an enum, so any other integer passes through unchecked.
         */
        const val URL_TYPE_ORDER = 1

        const val CONFIG_VEHICLE = 1

        /**
         * Also text, like NET_REQUEST_SUCCESS.
         */
        const val CHARGE_ERROR= "1"

        const val WECHAT_RESULT = "auth_wechat"

        const val ENT_AUTH_INFO="entAuthInfo"

        const val ACCESSTOKRN = "accessToken"
        const val BULBSTATUS = "bulbStatus"
        const val DOORLOCKSTATUSDRIVER = "doorLockStatusDriver"
        const val SEARCHADJ = "searchAdjustment"
        const val TOTALMILEAGE = "totalMileage"
        const val NICK_NAME = "nickName"
        const val USERNAME = "userName"
        const val UUID = "userUUID"
        const val USER_POLICY_VERSION = "userPolicyVersion"
        const val PERSONAL_POLICY_VERSION = "personalPolicyVersion"
        const val MOBILE = "mobile"
        const val SOC = "soc"
        const val BRAND_ID = "Geelysyc"
        const val IS_FIRST_LAUNCH = "isFirstLaunch"
        const val CATEGORY = "category"
        const val INIT_PASSWORD = "initPassword"
        const val NOT_FIRST_FILE_PERMISSION = "not_first_file_permission"
        const val NOT_FIRST_CAMERA_PERMISSION = "not_first_canmera_permission"
        const val DOOROPENSTATUSDRIVER = "doorOpenStatusDriver"
        const val DOOROPENSTATUSPASSENGER = "doorOpenStatusPassenger"
        const val TOKEN = "token"
        const val TOAST_SHORT = 2000L


        /**
         * Each value equals its own constant name, so a received string maps straight back to its
         * constant.
         */
        const val INTERACT_RECEIVE_POSTS_LIKE = "INTERACT_RECEIVE_POSTS_LIKE"
        const val INTERACT_RECEIVE_POSTS_FOLLOW = "INTERACT_RECEIVE_POSTS_FOLLOW"
        const val INTERACT_RECEIVE_POSTS_COMMENT = "INTERACT_RECEIVE_POSTS_COMMENT"
        const val INTERACT_RECEIVE_POSTS_SECOND_COMMENT = "INTERACT_RECEIVE_POSTS_SECOND_COMMENT"

        /**
         * The codes form the contiguous block 109 to 116, one per state, so a range check of
         * 109..116 covers exactly this set.
         */
        interface OtaUpdateMode {
            companion object {
                const val READYTOUPDATE = 109   //在线升级准备中（预测110手机会接收到此状态）
                const val AGREEUPDATE = 110   //在线升级同意升级
                const val NOTAGREEUPDATE = 111  //在线升级不同意升级
                const val INCONFORMITYUPDATE = 112 //在线升级不符合升级条件（手机收到此状态）
                const val UPDATEING = 113 //在线升级升级中（手机收到此状态）
                const val UPDATESUCCESS = 114 //在线升级升级成功（手机收到此状态）
                const val UPDATEFAIL = 115 //在线升级升级失败(手机收到此状态)
                const val OTACLOSE = 116//在线升级关闭或没打开功能
            }
        }

        /**
         * AUTHING and AUTHINGS are distinct values, 1 and 4, so a check for one never matches the
         * other.
         */
        interface AuthState {
            companion object {
                const val UNAUTH = 0
                const val AUTHING = 1
                const val AUTHDONE = 2
                const val AUTHFAIL = 3
                const val AUTHINGS = 4 //1 为审核 4为驳回
            }
        }

        /**
         * Values run 1 to 3; zero is not a defined mode.
         */
        interface RunningMode {
            companion object {
                const val ELECTRIC = 1
                const val MIXED = 2
                const val FUEL = 3
            }
        }

        /**
         * Values run 1 to 4; zero is not a defined state.
         */
        interface ChargeState {
            companion object {
                const val STOPINGCHARGE = 1
                const val RUNNINGCHARGE = 2
                const val UNCHARGE = 3
                const val DONECHARGE = 4
            }
        }

        interface VehicleStatus {
            companion object {
                const val RUN = 1//1-运动，2-静止
                const val STOP = 2//1-运动，2-静止
            }
        }

        /**
         * These are Booleans, unlike VehicleStatus, whose RUN and STOP are Ints, so the two RUN
         * constants are not interchangeable.
         */
        interface Ready {
            companion object {
                const val RUN = true
                const val STOP = false
            }
        }

        /**
         * Values run 1 to 8, each a distinct switch target.
         */
        interface SwitchStatus {
            companion object {
                const val SEATMAIN = 1
                const val SEATASS = 2
                const val SEATLEFT = 3
                const val SEATRIGHT = 4
                const val AIR = 5
                const val AIRTEST = 6
                const val SKYLIGHT = 7
                const val RECHARGE = 8
            }
        }
    }
}
