/*
 * Lets the user replace their avatar. It shows the current image from the launch bundle and opens
 * a bottom dialog from the title bar to pick a square-cropped, compressed photo from the camera or
 * gallery. A pick first runs MineViewModel.approveUserAvatar. Its approve observer calls
 * ModifyAvatarViewModel.examineUserAvatar with the stored path only when the value matches the
 * avatar_approve string. A successful avatarResponse posts the new URL on the "modify_avatar" bus,
 * shows it, and finishes the screen two seconds later. The field avatar carries the chosen path
 * from the picker callback to that observer.
 */
package com.jallaza.glinx.user.ui

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.mvvm.IMvmActivity
import com.cx.mvvm.widget.BaseTitle
import com.jallaza.glinx.R
import com.jallaza.glinx.home.vm.MineViewModel
import com.jallaza.glinx.user.vm.ModifyAvatarViewModel
import com.jallaza.glinx.utils.GlideEngine
import com.jallaza.glinx.utils.MyToasts
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener

class ModifyAvatarActivity : BaseBackActivity(), IMvmActivity {

    @BindViewModel
    lateinit var viewModel: ModifyAvatarViewModel

    @BindViewModel
    lateinit var viewModelS: MineViewModel

    /**
     * Set in initArgs from the bundle key "avatar". A missing bundle leaves it null, and Glide
     * then shows img_user_avatar as the error image.
     */
    var avatarUrl: String? = null


    override fun getLayoutId(): Int = R.layout.activity_modify_avatar

    var userId = ""

    /**
     * Compressed local path of the latest pick. It is written before approveUserAvatar is called
     * so the approve observer can pass it to examineUserAvatar.
     */
    var avatar=""

    override fun initView() {
        initGestureDector()
        ImmersionBar.with(this).statusBarColor(R.color.color_black).init()
        val uuid: String = SPUtils.getInstance().getString("userUUID", "")
        println(uuid)
        findViewById<BaseTitle>(R.id.modifyAvatarTitleBar).doSetting {
            showDialog()
        }

        // Shows the avatar passed in at launch, not the one just uploaded.
        Glide.with(this).load(avatarUrl).error(R.mipmap.img_user_avatar).into(findViewById(R.id.iv_img))
    }

    override fun initArgs(bundle: Bundle?): Boolean {
        avatarUrl = bundle?.getString("avatar", "")
        return super<IMvmActivity>.initArgs(bundle)
    }

    private fun showDialog(){
        val dialog = Dialog(this, R.style.dialog_bottom)
        val view: View = LayoutInflater.from(this).inflate(R.layout.dialog_select_photo, null)
        val takePhoto = view.findViewById<LinearLayout>(R.id.ll_take_photo)
        val selectAlbum = view.findViewById<LinearLayout>(R.id.ll_select_album)
        val cancel = view.findViewById<LinearLayout>(R.id.ll_cancel)
        takePhoto.setOnClickListener {
            takePhoto()
            dialog.dismiss()
        }
        selectAlbum.setOnClickListener {
            selectAlbum()
            dialog.dismiss()
        }
        cancel.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(view)
        // The inflated view has no layout params until setContentView attaches it, so this step
        // must come after that call. Setting the width to the screen width makes the sheet span
        // the full width.
        val layoutParams = view.layoutParams
        layoutParams.width = resources.displayMetrics.widthPixels
        view.layoutParams = layoutParams
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setWindowAnimations(R.style.Animation_Design_BottomSheetDialog)
        dialog.show()
    }

    private fun takePhoto(){
        PictureSelector.create(this)
            .openCamera(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .isEnableCrop(true)
            .isCompress(true)
            .minimumCompressSize(10)
            .isCropDragSmoothToCenter(true)
            .withAspectRatio(1, 1)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>) {
                    // Only the first result is checked. If it has no compressPath, the pick is
                    // dropped without showing loading or calling either view model.
                    if (result[0]?.compressPath == null) return
                    // Loading stays visible until one of the observers in dataObserver calls
                    // hideLoading.
                    showLoading()
                    avatar = result[0]?.compressPath!!
                    // The answer arrives in the viewModelS.approve observer, which decides whether
                    // to upload.
                    viewModelS.approveUserAvatar()
                }

                override fun onCancel() {
                }

            })
    }

    private fun selectAlbum(){
        // Uses the same crop, 1:1 ratio and compression settings as the camera path. SINGLE mode
        // means result[0] is the chosen image.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .selectionMode(PictureConfig.SINGLE)
            .imageEngine(GlideEngine.createGlideEngine())
            .isEnableCrop(true)
            .isCropDragSmoothToCenter(true)
            .isCompress(true)
            .minimumCompressSize(10)
            .withAspectRatio(1, 1)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>) {
                    if (result[0]?.compressPath == null) return
                    showLoading()
                    avatar = result[0]?.compressPath!!
                    viewModelS.approveUserAvatar()
                }

                override fun onCancel() {
                }

            })
    }

    override fun dataObserver() {
        quickObserve(viewModel.avatarResponse) {
            onSuccess {
                hideLoading()
                MyToasts.show(getString(R.string.avatar_approve_success))
                // Posts the returned URL, which may be null, to any listener on "modify_avatar".
                LiveEventBus.get<String>("modify_avatar").post(viewModel.avatarResponse.value?.avatarUrl)
                Glide.with(baseContext).load(viewModel.avatarResponse.value?.avatarUrl).into(findViewById(R.id.iv_img))
                // Runs finish after 2000 ms through the image view's handler, so the toast and the
                // new image stay visible briefly.
                findViewById<ImageView>(R.id.iv_img).postDelayed({finish()}, 2000)
            }
            onFailure {
                hideLoading()
            }
            onException {
                hideLoading()
                MyToasts.show("修改失败")
            }
        }

        quickObserve(viewModelS.approve) {
            onSuccess {
                // Compares the approve value with the avatar_approve string. A match hands the
                // stored path to examineUserAvatar, and any other value just ends the loading.
                if(viewModelS.approve.value == getString(R.string.avatar_approve))
                    viewModel.examineUserAvatar(avatar)
                else
                    hideLoading()
            }
            onFailure {
                hideLoading()
            }
            onException {
                hideLoading()
            }
        }
    }

}
