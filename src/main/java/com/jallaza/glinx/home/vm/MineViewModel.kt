/*
 * Backs the user's own profile screen. It loads profile and extra user data, asks for avatar
 * approval, reads sign-in status, signs in, and fetches today's sign-in records and the points
 * history. Each request goes through superLaunch and lands in its own CommonLiveData via setValue,
 * setFailureMessage or setException, which the UI observes. It also builds a bottom
 * customer-service dialog: the online entry fetches the user's vehicles, joins their VINs and
 * opens a web chat. Shared state lives in SPUtils: "userUUID" and "token" are read here, and
 * "mobile" is written by requestUserInfo and later read by openCumterService.
 */
package com.jallaza.glinx.home.vm

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import cn.hutool.core.date.DateTime
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.cx.mvvm.mvvm.BaseViewModel
import com.cx.mvvm.mvvm.livedata.CommonLiveData
import com.cx.mvvm.util.UserInfoUtils
import com.jallaza.glinx.R
import com.jallaza.glinx.account.ui.LoginActivity
import com.jallaza.glinx.account.ui.WebActivity
import com.jallaza.glinx.common.api.ServiceFactory
import com.jallaza.glinx.databinding.DialogCustomerServiceBinding
import com.jallaza.glinx.extension.setOnClickWithTimeInterval
import com.jallaza.glinx.home.data.response.UserSignDetailRsp
import com.jallaza.glinx.home.data.response.UserSignRsp
import com.jallaza.glinx.home.ui.fragment.MineFragment
import com.jallaza.glinx.user.data.UserRepository
import com.jallaza.glinx.user.data.response.UserInfoRsp
import com.jallaza.glinx.user.data.response.UserIntegralDetailRsp
import com.jallaza.glinx.user.data.response.UserOtherInfoRes
import com.jallaza.glinx.utils.DateUtils
import com.jallaza.glinx.vehicle.data.response.VehicleListRsp
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class MineViewModel : BaseViewModel<UserRepository>() {

    /**
     * Cached copy of the stored "userUUID"; initUserInfo and approveUserAvatar re-read it from
     * SPUtils before each use rather than trusting the cached value.
     */
    var userUuid: String? = null
    var user: CommonLiveData<UserInfoRsp> = CommonLiveData()
    var userOhter: CommonLiveData<UserOtherInfoRes> = CommonLiveData()
    var approve: CommonLiveData<Any> = CommonLiveData()
    var userSign: CommonLiveData<UserSignRsp> = CommonLiveData()
    var userSignIn: CommonLiveData<String> = CommonLiveData()
    var signDetail: CommonLiveData<MutableList<UserSignDetailRsp>> = CommonLiveData()
    var signHistory: CommonLiveData<UserIntegralDetailRsp> = CommonLiveData()
    var vehicleListData: CommonLiveData<MutableList<VehicleListRsp>> = CommonLiveData()

    /**
     * Besides publishing the profile, a successful response stores nickName, mobileNo and the
     * WeChat-binding flag in SPUtils, so the chat attribute built later carries the mobile number
     * from the last successful load.
     */
    fun requestUserInfo(id: String) {
        superLaunch(user) {
            request {
                repository.userInfo(id)
            }

            onSuccess {
                user.setValue(it)
                SPUtils.getInstance().put("nickName", it?.nickName)
                SPUtils.getInstance().put("mobile", it?.mobileNo)
                // A null response or null flag is stored as false, so the key always holds a
                // boolean after a successful call.
                SPUtils.getInstance().put("has_bind_wechat", it?.bindWechat ?: false)
            }

            onFailure {
                user.setFailureMessage(it)
            }

            onException {
                user.setException(it)
            }
        }
    }

    fun requestUserOtherInfo(userUuid: String) {
        superLaunch(userOhter) {
            request {
                repository.getCommentAndSynamic(userUuid)
            }

            onSuccess {
                userOhter.setValue(it)
            }

            onFailure {
                userOhter.setFailureMessage(it)
            }

            onException {
                userOhter.setException(it)
            }
        }
    }

    fun initUserInfo() {
        userUuid = SPUtils.getInstance().getString("userUUID")
        // StringUtils.isEmpty treats both null and "" as empty, so with no stored user neither
        // request runs; the !! below depend on this check.
        if (!StringUtils.isEmpty(userUuid)) {
            requestUserInfo(userUuid!!)
            requestUserOtherInfo(userUuid!!)
        }
    }

    /**
     * Unlike initUserInfo, this reads the UUID and applies !! without an emptiness check, so a
     * stored user is expected before it is called.
     */
    fun approveUserAvatar() {
        userUuid = SPUtils.getInstance().getString("userUUID")
        superLaunch(approve) {
            request {
                repository.approveUserAvatar(userUuid!!)
            }

            onSuccess {
                approve.setValue(it)
            }

            onFailure {
                approve.setFailureMessage(it)
            }

            onException {
                approve.setException(it)
            }
        }
    }

    /**
     * 线上客服弹框
     */
    fun gotoCustomerService(context: Context, mineFragment: MineFragment) {
        // The dialog uses a bottom style and is later pinned to the bottom of the window with
        // screen-wide content, so it shows as a bottom sheet.
        val dialog = Dialog(context, R.style.dialog_bottom)
        val dialogCustomerServiceBinding: DialogCustomerServiceBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.dialog_customer_service, null, false
            )
        dialogCustomerServiceBinding.llCancel.setOnClickWithTimeInterval {
            dialog.dismiss()
        }
        dialogCustomerServiceBinding.llCustomerService.setOnClickWithTimeInterval {
            // A logged-in user goes to getVin, which shows loading and opens the chat
            // asynchronously; otherwise the login screen opens. The dialog closes in both cases.
            if (UserInfoUtils.isLogined()) {
                getVin(context, mineFragment)
            } else {
                (context as AppCompatActivity).startActivity(
                    Intent(
                        context,
                        LoginActivity::class.java
                    )
                )
            }
            dialog.dismiss()
        }
        dialogCustomerServiceBinding.llCustomerServiceTel.setOnClickWithTimeInterval {
            // ACTION_DIAL only opens the dialer with the number filled in from the string
            // resource; it does not place the call.
            val intent = Intent(Intent.ACTION_DIAL)
            val data = Uri.parse(context.resources.getString(R.string.customer_service_tel_uri))
            intent.data = data
            context.startActivity(intent)
            dialog.dismiss()
        }
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setWindowAnimations(R.style.Animation_Design_BottomSheetDialog)
        // Width is set to displayMetrics.widthPixels so the sheet spans the full screen, while the
        // height wraps its content.
        dialog.setContentView(
            dialogCustomerServiceBinding.root,
            ViewGroup.LayoutParams(
                context.resources.displayMetrics.widthPixels,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        dialog.show()
    }

    /**
     * Posts an empty JSON object with the stored token to fetch the user's vehicles, then opens
     * the chat with their VINs. Loading is shown here and hidden either in openCumterService or in
     * the not-logged-in failure branches.
     */
    private fun getVin(
        context: Context,
        mineFragment: MineFragment
    ) {
        mineFragment.showLoading()
        val jsonobject = JSONObject()
        val paramBody: RequestBody = RequestBody.create(
            MediaType.parse(context.resources.getString(R.string.default_jsonrequest)),
            jsonobject.toString()
        )
        // Accumulator captured by the callbacks; it stays empty unless the success path finds
        // vehicles.
        var vin = ""
        superLaunch(vehicleListData) {
            request {
                ServiceFactory.apiService.changeVehicles(
                    SPUtils.getInstance().getString("token"),
                    paramBody
                )
            }
            onSuccess {
                if (!it.isNullOrEmpty()) {
                    // The first VIN is prefixed with R.string.default_empty and each later one
                    // with R.string.default_comma. For vehicles V1 and V2 the result is V1 then
                    // the comma resource then V2, after the empty resource's text.
                    it.forEachIndexed { index, vehicleListRsp ->
                        vin += (if (index != 0) context.resources.getString(R.string.default_comma) else context.resources.getString(
                            R.string.default_empty
                        )) + vehicleListRsp.vin
                    }
                }
                openCumterService(mineFragment, context, vin)
            }
            onFailure {
               // On failure or exception vin is still empty, so a logged-in user still reaches the
               // chat, with the attribute that has no vin field.
               if(UserInfoUtils.isLogined()){
                   openCumterService(mineFragment, context, vin)
               }else{
                   mineFragment.hideLoading()
               }
            }
            onException {
                if(UserInfoUtils.isLogined()){
                    openCumterService(mineFragment, context, vin)
                }else{
                    mineFragment.hideLoading()
                }
            }
        }
    }

    // The platform attribute is the member's JSON data, Base64 encoded
    private fun openCumterService(mineFragment: MineFragment, context: Context, vin: String) {
        val userUUID = SPUtils.getInstance().getString("userUUID")
        // The attribute is the JSON text followed by one trailing space, with the stored values
        // inserted as they are and then Base64 encoded. For example, vin "V1" gives
        // {"telphone":"<mobile>","vin":"V1","memberId":"<uuid>"} before encoding; an empty vin
        // drops the vin field.
        val attribute: String? = if (!vin.isNullOrEmpty()) {
            EncodeUtils.base64Encode2String(
                ("{\"telphone\":\"" + SPUtils.getInstance().getString("mobile") + "\",\"vin\":\"" + vin+ "\",\"memberId\":\"" + userUUID + "\"} ").toByteArray()
            )
        } else {
            EncodeUtils.base64Encode2String(
                ("{\"telphone\":\"" + SPUtils.getInstance().getString("mobile") + "\",\"memberId\":\"" + userUUID + "\"} ").toByteArray()
            )
        }
        // The UUID is sent both as platform_id and inside the attribute, and the channel value is
        // fixed.
        val url = "https://chat.service-desk.example/im/customer/platform?platform_id=" +
                userUUID + "&platform_channel=1001&platform_attribute=" + attribute
        WebActivity.openCustomerService(context as AppCompatActivity, url)
        // Loading is hidden only after the web activity has been started.
        mineFragment.hideLoading()
    }

    /**
     * Fetches the current sign-in status into userSign without parameters.
     */
    fun getUserSign_2(){
        superLaunch(userSign){
            request{
                repository.getUserSign()
            }

            onSuccess {
                userSign.setValue(it)
            }

            onFailure {
                userSign.setFailureMessage(it)
            }

            onException {
                userSign.setException(it)
            }
        }
    }

    /**
     * Performs the sign-in and publishes the returned string in userSignIn; callers can re-run
     * getUserSign_2 or getSignDetailToday to see the change.
     */
    fun userSignIn(){
        superLaunch(userSignIn){
            request {
                repository.userSignIn()
            }

            onSuccess {
                userSignIn.setValue(it)
            }

            onFailure {
                userSignIn.setFailureMessage(it)
            }

            onException {
                userSignIn.setException(it)
            }
        }
    }

    /**
     * Asks for SIGN_IN records between the day start and day end that DateUtils computes. Each
     * bound comes from its own DateTime(), so both refer to the day that is current when this
     * runs.
     */
    fun getSignDetailToday(){
        val json = JSONObject()
        json.put("startTime", DateUtils.getDayStart(DateTime()))
        json.put("endTime", DateUtils.getDayEnd(DateTime()))
        json.put("rule", "SIGN_IN")
        val body = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            json.toString()
        )
            superLaunch(signDetail) {
                request {
                    repository.getSignHistory(body)
                }

                onSuccess {
                    signDetail.setValue(it)
                }

                onFailure {
                    signDetail.setFailureMessage(it)
                }

                onException {
                    signDetail.setException(it)
                }
            }

    }

    /**
     * Loads the points history with fixed arguments 1 and 10000 into signHistory in one request.
     */
    fun getHistory(){
        superLaunch(signHistory){
            request {
                repository.getHistory(1,10000)
            }

            onSuccess {
                signHistory.setValue(it)
            }

            onFailure {
                signHistory.setFailureMessage(it)
            }

            onException {
               signHistory.setException(it)
            }
        }
    }
}
