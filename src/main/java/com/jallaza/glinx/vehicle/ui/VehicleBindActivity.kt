/*
 * Runs a vehicle-binding screen where the user shoots or picks a license photo cropped to 3:2 and
 * uploads it through the avatar view model. The returned URL goes to an OCR request whose result
 * fills the VIN, plate and engine inputs and seven more fields kept on the activity. Pressing the
 * OCR button checks the photo and the three inputs and the recognised model, then submits the bind
 * request with the uploaded URL. Observers set up in dataObserver chain these steps: upload, then
 * OCR, then bind. They also hide the shared loading dialog and either show a toast or open the
 * result screen once.
 */
package com.jallaza.glinx.vehicle.ui

import android.app.Dialog
import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.mvvm.IMvmActivity
import com.cx.mvvm.widget.BaseTitle
import com.cx.mvvm.widget.LoadingDialog
import com.jallaza.glinx.R
import com.jallaza.glinx.common.unit.StringUtils
import com.jallaza.glinx.common.view.popout.ShowImageDialog
import com.jallaza.glinx.user.vm.ModifyAvatarViewModel
import com.jallaza.glinx.utils.GlideEngine
import com.jallaza.glinx.utils.MyToasts
import com.jallaza.glinx.vehicle.vm.VehicleMainViewModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.zhan.ktwing.ext.gone
import com.zhan.ktwing.ext.invisible
import com.zhan.ktwing.ext.visible
import com.zhan.ktwing.utils.IntentUtils

class VehicleBindActivity : BaseBackActivity(), IMvmActivity {
    @BindViewModel
    lateinit var vehicleMainViewModel: VehicleMainViewModel
    @BindViewModel
    lateinit var viewModel: ModifyAvatarViewModel
    /**
     * Local path of the cropped photo; null means no photo is chosen, which shows the error label
     * on submit and toggles the picker icons in showDeleteImg.
     */
    private var cutPathImg: String? = null
    /**
     * Server URL of the uploaded photo, set by the upload observer; the bind request is only sent
     * while this is non-null.
     */
    var licenseImg: String? = null
    /**
     * This field and the six after it hold OCR values that have no input on screen; only
     * setOCRData writes them, and bindVehicles reads them with non-null assertions.
     */
    private var vehicleType: String? = ""
    private var owner: String? = ""
    private var useCharacter: String? = ""
    private var address: String? = ""
    private var model: String? = ""
    private var registrationDate: String? = ""
    private var issueDate: String? = ""
    /**
     * One-shot guard so startBindToastActivity opens the result screen and finishes only once.
     */
    private var jumpToToast: Boolean? = false
    /**
     * Set to true when the photo is missing, which blocks submission for that click.
     */
    private var goToPass: Boolean? = false

    /**
     * Created while the activity is constructed and shared by the upload, OCR and bind flows, each
     * of which must hide it again.
     */
    val mLoading: LoadingDialog = LoadingDialog.create(supportFragmentManager)

    override fun initView() {
        super.initView()
        initGestureDector()
        findViewById<BaseTitle>(R.id.mTitle).setTitleText("绑定车辆")
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    override fun initListener() {
        findViewById<TextView>(R.id.bind_example).setOnClickListener {
            val dialog = ShowImageDialog(this, R.mipmap.bind_car_dfcard)
            dialog.show()
        }
        // Every check runs before the decision, so all error labels update together on one click.
        findViewById<TextView>(R.id.mBtnOCR).setOnClickListener {
            if (cutPathImg == null) {
                goToPass = true
                Log.i("http", "cutpathimg")
                findViewById<TextView>(R.id.license_img_error).visible()
            } else {
                findViewById<TextView>(R.id.license_img_error).gone()
                goToPass = false
            }
            var vinEtError = false
            // The VIN passes only with at least 17 characters that StringUtils.isLetterDigit
            // accepts; for example, a 16-character entry shows vinEt_error.
            if (findViewById<EditText>(R.id.vinEt).text.toString()
                    .isNotEmpty() && findViewById<EditText>(R.id.vinEt).text.toString().length >= 17 && StringUtils.isLetterDigit(
                    findViewById<EditText>(R.id.vinEt).text.toString()
                )
            ) {
                findViewById<TextView>(R.id.vinEt_error).gone()
            } else {
                Log.i("http", "vinEt1")
                findViewById<TextView>(R.id.vinEt_error).visible()
                vinEtError = true
            }
            var carSignETError = false
            // The plate needs at least 6 characters, so a 5-character entry sets carSignETError.
            if (findViewById<EditText>(R.id.carSignET).text.toString()
                    .isNotEmpty() && findViewById<EditText>(R.id.carSignET).text.toString().length >= 6
            ) {
                findViewById<TextView>(R.id.carSignET_error).gone()
            } else {
                Log.i("http", "carSignET")
                findViewById<TextView>(R.id.carSignET_error).visible()
                carSignETError = true
            }
            var carCardInfoETError = false
            // The engine number only has to be non-empty.
            if (findViewById<EditText>(R.id.cardInfoET).text.toString() == "") {
                Log.i("http", "cardInfoET")
                findViewById<TextView>(R.id.cardinfoet_error).visible()
                carCardInfoETError = true
            } else {
                findViewById<TextView>(R.id.cardinfoet_error).gone()
            }
            // The request goes out only when a photo exists and none of the three input flags is
            // set.
            if (goToPass != true && !vinEtError && !carSignETError && !carCardInfoETError) {
                //call接口
                if (findViewById<EditText>(R.id.vinEt).text.toString().isEmpty()) {
                    return@setOnClickListener
                }
                if (findViewById<EditText>(R.id.carSignET).text.toString().isEmpty()) {
                    return@setOnClickListener
                }
                if (findViewById<EditText>(R.id.cardInfoET).text.toString().isEmpty()) {
                    return@setOnClickListener
                }
                // A null model also fails here, because null is not true, so a bind needs a prior
                // OCR result whose model contains the fixed text.
                if (model?.contains("华菱") != true) {
                    MyToasts.show("请绑定汉马科技车辆")
                    return@setOnClickListener
                }
                // Without an uploaded URL nothing is sent, but the loading dialog below still
                // shows.
                licenseImg?.let { url ->
                    vehicleMainViewModel.bindVehicles(
                        findViewById<EditText>(R.id.vinEt).text.toString(),
                        findViewById<EditText>(R.id.carSignET).text.toString(),
                        "",
                        findViewById<EditText>(R.id.cardInfoET).text.toString(),
                        url, vehicleType!!, owner!!, useCharacter!!, address!!, model!!,
                        registrationDate!!, issueDate!!
                    )
                }
                // The bind observer or startBindToastActivity hides this dialog.
                mLoading.show()
            }
        }

        findViewById<FrameLayout>(R.id.licenseImg_view).setOnClickListener {
            showDialog()
        }
        // Puts the placeholder image back, clears both image paths and every OCR field, and
        // re-enables the picker; the model check then fails until a new OCR result arrives.
        findViewById<ImageView>(R.id.delete_vehicle_btn).setOnClickListener {
            findViewById<ImageView>(R.id.vehicle_layout_bg)
                .setImageResource(R.mipmap.bg_vehicle_card)
            cutPathImg = null
            licenseImg = null
            setOCRData("", "", "", "", "", "", "", "", "", "")
            showDeleteImg()
        }
    }

    /**
     * Bottom sheet with camera, album and cancel choices; each choice dismisses it.
     */
    private fun showDialog() {
        val dialog = Dialog(this, R.style.dialog_bottom)

        val view: View =
            LayoutInflater.from(this).inflate(R.layout.dialog_select_photo, null)
        val takePhoto = view.findViewById<LinearLayout>(R.id.ll_take_photo)
        val selectAlbum = view.findViewById<LinearLayout>(R.id.ll_select_album)
        val cancel = view.findViewById<LinearLayout>(R.id.ll_cancel)
        //拍摄
        takePhoto.setOnClickListener {
            takePhoto()
            dialog.dismiss()
        }
        //从相册中选取
        selectAlbum.setOnClickListener {
            selectAlbum()
            dialog.dismiss()
        }
        //取消
        cancel.setOnClickListener {
            dialog.dismiss()
        }
        dialog.setContentView(view)

        // Layout params exist only after setContentView; setting the width to the screen width
        // makes the sheet span the full width.
        val layoutParams = view.layoutParams
        layoutParams.width = resources.displayMetrics.widthPixels
        view.layoutParams = layoutParams

        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setWindowAnimations(R.style.Animation_Design_BottomSheetDialog)
        dialog.show()
    }

    /**
     * Opens the camera with a 3:2 crop; the result feeds the same upload flow as selectAlbum.
     */
    private fun takePhoto() {
        PictureSelector.create(this)
            .openCamera(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .isEnableCrop(true)
            .isCropDragSmoothToCenter(true)
            .withAspectRatio(3, 2)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                // Only the first item is used, and its cutPath is the cropped file. The preview
                // and state update before the upload starts, and the upload observer continues the
                // flow.
                override fun onResult(result: List<LocalMedia?>) {
                    Glide.with(baseContext).load(
                        result[0]?.cutPath
                    ).into(findViewById<ImageView>(R.id.vehicle_layout_bg))
                    cutPathImg = result[0]?.cutPath
                    showDeleteImg()
                    // The loading dialog is shown on the main thread before the upload starts.
                    mLoading.show()

                    viewModel.uploadAvatar(listOf(cutPathImg!!))
                }

                override fun onCancel() {

                }
            })
    }

    /**
     * Single-image gallery pick with the same 3:2 crop and the same result handling as takePhoto.
     */
    private fun selectAlbum() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .selectionMode(PictureConfig.SINGLE)
            .imageEngine(GlideEngine.createGlideEngine())
            .isEnableCrop(true)
            .isCropDragSmoothToCenter(true)
            .withAspectRatio(3, 2)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: List<LocalMedia?>) {
                    Glide.with(baseContext).load(
                        result[0]?.cutPath
                    ).into(findViewById<ImageView>(R.id.vehicle_layout_bg))
                    cutPathImg = result[0]?.cutPath
                    showDeleteImg()
                    mLoading.show()

                    viewModel.uploadAvatar(listOf(cutPathImg!!))
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * With a photo, the add prompt hides, the delete button shows, and the frame is disabled so
     * tapping it won't reopen the picker; the user must delete to choose again.
     */
    private fun showDeleteImg() {
        if (cutPathImg == null) {
            findViewById<ImageView>(R.id.delete_vehicle_btn).invisible()
            findViewById<ImageView>(R.id.add_vehicle_btn).visible()
            findViewById<TextView>(R.id.add_vehicle_text).visible()
            findViewById<FrameLayout>(R.id.licenseImg_view).isEnabled = true
        } else {
            findViewById<ImageView>(R.id.delete_vehicle_btn).visible()
            findViewById<ImageView>(R.id.add_vehicle_btn).invisible()
            findViewById<TextView>(R.id.add_vehicle_text).invisible()
            findViewById<FrameLayout>(R.id.licenseImg_view).isEnabled = false
        }
    }

    /**
     * The upload success triggers OCR, OCR success fills the form, and the bind result either
     * keeps the user here or moves to the result screen.
     */
    override fun dataObserver() {
        quickObserve(viewModel.uploadData) {
            it.onSuccess {
                // Proceeds only when the first returned URL is non-null; the loading dialog stays
                // up until the OCR observer hides it.
                if (viewModel.uploadData.value?.let { it?.get(0) } != null) {
                    viewModel.uploadData.value?.let { licenseImg = it[0] }
                    licenseImg?.let {
                        vehicleMainViewModel.bindOCRVehicles(it)
                    }
                }
            }
            it.onFailure {
                mLoading.hide()
                MyToasts.show(it.toString())
            }
            it.onException {
                mLoading.hide()
                MyToasts.show(it?.message.toString())
            }
        }
        quickObserve(vehicleMainViewModel.bingOCRVehicleData) {
            it.onSuccess {
                mLoading.hide()
                // Fields fill only when a VIN was recognised; null vehicle type, owner, address
                // and model become empty strings.
                if (it?.vin != null) {
                    setOCRData(
                        it.vin,
                        it.plate_num,
                        it.engine_num,
                        it.vehicle_type ?: "",
                        it.owner ?: "",
                        it.use_character,
                        it.addr ?: "",
                        it.model ?: "",
                        it.register_date,
                        it.issue_date
                    )
                }
            }
            it.onFailure {
                mLoading.hide()
                MyToasts.show(it.toString())
                // Clears all fields on failure, so the model check blocks a bind until OCR
                // succeeds.
                setOCRData("", "", "", "", "", "", "", "", "", "")
            }
            it.onException {
                mLoading.hide()
                MyToasts.show(it?.message.toString())
                setOCRData("", "", "", "", "", "", "", "", "", "")
            }
        }
        quickObserve(vehicleMainViewModel.bingVehicleData) {
            it.onSuccess {
                // This one server message means the vehicle is already bound, so the user stays
                // here with a toast; any other success opens the result screen with state true.
                if (it?.automaticRejectReason == "车辆已绑定成功，无需继续绑定") {
                    mLoading.hide()
                    MyToasts.show(it?.automaticRejectReason ?: "")
                } else {
                    startBindToastActivity(true, "")
                }
            }
            it.onFailure {
                // This message keeps the user here with a toast; any other failure opens the
                // result screen with state false and the message, or an empty one when null.
                if (it == "车辆审核中，请勿重复提交") {
                    mLoading.hide()
                    MyToasts.show(it.toString())
                } else {
                    if (it != null) {
                        startBindToastActivity(false, it)
                    } else {
                        startBindToastActivity(false, "")
                    }
                }

            }
            it.onException {
                mLoading.hide()
                MyToasts.show(it?.message.toString())
            }
        }
    }

    /**
     * Writes the three visible inputs and stores the other seven values on the activity; calling
     * it with empty strings clears the form.
     */
    fun setOCRData(
        vin: String?, plate_num: String?, engine_num: String?, vehicleType_s: String?,
        owner_s: String?, useCharacter_s: String?, address_s: String?, model_s: String?,
        registrationDate_s: String?, issueDate_s: String?
    ) {
        findViewById<EditText>(R.id.vinEt).setText(vin)
        findViewById<EditText>(R.id.carSignET).setText(plate_num)
        findViewById<EditText>(R.id.cardInfoET).setText(engine_num)
        vehicleType = vehicleType_s
        owner = owner_s
        useCharacter = useCharacter_s
        address = address_s
        model = model_s
        registrationDate = registrationDate_s
        issueDate = issueDate_s
    }

    fun startBindToastActivity(state: Boolean, msg: String) {
        // Later calls return at once, so a second response cannot open another result screen.
        if (jumpToToast == true) return
        jumpToToast = true
        val intent = Intent(this, VehicleBindToastActivity::class.java)
        // The result screen receives the success flag as state and the text as msg.
        IntentUtils.fillIntentArguments(intent, arrayOf("state" to state, "msg" to msg))
        startActivity(intent)
        finish()
        mLoading.hide()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun getLayoutId(): Int = R.layout.activity_bind_vehicle

}
