/*
 * Runs a feedback screen where the user types text, attaches up to three pictures and submits both
 * through FeedbackViewModel. Picked pictures are kept in imgList, and each is shown as a tile in
 * pic_list that can be previewed or deleted. On submit, any pictures are uploaded first through
 * FileUtils, and the returned paths go to requestFeedBack with the text and the stored user
 * fields. dataObserver then hides the loading UI and calls setResult, which replaces the input
 * panel with a success or failure panel.
 */
package com.jallaza.glinx.user.ui

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.databinding.ObservableArrayList
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.mvvm.IMvmActivity
import com.cx.mvvm.widget.LoadingDialog
import com.draggable.library.extension.ImageViewerHelper
import com.jallaza.glinx.R
import com.jallaza.glinx.common.view.popout.ShowBottomListDialog
import com.jallaza.glinx.home.ui.HomeActivity
import com.jallaza.glinx.home.ui.adapter.PostsMediaAdapter
import com.jallaza.glinx.user.vm.FeedbackViewModel
import com.jallaza.glinx.utils.FileUtils
import com.jallaza.glinx.utils.MediaUtils
import com.jallaza.glinx.utils.MyToasts
import com.luck.picture.lib.entity.LocalMedia
import com.zhan.ktwing.ext.hideKeyboard
import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbackActivity : BaseBackActivity() ,IMvmActivity{

    @BindViewModel
    lateinit var viewModel: FeedbackViewModel
    // Shown when a submission starts and hidden again in every branch of dataObserver, so it stays
    // up while an upload and request are in flight.
    private val mLoading = LoadingDialog.create(supportFragmentManager)
    // Used here only for its camera-permission check before the picture source dialog opens; its
    // own list is never filled.
    private val media = PostsMediaAdapter(this, ObservableArrayList())
    override fun initView() {
        initGestureDector()
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        et_feedback.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Rebuilt from the whole text on each change, so 12 typed characters show
                // "12/100"; the 100 is only displayed and nothing here enforces it.
                tv_count.text = et_feedback.text.toString().length.toString() + "/100"
            }

        })
        btn_submit.setOnClickListener {
            // Whitespace-only text with no pictures is rejected, but the text is trimmed only for
            // this check and is submitted untrimmed.
            if (StringUtils.isEmpty(et_feedback.text.toString().trim()) && imgList.isEmpty()){
                MyToasts.show("提交的意见反馈不能为空")
                return@setOnClickListener
            }
            this.hideKeyboard()
            showLoading()
            mLoading.show()
            // Each stored value defaults to an empty string, so missing profile data is sent as ""
            // rather than blocking the request.
            val userId = SPUtils.getInstance().getString("userUUID", "")
            val mobile = SPUtils.getInstance().getString("mobile", "")
            val nickName = SPUtils.getInstance().getString("nickName", "")
            if (imgList.isNotEmpty()) {
                // upload the pictures first, then submit the feedback with their returned paths
                FileUtils.upload(false, ArrayList(imgList.map { it.realPath }), "", object : FileUtils.OnCallBack{
                    override fun callBack(list: List<String>) {
                        viewModel.requestFeedBack(userId,mobile,nickName, et_feedback.text.toString(),list)
                    }
                })
            }else{
                // A null list marks a text-only submission.
                viewModel.requestFeedBack(userId,mobile,nickName, et_feedback.text.toString(),null)
            }
        }
        add_pic.setOnClickListener {
            media.getCameraPermission {
                // The first entry takes a photo and the second picks from the gallery; both route
                // the result through addImg.
                ShowBottomListDialog(this, listOf(
                        "拍照片" to R.layout.item_map_navi,
                        "从相册中选择" to R.layout.item_map_navi
                ), ""){
                    when(it){
                        "拍照片" -> MediaUtils(this).takeImg { img -> addImg(img) }
                        "从相册中选择" -> MediaUtils(this).selectImg(3 - imgList.size){ img -> addImg(img) }
                    }
                }.show()
            }

        }
    }

    // Kept in the same order as the tiles in pic_list; addImg uses its size as the insert index,
    // so the two must stay in step.
    private val imgList = mutableListOf<LocalMedia>()
    private fun addImg(img: LocalMedia) {
        val imgPath = img.realPath
        // Inserting at the current count puts the new tile after the earlier tiles and ahead of
        // any later children of pic_list.
        pic_list.addView(getImg(imgPath), imgList.size)
        imgList.add(img)
        // At three pictures the add button hides, which with the gallery limit keeps the total at
        // three.
        if (imgList.size == 3)
            add_pic.visibility = View.GONE
    }

    private fun getImg(path: String): View {
        val rl = RelativeLayout(this)
        val iv = ImageView(this)
        val ivi = ImageView(this)
        rl.apply {
            layoutParams = ViewGroup.LayoutParams(SizeUtils.dp2px(100f), SizeUtils.dp2px(100f))
            setOnClickListener {
                ImageViewerHelper.showImages(
                        this@FeedbackActivity,
                        listOf(path),
                        0,
                        false
                )
            }
        }
        // centerCrop fills the fixed 100dp square without stretching the picture.
        Glide.with(this).load(path).centerCrop().into(iv)
        ivi.setImageResource(R.mipmap.posts_delete)
        ivi.layoutParams = RelativeLayout.LayoutParams(
                SizeUtils.dp2px(20f),
                SizeUtils.dp2px(20f)
        ).apply { setMargins(SizeUtils.dp2px(74f), SizeUtils.dp2px(6f), SizeUtils.dp2px(6f), 0) }
        ivi.setOnClickListener {
            pic_list.removeView(rl)
            // Matches by path, so if the same picture was added twice, the first matching entry is
            // removed.
            imgList.find { it.realPath == path }?.let { imgList.remove(it) }
            // The count is now below three, so the add button can always return.
            add_pic.visibility = View.VISIBLE
        }
        rl.addView(iv)
        rl.addView(ivi)
        return rl
    }

    override fun dataObserver() {
        viewModel.run {
            // Success and failure both switch to the result panel; an exception only shows a toast
            // and leaves the input panel in place so the user can retry.
            quickObserve(resultData){
                onSuccess {
                    hideLoading()
                    mLoading.hide()
                    setResult(true)
                }
                onFailure {
                    hideLoading()
                    mLoading.hide()
                    setResult(false)
                }
                onException {
                    hideLoading()
                    mLoading.hide()
                    MyToasts.show("提交失败")
                }
            }
        }
    }
    private fun setResult(success :Boolean){
        if (!success){
            iv_result.setImageResource(R.mipmap.img_fail_result)
            tv_result_title.text = resources.getString(R.string.feedback_fail_title)
            tv_result_content.text = resources.getString(R.string.feedback_fail_content)
            btn_back.text = resources.getString(R.string.back_text)
            // On failure, going back restores the input panel with the typed text and pictures
            // intact.
            btn_back.setOnClickListener {
                ll_input.visibility = View.VISIBLE
                ll_result.visibility = View.GONE
                ll_title.visibility = View.VISIBLE
            }
        }else{
            iv_result.setImageResource(R.mipmap.img_success_result)
            tv_result_title.text = resources.getString(R.string.feedback_success_title)
            tv_result_content.text = resources.getString(R.string.feedback_success_content)
            btn_back.text = resources.getString(R.string.back_to_user_center)
            btn_back.setOnClickListener {
               // On success, the screen opens HomeActivity and finishes instead of returning to
               // the form.
               startActivity(Intent(this,HomeActivity::class.java))
                finish()
            }
        }
        ll_input.visibility = View.GONE
        ll_result.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the title bar's space, so the result panel does not
        // shift upward.
        ll_title.visibility = View.INVISIBLE
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }
}
