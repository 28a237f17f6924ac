/*
 * Declares the app's HTTP API as one Retrofit interface: each method maps a server route to a
 * suspend call that returns the decoded body wrapped in BaseResponse. Most calls send a
 * caller-built JSON RequestBody and pass the session token through a "token" header. Multipart
 * uploads, form-encoded edits and a few header-map or query-only calls are the exceptions. The
 * interface keeps no state, so callers must supply the token, path ids and serialized bodies on
 * every call and interpret BaseResponse themselves.
 */
package com.jallaza.glinx.common.api

import com.cx.mvvm.annotation.BaseUrl
import com.cx.mvvm.annotation.BindUrls
import com.jallaza.glinx.account.data.response.EmptyRsp
import com.jallaza.glinx.account.data.response.LoginRsp
import com.jallaza.glinx.carservice.data.CarModelLevelBrandCarRsp
import com.jallaza.glinx.carservice.data.CarServiceDetailRsp
import com.jallaza.glinx.carservice.data.CarServiceListRsp
import com.jallaza.glinx.carservice.data.CarServiceNearestRsp
import com.jallaza.glinx.carservice.data.CarServiceOperatorRsp
import com.jallaza.glinx.common.data.BaseResponse
import com.jallaza.glinx.common.view.data.response.SearchChannelRsp
import com.jallaza.glinx.common.view.data.response.SelectLocationRsp
import com.jallaza.glinx.common.view.data.response.SelectTopicRsp
import com.jallaza.glinx.home.data.LastestNoticeRsp
import com.jallaza.glinx.home.data.PostingRequestBody
import com.jallaza.glinx.home.data.SplashAdRsp
import com.jallaza.glinx.home.data.response.ActTimeRsp
import com.jallaza.glinx.home.data.response.ActivitysListRsp
import com.jallaza.glinx.home.data.response.AdvertisementRsp
import com.jallaza.glinx.home.data.response.BBSRsp
import com.jallaza.glinx.home.data.response.CapListRsp
import com.jallaza.glinx.home.data.response.ClassifyListRsp
import com.jallaza.glinx.home.data.response.EntranceListRsp
import com.jallaza.glinx.home.data.response.FollowRsp
import com.jallaza.glinx.home.data.response.InfoRsp
import com.jallaza.glinx.home.data.response.LastVersionRsp
import com.jallaza.glinx.home.data.response.NoticeListRsp
import com.jallaza.glinx.home.data.response.PolicyVersionRsp
import com.jallaza.glinx.home.data.response.RecommendRsp
import com.jallaza.glinx.home.data.response.SurpriseEncryptRsp
import com.jallaza.glinx.home.data.response.UploadVideoRsp
import com.jallaza.glinx.home.data.response.UserRsp
import com.jallaza.glinx.home.data.response.UserSignDetailRsp
import com.jallaza.glinx.home.data.response.UserSignRsp
import com.jallaza.glinx.user.data.response.BindRsp
import com.jallaza.glinx.user.data.response.NickNameBean
import com.jallaza.glinx.user.data.response.ShareRsp
import com.jallaza.glinx.user.data.response.UnBindRsp
import com.jallaza.glinx.user.data.response.UploadAvatar
import com.jallaza.glinx.user.data.response.UserInfoRsp
import com.jallaza.glinx.user.data.response.UserIntegralDetailRsp
import com.jallaza.glinx.user.data.response.UserOtherInfoRes
import com.jallaza.glinx.vehicle.data.CarDriverRepository
import com.jallaza.glinx.vehicle.data.response.BindCarRsp
import com.jallaza.glinx.vehicle.data.response.CarCount
import com.jallaza.glinx.vehicle.data.response.CarDetails
import com.jallaza.glinx.vehicle.data.response.CarFleetInfo
import com.jallaza.glinx.vehicle.data.response.CarFleetVehicleInfo
import com.jallaza.glinx.vehicle.data.response.CarListRsp
import com.jallaza.glinx.vehicle.data.response.ConfigVehicleRsp
import com.jallaza.glinx.vehicle.data.response.MediaErrorRsp
import com.jallaza.glinx.vehicle.data.response.MediaHistoryRsp
import com.jallaza.glinx.vehicle.data.response.MediaPlayRsp
import com.jallaza.glinx.vehicle.data.response.QueryUpgradeRsp
import com.jallaza.glinx.vehicle.data.response.RealNameRsp
import com.jallaza.glinx.vehicle.data.response.RealNameStatusRsp
import com.jallaza.glinx.vehicle.data.response.TokenRsp
import com.jallaza.glinx.vehicle.data.response.VehicleAddressRsp
import com.jallaza.glinx.vehicle.data.response.VehicleControlRsp
import com.jallaza.glinx.vehicle.data.response.VehicleGuardRsp
import com.jallaza.glinx.vehicle.data.response.VehicleListRsp
import com.jallaza.glinx.vehicle.data.response.VehicleOCRRsp
import com.jallaza.glinx.vehicle.data.response.VehicleRsp
import com.jallaza.glinx.vehicle.data.response.WarningCar

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every method is a suspend function that returns the body type directly, so calls must run inside
 * a coroutine. Retrofit then resumes with the converted body on a 2xx reply and throws
 * HttpException for any other status, instead of returning a wrapper with the status. Relative
 * paths below resolve against whatever base URL the Retrofit instance building this interface was
 * given.
 */
@BaseUrl("https://app-test.example/api/app/")
@BindUrls(values = ["http://192.168.31.164:8081/user", "url"])
interface ApiService {
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("advertisement/list")
    suspend fun advertisementList(@Header("token") token: String, @Body param: RequestBody): BaseResponse<List<AdvertisementRsp>>

    /**
     * The path is a full URL, so Retrofit sends this request to that host rather than resolving it
     * against the base URL. The fixed query parameters stay as written in the annotation, and
     * location is appended as one more query parameter. A null location is skipped by Retrofit,
     * leaving only the fixed parameters.
     */
    @GET("https://restapi.amap.com/v3/geocode/regeo?key=YOUR_AMAP_KEY&poitype=&radius=&extensions=base&batch=true")
    suspend fun amapAddress(@Query("location") location: String?): BaseResponse<VehicleAddressRsp>

    @GET("account/users/getAvatarStatus/{userId}")
    suspend fun approveUserAvatar(@Path("userId") userId: String?): BaseResponse<Any>

    /**
     * This is one of several JSON POSTs that send no token header, so the server sees no session
     * for this list request.
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("bbs/posts/trends")
    suspend fun bbsList(@Body param: RequestBody): BaseResponse<BBSRsp>

    /**
     * 第三方绑定
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("user/bindSocialAccount")
    suspend fun bindAccount(@Header("token") token: String, @Body param: RequestBody): BaseResponse<LoginRsp>

    @POST("fleet/authorize")
    suspend fun bindCar(@Header("token") token: String, @Body param: RequestBody): BaseResponse<Any>

    /**
     * ocr识别绑定车辆
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("ocr/extract")
    suspend fun bindOCRVehicles(@Header("token") token: String, @Body param: RequestBody): BaseResponse<VehicleOCRRsp>

    /**
     * 绑定车辆
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("account/usercar/v2/userBindCar")
    suspend fun bindVehicles(
        @Header("token") token: String,
        @Body param: RequestBody
    ): BaseResponse<BindCarRsp>

    /**
     * 已登录微信绑定
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("user/bindWechat")
    suspend fun bindWechat(@Header("token") sysCode: String, @Body param: RequestBody): BaseResponse<BindRsp>

    /**
     * All headers for this call, the token included, come from the caller's map. Retrofit throws
     * if any key or value in the map is null, so every entry must be filled before the call.
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("account/users/cancellation")
    suspend fun cancelAccount(@HeaderMap headerMap: HashMap<String, String>, @Body param: RequestBody): BaseResponse<Any>

    /**
     * 获取车辆列表
     */
    @POST("fleet/user/list")
    suspend fun carList(
        @Header("token") token: String,
        @Body param: RequestBody
    ): BaseResponse<ArrayList<CarListRsp>>

    /**
     * 服务站
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("developServiceStation/details")
    suspend fun carServiceDetail(@Body param: RequestBody): BaseResponse<CarServiceDetailRsp>

    /**
     * This call and carServiceNearest below are unauthenticated station queries that differ only
     * in route and response type. Their filter fields travel entirely in the JSON body.
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("developServiceStation/getAllList")
    suspend fun carServiceList(@Body param: RequestBody): BaseResponse<CarServiceListRsp>

    /**
     * The nearest-station lookup takes its location criteria from the body alone, with no query or
     * path parameters.
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("developServiceStation/getCity")
    suspend fun carServiceNearest(@Body param: RequestBody): BaseResponse<CarServiceNearestRsp>

    @POST("vc/vehicles/myVehicles/{uuid}")
    suspend fun changeMyVehicles(
        @Header("token") token: String,
        @Path("uuid") userId: String?
    ): BaseResponse<MutableList<VehicleListRsp>>
    /**
     * 获取最新车辆列表
     */
    @POST("vc/vehicles/list")
    suspend fun changeVehicles(
        @Header("token") token: String,
        @Body param: RequestBody
    ): BaseResponse<MutableList<VehicleListRsp>>

    /**
     * 校验短信验证码
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("message/sms/verify")
    suspend fun checkCode(@Body param: RequestBody): BaseResponse<Any>

    /**
     * 清除未读数
     */
    @GET("message/record/clear/unread/{uuid}")
    @Headers("Content-Type: application/json", "Accept:*/*")
    suspend fun clearUnRead(@Path("uuid") authorUuid: String): BaseResponse<String>

    /**
     * 收藏
     */
    @POST("lg/collect/{id}/json")
    suspend fun collectAsync(@Path("id") id: Int): BaseResponse<EmptyRsp>

    /**
     * This call returns the vehicle's service configuration as a typed ConfigVehicleRsp.
     * controlVehicles below shares the tsp/vehicles prefix but returns untyped data.
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("tsp/vehiclesServiceList")
    suspend fun configVehicles(@Header("token") token: String, @Body param: RequestBody): BaseResponse<ConfigVehicleRsp>

    /**
     * The result data is Any, so a caller must read or cast it itself. The command itself is
     * carried entirely in the JSON body.
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("tsp/vehicles/control")
    suspend fun controlVehicles(@Header("token") token: String, @Body param: RequestBody): BaseResponse<Any>

    /**
     * The value passed as sysCode is sent under the "token" header, just like the token parameters
     * elsewhere. That holds for every method that names this parameter sysCode.
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("bbs/topic")
    suspend fun createTopic(@Header("token") sysCode: String, @Body param: RequestBody): BaseResponse<Any>

    /**
     * Saving a draft returns only a String. draftHistory below reads a draft back as a
     * PostingRequestBody, the same type postsDetail returns.
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("bbs/draft")
    suspend fun draft(@Header("token") token: String, @Body param: RequestBody): BaseResponse<String>

    /**
     * Annotation order does not matter to Retrofit. On this GET, which has no body, the
     * Content-Type entry is sent as a plain request header.
     */
    @GET("bbs/draft/{authorUuid}")
    @Headers("Content-Type: application/json", "Accept:*/*")
    suspend fun draftHistory(@Header("token") token: String, @Path("authorUuid") authorUuid: String): BaseResponse<PostingRequestBody>

    /**
     * 企业认证
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("authentication/enterpriseBatchRealNameReg")
    suspend fun enterpriseCertification(@Header("token") token: String, @Body param: RequestBody): BaseResponse<Any>
    /**
     * This authenticated JSON POST returns the quick-entrance list as one EntranceListRsp object
     * rather than a bare list.
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("cms/fast/entrance/list")
    suspend fun entranceList(@Header("token") token: String, @Body param: RequestBody): BaseResponse<EntranceListRsp>

    /**
     * 上传头像
     */
    @Headers("X-Brand: hualing")
    @Multipart
    @POST("account/users/updateAvatar")
    suspend fun examineUserAvatar(
        @Header("token") token: String,
        @Part file: List<MultipartBody.Part>
    ): BaseResponse<UploadAvatar>

    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("account/users/updateNickName")
    suspend fun examineUserName(
        @Header("token") sysCode: String,
        @Body newNickName: NickNameBean
    ): BaseResponse<Boolean>

    /**
     * 意见反馈
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("account/users/feedback")
    suspend fun feedBack(@Body param: RequestBody): BaseResponse<EmptyRsp>

    /**
     * This reads sentinel status. guardVehicles, on the sentinel/vehicles/control route, is the
     * matching command call and returns untyped data.
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("sentinel/vehicles/status")
    suspend fun fetchGuardInfo(@Header("token") token: String, @Body param: RequestBody): BaseResponse<VehicleGuardRsp>

    /**
     * This is an authenticated JSON POST whose follow target is named in the body. The reply is
     * decoded as FollowRsp.
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("bbs/follow/user/follow")
    suspend fun follow(@Header("token") sysCode: String, @Body param: RequestBody): BaseResponse<FollowRsp>

    /**
     * 获取电子手册列表
     */
    @GET("cms/electronicinstructionmanual/getAbleCarModelLevelBrandCar")
    suspend fun getAbleCarModelLevelBrandCar(): BaseResponse<CarModelLevelBrandCarRsp>

    /**
     * 抽奖活动时间
     */
    @GET("lottery/getActTime")
    suspend fun getActTime(): BaseResponse<ActTimeRsp>

    /**
     * 获取用户Act列表
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("cms/activity/list")
    suspend fun getActivityHistoryList(@Header("token") token: String, @Body param: RequestBody): BaseResponse<List<ActivitysListRsp.Record>>

    /**
     * This is the paged variant returning a whole ActivitysListRsp. getActivityHistoryList above
     * posts to a different route and returns only a list of its nested Record type.
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("cms/activity/page")
    suspend fun getActivityList(@Header("token") token: String, @Body param: RequestBody): BaseResponse<ActivitysListRsp>

    /**
     * This GET takes no token and no parameters, so every caller receives the same response for
     * the current server state.
     */
    @GET("bbs/mileage/index")
    suspend fun getAd(): BaseResponse<SplashAdRsp>

    /**
     * token is nullable here. Retrofit omits a header whose value is null, so passing null sends
     * the request with no token header at all.
     */
    @GET("authentication/getAuthToken")
    suspend fun getAuthToken(@Header("token") token: String?): BaseResponse<TokenRsp>
    /**
     * This posts to the same route as vehicleCount further down and decodes the same CarCount.
     * This variant sends no token header and forces the JSON media type, while vehicleCount sends
     * the token and leaves the body's own type.
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("fleet/vehicle-count")
    suspend fun getCapDataCount(@Body param: RequestBody): BaseResponse<CarCount>

    /**
     * This shares its route with vehicleInfo below, but decodes the list elements as WarningCar
     * instead of CarFleetVehicleInfo. The same server data is therefore read through two different
     * shapes.
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("fleet/vehicle-info")
    suspend fun getCaptainCarList(
        @Header("token") token: String,
        @Body param: RequestBody
    ): BaseResponse<MutableList<WarningCar>>

    /**
     * Paging and search criteria go in the JSON body. The reply is one SearchChannelRsp page
     * rather than a list.
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("bbs/channel/page")
    suspend fun getChannelList(
        @Header("token") sysCode: String,
        @Body param: RequestBody
    ): BaseResponse<SearchChannelRsp>

    /**
     * This is a parameterless, unauthenticated GET. The classify list is decoded straight into a
     * List<ClassifyListRsp>.
     */
    @GET("cms/consult/classify/list")
    suspend fun getClassifyList(): BaseResponse<List<ClassifyListRsp>>
    /**
     * authorUuid in the path selects whose counts are returned, independent of the token's own
     * user.
     */
    @GET("bbs/users/count/{authorUuid}")
    @Headers("Content-Type: application/json", "Accept:*/*")
    suspend fun getCommentAndSynamic(
        @Header("token") sysCode: String,
        @Path("authorUuid") authorUuid: String
    ): BaseResponse<UserOtherInfoRes>
    /**
     * Like the other driving-data calls that follow, this returns data as Any. Any field access in
     * callers depends on them casting the converter's generic output.
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("tsp/getDrivingTripTotal")
    suspend fun getDriveDataCount(@Header("token") token: String, @Body param: RequestBody): BaseResponse<Any>
    /**
     * 获取司机信息
     */
    @POST("fleet/get-driver")
    suspend fun getDriver(
        @Header("token") token: String,
        @Body param: RequestBody
    ): BaseResponse<List<CarDriverRepository>>
    /**
     * This returns the per-trip behaviour detail as untyped Any. The trip is chosen by the JSON
     * body.
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("tsp/getDrivingBehaviorDetail")
    suspend fun getDrivingDetail(@Header("token") token: String, @Body param: RequestBody): BaseResponse<Any>
    /**
     * This returns the behaviour summary as untyped Any, built from the criteria in the body.
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("tsp/getDrivingBehaviorSummary")
    suspend fun getDrivingSummary(@Header("token") token: String, @Body param: RequestBody): BaseResponse<Any>
    /**
     * The fence list comes back as a String in data rather than a typed list, so callers must
     * parse it themselves. saveElectronicFence below writes to the same fences resource.
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("tsp/fence/fences/queryFencesByUserId")
    suspend fun getElectronicFences(@Header("token") token: String, @Body param: RequestBody): BaseResponse<String>
    /**
     * 惊喜屋encryptToken
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("mall/getEncryptToken")
    suspend fun getEncryptToken(@Header("token") sysCode: String, @Body param: RequestBody): BaseResponse<SurpriseEncryptRsp>

    /**
     * 获取企业名称
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("vc/vehicles/getTenantNames")
    suspend fun getEntName(@Header("token") token: String, @Body param: RequestBody): BaseResponse<Any>

    /**
     *获取车队信息
     */
    @GET("fleet/information/{uuid}")
    suspend fun getFleetInfo(
        @Header("token") token: String,
        @Path("uuid") userId: String?
    ): BaseResponse<List<CarFleetInfo>>

    /**
     *获取车队信息
     */
    @GET("fleet/information/{userId}")
    @Headers("Content-Type: application/json", "Accept:*/*")
    suspend fun getFleetInfo(@Path("userId") userId: String): BaseResponse<List<CapListRsp>>

    /**
     * This shares the message/record/{uuid} style path with clearUnRead and sends no token. The
     * uuid alone selects whose notices are returned.
     */
    @GET("message/record/main/{uuid}")
    @Headers("Content-Type: application/json", "Accept:*/*")
    suspend fun getLastestNotice(@Path("uuid") authorUuid: String): BaseResponse<MutableList<LastestNoticeRsp>>

    /**
     *获取最新版本
     */
    @GET("cms/version/getLastestVersion")
    suspend fun getLastestVersion(): BaseResponse<LastVersionRsp>

    /**
     * 商城地址
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("mall/getMallUrl/{urlType}")
    suspend fun getMallUrl(
        @Header("token") sysCode: String,
        @Path("urlType") urlType: Int,
        @Body param: RequestBody
    ): BaseResponse<String>
    /**
     * This is the paged notice list. It sends no token, so the body must carry whatever identifies
     * the user.
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("message/record/page")
    suspend fun getNoticeList(@Body param: RequestBody): BaseResponse<NoticeListRsp>

    /**
     * 隐私政策版本
     */
    @POST("account/privacy/getPublicNotice")
    suspend fun getPolicyVersion(
        @Header("token") token: String,
        @Body param: RequestBody
    ): BaseResponse<PolicyVersionRsp>

    /**
     * This reads remote-control state as a typed VehicleControlRsp. controlVehicles issues the
     * commands and gets back only untyped data.
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("tsp/vehicles/getRemoteControl")
    suspend fun getRemoteControl(
        @Header("token") token: String,
        @Body param: RequestBody
    ): BaseResponse<VehicleControlRsp>
    /**
     * This is an authenticated JSON POST whose share request goes in the body. The reply is
     * decoded as ShareRsp.
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("promotion/qrcode/get")
    suspend fun getShareUrl(
        @Header("token") token: String,
        @Body param: RequestBody
    ): BaseResponse<ShareRsp>
    /**
     * Paging goes in the query string here, pageNum and pageSize, unlike the other list calls that
     * put paging in a JSON body. For example, pageNumber 2 and pageSize 20 are sent as
     * pageNum=2&pageSize=20.
     */
    @GET("userPoint/userPointDetailQuery")
    suspend fun getSignHistory(
        @Header("token") token: String, @Query("pageNum") pageNumber: Int,
        @Query("pageSize") pageSize: Int
    ): BaseResponse<UserIntegralDetailRsp>
    /**
     * This is an unauthenticated GET whose tags come back as plain strings.
     */
    @GET("developServiceStation/getTagList")
    suspend fun getTagList(): BaseResponse<List<String>>

    /**
     * This is an authenticated paged topic search. The token value is passed as sysCode but sent
     * as the "token" header.
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("bbs/topic/page")
    suspend fun getTopicList(@Header("token") sysCode: String, @Body param: RequestBody): BaseResponse<SelectTopicRsp>

    /**
     * The trip history is returned as untyped Any and selected by the body.
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("tsp/getDrivingTripDetail")
    suspend fun getTravelHistory(@Header("token") token: String, @Body param: RequestBody): BaseResponse<Any>

    /**
     * This reads the user's point state. userSignIn below, on the same userPoint prefix, performs
     * the actual sign-in.
     */
    @GET("userPoint/userPointQuery")
    suspend fun getUserSign(@Header("token") token: String): BaseResponse<UserSignRsp>
    /**
     * This is the exchange-record list. It pages through a JSON body, whereas getSignHistory uses
     * query parameters.
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("userPoint/userPointExchangeRecord")
    suspend fun getUserSignHistory(
        @Header("token") token: String,
        @Body param: RequestBody
    ): BaseResponse<MutableList<UserSignDetailRsp>>

    /**
     * 根据企业名称获取车辆
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("vc/vehicles/getVinByTenantName")
    suspend fun getVehicleByName(
        @Header("token") token: String,
        @Body param: RequestBody
    ): BaseResponse<String>

    /**
     * This sends a sentinel command in the JSON body. The outcome is untyped Any, while
     * fetchGuardInfo reads the resulting status.
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("sentinel/vehicles/control")
    suspend fun guardVehicles(@Header("token") token: String, @Body param: RequestBody): BaseResponse<Any>

    /**
     * This is an unauthenticated JSON POST. The consult list is returned as one InfoRsp.
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("cms/consult/list")
    suspend fun infoList(@Body param: RequestBody): BaseResponse<InfoRsp>

    /**
     * This password call sends a token. setPassword and modifyPassword further down send none and
     * rely on the body alone.
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("account/users/initPassword")
    suspend fun initPassword(
        @Header("token") token: String,
        @Body param: RequestBody
    ): BaseResponse<Any>

    @POST("user/login/pwd")
    suspend fun login(@Body param: RequestBody): BaseResponse<LoginRsp>

    @POST("user/logout")
    suspend fun logout(@HeaderMap headerMap: HashMap<String, String>): BaseResponse<Any>

    /**
     * The operator-station detail route reuses CarServiceDetailRsp. It therefore decodes into the
     * same type as carServiceDetail.
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("operatorStation/details")
    suspend fun manageStoreDetail(@Body param: RequestBody): BaseResponse<CarServiceDetailRsp>

    /**
     * This mirrors carServiceList for operator stations, but decodes a CarServiceOperatorRsp.
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("operatorStation/getAllList")
    suspend fun manageStoreList(@Body param: RequestBody): BaseResponse<CarServiceOperatorRsp>

    /**车机webview
     * 告警媒体接口
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("sentinel/vehicles/media/alarm")
    suspend fun mediaAlarmReg(
        @Header("token") token: String,
        @Body param: RequestBody
    ): BaseResponse<MutableList<MediaErrorRsp>>

    /**车机webview
     * 请求查询历史记录接口
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("sentinel/vehicles/media/list")
    suspend fun mediaHistoryReg(
        @Header("token") token: String,
        @Body param: RequestBody
    ): BaseResponse<MediaHistoryRsp>

    /**车机webview
     * 请求播放接口
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("sentinel/vehicles/media/play")
    suspend fun mediaPlayReg(
        @Header("token") token: String,
        @Body param: RequestBody
    ): BaseResponse<MediaPlayRsp>

    /**
     * This is a form-encoded PUT. A null avatar is dropped from the form by Retrofit, while a null
     * userId makes the call throw before sending.
     */
    @FormUrlEncoded
    @PUT("account/users/editAccountUserAvatar/{userId}")
    suspend fun modifyAvatar(
        @Path("userId") userId: String?,
        @Field("avatar") avatar: String?
    ): BaseResponse<UserInfoRsp>

    /**
     * This follows the same form-encoded PUT pattern as modifyAvatar. A null name leaves the
     * nickname field out of the form entirely.
     */
    @FormUrlEncoded
    @PUT("account/users/editAccountUserNickname/{userId}")
    suspend fun modifyName(
        @Path("userId") userId: String?,
        @Field("nickname") name: String?
    ): BaseResponse<Any>

    /**
     * This sends no token header, so only the JSON body identifies which account changes.
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("account/users/updateUserInfoByPhone")
    suspend fun modifyPassword(@Body param: RequestBody): BaseResponse<Any>

    /**
     * Publishing a post returns a single String in data.
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("bbs/posts")
    suspend fun posts(@Header("token") token: String, @Body param: RequestBody): BaseResponse<String>

    /**
     * This reads a post into the same PostingRequestBody type that draftHistory returns.
     */
    @GET("bbs/posts/{id}")
    @Headers("Content-Type: application/json", "Accept:*/*")
    suspend fun postsDetail(@Header("token") token: String, @Path("id") id: String): BaseResponse<PostingRequestBody>
    /**
     * This queries status with the body's criteria. realNameReg below submits the registration
     * itself.
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("authentication/queryRealNameStatus")
    suspend fun queryRealNameStatus(@Header("token") sysCode: String, @Body param: RequestBody): BaseResponse<RealNameStatusRsp>

    /**
     * 汽车是否能升级
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("tsp/vehicles/queryUpgrade")
    suspend fun queryUpgrade(@Header("token") token: String, @Body param: RequestBody): BaseResponse<QueryUpgradeRsp>

    /**
     * 实名认证注册接口
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("authentication/realNameReg")
    suspend fun realNameReg(@Header("token") sysCode: String, @Body param: RequestBody): BaseResponse<RealNameRsp>
    /**
     * 推荐文章列表
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("cms/recommendation/list")
    suspend fun recommendList(@Header("token") token: String, @Body param: RequestBody): BaseResponse<RecommendRsp>

    /**
     * The current token goes in the "token" header, and the result data is a plain String.
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("user/refreshToken")
    suspend fun refreshToken(@Header("token") sysCode: String, @Body param: RequestBody): BaseResponse<String>

    /**
     * 记录设备注册信息
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("account/device/saveOrUpdate")
    suspend fun saveDevice(@Header("token") token: String, @Body param: RequestBody): BaseResponse<Any>
    /**
     * This writes a fence. getElectronicFences reads the fences back and likewise returns a
     * String.
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("tsp/fence/fences/save")
    suspend fun saveElectronicFence(@Header("token") token: String, @Body param: RequestBody): BaseResponse<String>

    /**
     * 高德地图位置搜索-关键字输入提示
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("external/amap/accurateSearch")
    suspend fun searchAccurateLocation(
        @Header("token") sysCode: String,
        @Body param: RequestBody
    ): BaseResponse<List<SelectLocationRsp>>

    /**
     * 高德地图位置搜索 - 周围POI
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("external/amap/aroundSearch")
    suspend fun searchRoundLocation(
        @Header("token") sysCode: String,
        @Body param: RequestBody
    ): BaseResponse<List<SelectLocationRsp>>

    /**
     * This is an unauthenticated JSON POST. Its outcome is untyped Any.
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("message/push/sms")
    suspend fun sendSms(@Body param: RequestBody): BaseResponse<Any>

    /**
     * This resets the password with no token header, so the body must carry everything that
     * identifies the account.
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("account/users/resetPassword")
    suspend fun setPassword(@Body param: RequestBody): BaseResponse<Any>

    /**
     * The SMS login decodes into the same LoginRsp as the password, one-key and WeChat logins.
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("user/login/sms")
    suspend fun smsLogin(@Body param: RequestBody): BaseResponse<LoginRsp>

    /**
     * 登录服务测试
     */
    @Headers("URL: http://192.168.31.164:8081/user")
    @FormUrlEncoded
    @POST("user/login/pwd")
    suspend fun testLogin(@Field("username") username: String?, @Field("password") password: String?): BaseResponse<LoginRsp>

    /**
     * U盟一键登录
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("user/login/loginByOneKey")
    suspend fun umengLogin(@Body param: RequestBody): BaseResponse<LoginRsp>

    /**
     * 解绑车辆
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("vc/vehicles/unbind")
    suspend fun unbindCar(@Header("token") sysCode: String, @Body param: RequestBody): BaseResponse<String>

    /**
     * 解绑第三方账号
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("user/unbindSocialAccount")
    suspend fun unbindWechat(@Header("token") sysCode: String, @Body param: RequestBody): BaseResponse<UnBindRsp>

    /**
     * 修改用户地址
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("account/users/updateMainAddress")
    suspend fun updateAddress(
        @Header("token") token: String,
        @Body param: RequestBody
    ): BaseResponse<UserInfoRsp>

    /**
     * 修改用户生日方法
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("account/users/updateBirthday")
    suspend fun updateBirthday(
        @Header("token") token: String,
        @Body param: RequestBody
    ): BaseResponse<UserInfoRsp>

    /**
     * 修改用户性别
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("account/users/updateGender")
    suspend fun updateGender(
        @Header("token") token: String,
        @Body param: RequestBody
    ): BaseResponse<UserInfoRsp>

    /**
     * 修改用户所在省份
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("account/users/updateLocality")
    suspend fun updateLocal(
        @Header("token") token: String,
        @Body param: RequestBody
    ): BaseResponse<UserInfoRsp>

    /**
     * 更新OTA控制器安装包版本
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("tsp/vehicles/updateInformation")
    suspend fun updateOTAInformation(@Header("token") token: String, @Body param: RequestBody): BaseResponse<Any>

    /**
     * 批量上传文件
     */
    @Multipart
    @POST("file/uploadBatch")
    suspend fun uploadFile(
        @Header("token") token: String,
        @Part parts: List<MultipartBody.Part?>
    ): BaseResponse<MutableList<String>>

    @Multipart
    @POST("bbs/file/upload/video")
    suspend fun uploadVideo(
        @Header("token") token: String,
        @Part parts: List<MultipartBody.Part?>
    ): BaseResponse<UploadVideoRsp>

    /**
     * userId fills the path segment and phone is added as a query parameter. Both are non-null
     * Strings, so both are always sent.
     */
    @GET("account/users/{userId}?")
    @Headers("Content-Type: application/json", "Accept:*/*")
    suspend fun userInfo(
        @Header("token") token: String,
        @Path("userId") userId: String,
        @Query("phone") phone: String
    ): BaseResponse<UserInfoRsp>
    /**
     * This is an unauthenticated JSON POST, and the user list is returned as one UserRsp.
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("account/users/list")
    suspend fun userList(@Body param: RequestBody): BaseResponse<UserRsp>

    /**
     * This is a GET with only the token, and the sign-in result data is a plain String.
     */
    @GET("userPoint/signIn")
    suspend fun userSignIn(@Header("token") token: String): BaseResponse<String>
    /**
     * This posts to the same route as getCapDataCount but sends the token and no JSON Content-Type
     * override.
     */
    @POST("fleet/vehicle-count")
    suspend fun vehicleCount(@Header("token") token: String, @Body param: RequestBody): BaseResponse<CarCount>
    @POST("vc/vehicles/details")
    suspend fun vehicleDetails(@Header("token") token: String, @Body param: RequestBody): BaseResponse<CarDetails>
    /**
     * This shares its route with getCaptainCarList but decodes the elements as
     * CarFleetVehicleInfo.
     */
    @POST("fleet/vehicle-info")
    suspend fun vehicleInfo(
        @Header("token") token: String,
        @Body param: RequestBody
    ): BaseResponse<MutableList<CarFleetVehicleInfo>>
    /**
     * This saves a vehicle, and data comes back as a String. The body is sent with the caller's
     * own media type.
     */
    @POST("vehicle/save")
    suspend fun vehicleSave(@Header("token") token: String, @Body param: RequestBody): BaseResponse<String>
    /**
     * This sends the VIN in the body, and the reply data is a String.
     */
    @POST("vehicle/queryByVin")
    suspend fun vehicleTypeId(@Header("token") token: String, @Body param: RequestBody): BaseResponse<String>

    /**
     * 获取车辆状态
     */
    @POST("tsp/vehicles/condition")
    suspend fun vehiclesCondition(
        @Header("token") token: String,
        @Body param: RequestBody
    ): BaseResponse<VehicleRsp>
    /**
     * This is an unauthenticated WeChat login. It decodes into LoginRsp, the same as the other
     * login calls.
     */
    @Headers("Content-Type: application/json", "Accept:*/*")
    @POST("user/login/loginByWechat")
    suspend fun wechatLogin(@Body param: RequestBody): BaseResponse<LoginRsp>
}
