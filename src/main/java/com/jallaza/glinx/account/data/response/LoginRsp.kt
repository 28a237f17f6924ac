/*
 * Holds a login result: two token strings, a driver record and a password-initialization flag. The
 * driver record nests an organization record, and both references are nullable, so reaching
 * organization details takes two null checks. Every field is a mutable var with a default value,
 * so an instance can start empty and be filled in field by field.
 */
package com.jallaza.glinx.account.data.response

class LoginRsp {
    /**
     * Nullable and independent of accessToken, so check each one for null before use.
     */
    var token: String? = null
    var accessToken: String? = null
    var driver: DriverBean? = null
    /**
     * An unset value reads as false.
     */
    var initializePassword: Boolean = false

    /**
     * Nested, not inner, so it needs no LoginRsp instance; its strings default to empty and
     * createTime defaults to 0.
     */
    class DriverBean {
        /*** 用户UUID */
        var userUUID: String = ""

        /*** 用户名 */
        var userName: String = ""

        /*** 所属组织机构 */
        var organizations: String = ""
        /**
         * Separate from the organizations string above, and nothing here keeps the two consistent.
         */
        var organization: OrganizationBean? = null

        /*** 电子邮箱 */
        var email: String = ""

        /*** 手机 */
        var mobile: String = ""

        /*** 微信是否绑定 */
        var bindWechat: Boolean = false

        /*** 性别 */
        var gender: String = ""

        /*** 昵称 */
        var nickName: String = ""

        /*** 证件类型 */
        var idType: String = ""

        /*** 证件号码 */
        var idCard: String = ""

        /*** 创建时间 */
        var createTime: Long = 0

        /*** 头像 */
        var headImage: String = ""

        /*** 状态 */
        var status: String = ""

        /*** 执照等级 */
        var licenseRank: String = ""

        /*** 执照到期时间*/
        var licenseExpirationTime: String = ""

        /*** 真实姓名 */
        var realName: String = ""

        /*** 地址 */
        var address: String = ""

        /*** 紧急联系人 */
        var emergencyContactPerson: String = ""

        /*** 紧急联系电话 */
        var emergencyContactNumber: String = ""
    }

    /**
     * Also nested, not inner; every field is a string defaulting to empty, the counts included.
     */
    class OrganizationBean {
        /* 组织机构UUID*/
        var orgUUID: String = ""

        /*组织机构联系方式*/
        var contactNumber: String = ""

        /*组织机构联系人*/
        var organizationContact: String = ""

        /*组织机构名称*/
        var name: String = ""

        /*组织机构负责人*/
        var owerCredentials: String = ""

        /*组织机构联系电子邮件*/
        var contactEmail: String = ""

        /*组织机构地址*/
        var address: String = ""

        /*法定代表人姓名*/
        var legalRepresentative: String = ""
        /*组织机构状态*/
        var status: String = ""

        /*客户网站*/
        var webName: String = ""

        /*救援电话*/
        var rescueNumber: String = ""

        /*logo图地址*/
        var orgImageBean: String = ""

        /*主题皮肤*/
        var skin: String = ""

        /*企业用户数*/
        var orgOprCount: String = ""

        /*司机数量*/
        var driverCount: String = ""

        /*车辆数量*/
        var vehicleCount: String = ""

        /*管理员数量*/
        var orgAdminCount: String = ""
    }
}
