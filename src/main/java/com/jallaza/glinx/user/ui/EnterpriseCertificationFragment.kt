/*
 * A form for enterprise certification: it collects ID card photos, personal details, company
 * details, an industry choice and policy consent, then passes them on to
 * SelectAuthVehicleActivity. initView restores a draft from SPUtils under "entAuthInfo" through
 * pushParam, and onStop writes the current form back under the same key through getParam(true), so
 * the form outlives leaving the screen. Each photo slot goes through showDialog, then takePhoto or
 * selectPhoto, and a callback that stores the image path and shows the slot's upload mark. The
 * next button checks every field, and it navigates only when all checks pass.
 */
package com.jallaza.glinx.user.ui

import android.content.Intent
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.mvvm.IMvmFragment
import com.jallaza.glinx.R
import com.jallaza.glinx.account.ui.WebActivity
import com.jallaza.glinx.common.unit.StringUtils
import com.jallaza.glinx.common.view.popout.ShowBottomListDialog
import com.jallaza.glinx.common.view.popout.ShowImageDialog
import com.jallaza.glinx.user.vm.EnterpriseCertificationViewModel
import com.jallaza.glinx.utils.GlideEngine
import com.github.gzuliyujiang.wheelpicker.OptionPicker
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.zhan.ktwing.utils.IntentUtils
import kotlinx.android.synthetic.main.fragment_enterprise_certification.*
import org.json.JSONObject

class EnterpriseCertificationFragment : Fragment(), IMvmFragment {

    /**
     * The four photo paths hold either a compressed local path from the picker or a string
     * restored from the draft. An empty string means no photo has been chosen yet, and the
     * validation and pushParam both rely on that.
     */
    var facePic = ""
    var backPic = ""
    var entPic = ""
    var indPic = ""
    /**
     * Starts unchecked on every creation, because pushParam does not restore consent, so the user
     * must agree again each time.
     */
    private var agreeRule = false
    private var entType = ""
    private var indType = ""
    /**
     * Null means no gender has been picked yet; true means male and false means female, and
     * getParam maps these to "M", "F" or "null".
     */
    private var sex: Boolean? = null
    @BindViewModel
    lateinit var viewModel: EnterpriseCertificationViewModel

    /**
     * The draft is restored before the rule text is built; both steps fill views, so the view must
     * already exist.
     */
    override fun initView() {
        // 加载已保存的认证信息
        initText()
        // 文字处理
        initRuleText()
    }

    override fun initListener() {
        // 同意政策逻辑
        agree_rule.setOnClickListener {
            // The icon is picked from the old value before it is flipped, so an unchecked box
            // (false) shows the checked icon and then becomes true.
            agree_rule_img.setBackgroundResource(if(agreeRule) R.mipmap.login_icon_checkbox_not else R.mipmap.login_icon_checkbox_checked)
            agreeRule = !agreeRule
        }
        cer_sex_man_v.setOnClickListener {
            selectSex(true)
        }
        cer_sex_woman_v.setOnClickListener {
            selectSex(false)
        }
        // 照片点击逻辑
        cer_face_pic.setOnClickListener{
            // The callback runs only after a photo is picked; cancelling leaves facePic and the
            // upload mark as they were.
            showDialog(cer_face_pic) {
                facePic = it.compressPath
                cer_face_pic_upload.visibility = View.VISIBLE
            }
        }
        cer_back_pic.setOnClickListener{
            showDialog(cer_back_pic) {
                backPic = it.compressPath
                cer_back_pic_upload.visibility = View.VISIBLE
            }
        }
        ent_license_pic.setOnClickListener{
            showDialog(ent_license_pic) {
                entPic = it.compressPath
                ent_license_pic_upload.visibility = View.VISIBLE
            }
        }
        ent_auth_pic.setOnClickListener{
            showDialog(ent_auth_pic) {
                indPic = it.compressPath
                ent_auth_pic_upload.visibility = View.VISIBLE
            }
        }
        // 选择框点击逻辑
        ent_type_text.setOnClickListener {
            val picker = OptionPicker(requireActivity())
            picker.setData(listOf("非公司企业法人", "有限责任公司", "股份有限责任公司", "个体工商户", "私营独资企业", "私营合伙企业"))
            // Preselects the last choice; on first use entType is empty and the picker keeps its
            // own default.
            picker.setDefaultValue(entType)
            picker.titleView.text = resources.getString(R.string.select_enterprise_type)
            // The picked item fills the label, switches it from hint color to normal text color,
            // and stores the value that the validation and getParam read.
            picker.setOnOptionPickedListener { position, item ->
                ent_type_text.text = item.toString()
                ent_type_text.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_333333))
                entType =  item.toString()
            }
            picker.show()
        }
        ind_type_text.setOnClickListener {
            val picker = OptionPicker(requireActivity())
            picker.setData(listOf("农、林、牧、渔业", "采矿业", "制造业", "烟草制品业", "纺织服装鞋帽制造业", "医药制造业", "通信设备计算机及其他电子设备制造业", "交通运输设备制造业", "食品制造业"))
            picker.setDefaultValue(indType)
            picker.titleView.text = resources.getString(R.string.select_industry_type)
            picker.setOnOptionPickedListener { position, item ->
                ind_type_text.text = item.toString()
                ind_type_text.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_333333))
                indType =  item.toString()
            }
            picker.show()
        }
        // 下一步逻辑
        select_auth_vehicle.setOnClickListener {
            // Every check below runs even after an earlier one fails, so all error tips are shown
            // or hidden in one tap rather than one at a time.
            var isSendData = true
            // 个人身份证照片
            if(facePic.isNotEmpty() && backPic.isNotEmpty()) {
                cer_pic_tips.visibility = View.INVISIBLE
            } else {
                cer_pic_tips.visibility = View.VISIBLE
                isSendData = false
            }
            // 个人身份证号码
            if(StringUtils.isId(cer_code_text.text.toString())) {
                cer_code_tips.visibility = View.INVISIBLE
            } else {
                cer_code_tips.visibility = View.VISIBLE
                isSendData = false
            }
            // 个人姓名
            if(cer_name_text.text.toString().isNotEmpty()) {
                cer_name_tips.visibility = View.INVISIBLE
            } else {
                cer_name_tips.visibility = View.VISIBLE
                isSendData = false
            }
            // 性别
            if(sex != null) {
                cer_sex_tips.visibility = View.INVISIBLE
            } else {
                cer_sex_tips.visibility = View.VISIBLE
                isSendData = false
            }
            // 手机号
            if(StringUtils.isPhoneNumber(cer_phone_text.text.toString())) {
                cer_phone_tips.visibility = View.INVISIBLE
            } else {
                cer_phone_tips.visibility = View.VISIBLE
                isSendData = false
            }
            // 企业营业执照照片
            if(entPic.isNotEmpty() && indPic.isNotEmpty()) {
                ent_pic_tips.visibility = View.INVISIBLE
            } else {
                ent_pic_tips.visibility = View.VISIBLE
                isSendData = false
            }
            // 社会统一信用代码
            if(StringUtils.checkNumberAndLetter(cer_credit_code_text.text.toString(), 18)) {
                ent_credit_code_tips.visibility = View.INVISIBLE
            } else {
                ent_credit_code_tips.visibility = View.VISIBLE
                isSendData = false
            }
            // 企业名称
            if(ent_name_text.text.toString().isNotEmpty()) {
                ent_name_tips.visibility = View.INVISIBLE
            } else {
                ent_name_tips.visibility = View.VISIBLE
                isSendData = false
            }
            // 企业地址
            if(ent_address_text.text.toString().isNotEmpty()) {
                ent_address_tips.visibility = View.INVISIBLE
            } else {
                ent_address_tips.visibility = View.VISIBLE
                isSendData = false
            }
            // 企业类型
            if(entType.isNotEmpty()) {
                ent_type_tips.visibility = View.INVISIBLE
            } else {
                ent_type_tips.visibility = View.VISIBLE
                isSendData = false
            }
            // 行业类型
            if(indType.isNotEmpty()) {
                ind_type_tips.visibility = View.INVISIBLE
            } else {
                ind_type_tips.visibility = View.VISIBLE
                isSendData = false
            }
            // Consent is checked like any other field, and a missing consent alone is enough to
            // block navigation.
            if(agreeRule) {
                agree_rule_tips.visibility = View.INVISIBLE
            } else {
                agree_rule_tips.visibility = View.VISIBLE
                isSendData = false
            }

            // The param is built without photos; the four paths are sent as separate intent extras
            // beside the JSON string.
            val param = getParam()

            if (isSendData) {
                val intent = Intent(context, SelectAuthVehicleActivity::class.java)
                // The receiving activity gets "param" as JSON text and must parse it itself; the
                // photo extras may be local paths or restored URLs.
                IntentUtils.fillIntentArguments(intent, arrayOf("param" to param.toString(), "facePic" to facePic, "backPic" to backPic, "entPic" to entPic, "indPic" to indPic))
                activity?.startActivity(intent)
            }
        }

        ind_example.setOnClickListener{
            ShowImageDialog(requireContext(), R.mipmap.img_ind_example).show()
        }
    }

    /**
     * Keeps the two sex options mutually exclusive by setting one checked and the other unchecked,
     * then records the choice in sex.
     */
    private fun selectSex(selectSex: Boolean) {
        cer_sex_man.setBackgroundResource(if(selectSex) R.mipmap.login_icon_checkbox_checked else R.mipmap.login_icon_checkbox_not)
        cer_sex_woman.setImageResource(if(selectSex) R.mipmap.login_icon_checkbox_not else R.mipmap.login_icon_checkbox_checked)
        sex = selectSex
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_enterprise_certification
    }

    private fun initText() {
        // An empty stored string means no draft exists, so nothing is parsed and the form stays
        // blank.
        val autoInfo = SPUtils.getInstance().getString("entAuthInfo")
        if(autoInfo.isNotEmpty()) {
            pushParam(JSONObject(autoInfo))
        }
    }

    /**
     * Collects the form into the keys that pushParam reads back. hasPic is true only for the
     * onStop draft, so photo paths go into saved drafts but not into the navigation param.
     */
    private fun getParam(hasPic: Boolean = false): JSONObject {
        val param = JSONObject()

        param.put("ownercertid", cer_code_text.text.toString())
        param.put("username", cer_name_text.text.toString())
        // With no gender picked this stores the text "null". On restore it matches neither "M" nor
        // "F", so sex stays null.
        val gender = when(sex) {
            true -> "M"
            false -> "F"
            else -> "null"
        }
        param.put("gender", gender)
        param.put("phoneNum", cer_phone_text.text.toString())
        param.put("licensecode", cer_credit_code_text.text.toString())
        param.put("comname", ent_name_text.text.toString())
        param.put("comaddress", ent_address_text.text.toString())
        param.put("comtype", entType)
        param.put("industryType", indType)

        // The four photo keys are added together; pushParam reads them last, so a draft without
        // them still restores every text field first.
        if(hasPic) {
            param.put("facePic", facePic)
            param.put("backPic", backPic)
            param.put("entPic", entPic)
            param.put("indPic", indPic)
        }

        return param
    }

    /**
     * Fields are filled in a fixed order. With org.json, getString throws when a key is missing,
     * and the empty catch ends the restore at that point, so every field after the missing key
     * keeps its blank state.
     */
    private fun pushParam(info: JSONObject) {
        try {
            val edit = Editable.Factory.getInstance()
            cer_code_text.text = edit?.newEditable(info.getString("ownercertid") ?: "")
            // Moves the cursor to the end of the restored ID number so editing continues after it.
            cer_code_text.setSelection(cer_code_text.text.length)
            cer_name_text.text = edit?.newEditable(info.getString("username") ?: "")
            cer_phone_text.text = edit?.newEditable(info.getString("phoneNum") ?: "")
            cer_credit_code_text.text = edit?.newEditable(info.getString("licensecode") ?: "")
            ent_name_text.text = edit?.newEditable(info.getString("comname") ?: "")
            ent_address_text.text = edit?.newEditable(info.getString("comaddress") ?: "")
            // Any value other than "M" or "F", including "null", leaves both sex boxes unchecked.
            val gender = info.getString("gender")
            if (gender == "M") {
                selectSex(true)
            } else if (gender == "F") {
                selectSex(false)
            }

            val comtype = info.getString("comtype")
            if(comtype.isNotEmpty()) {
                ent_type_text.text = comtype
                ent_type_text.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_333333))
                entType =  comtype
            }
            val industryType = info.getString("industryType")
            if(industryType.isNotEmpty()) {
                ind_type_text.text = industryType
                ind_type_text.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_333333))
                indType =  industryType
            }
            // Glide shows the saved image in the slot, and the path is copied back into the field
            // so the validation sees the photo as present.
            var url = info.getString("facePic")
            if(url.isNotEmpty()) {
                Glide.with(requireContext()).load(url).centerCrop().into(cer_face_pic)
                facePic = url
                cer_face_pic_upload.visibility = View.VISIBLE
            }
            url = info.getString("backPic")
            if(url.isNotEmpty()) {
                Glide.with(requireContext()).load(url).centerCrop().into(cer_back_pic)
                backPic = url
                cer_back_pic_upload.visibility = View.VISIBLE
            }
            url = info.getString("entPic")
            if(url.isNotEmpty()) {
                Glide.with(requireContext()).load(url).centerCrop().into(ent_license_pic)
                entPic = url
                ent_license_pic_upload.visibility = View.VISIBLE
            }
            url = info.getString("indPic")
            if(url.isNotEmpty()) {
                Glide.with(requireContext()).load(url).centerCrop().into(ent_auth_pic)
                indPic = url
                ent_auth_pic_upload.visibility = View.VISIBLE
            }
        } catch (e: Exception) {

        }
    }

    override fun dataObserver() {
        viewModel.entNameData.observe(this, Observer {

        })
    }

    /**
     * Dispatch depends on the tapped label matching one of the two literal strings, so renaming a
     * label here also means changing its when branch.
     */
    private fun showDialog(img:ImageView, block: (LocalMedia) -> Unit) {
        ShowBottomListDialog(requireContext(), listOf("拍照" to R.layout.item_map_navi, "从手机相册选择" to R.layout.item_map_navi), "") { text ->
            when(text) {
                "拍照" -> takePhoto(img, block)
                "从手机相册选择" -> selectPhoto(img, block)
            }
        }.show()
    }

    /**
     * The camera and gallery flows share the same crop (3:2 aspect), compression and single-result
     * handling; only openCamera versus openGallery differs.
     */
    private fun takePhoto(img:ImageView, block: (LocalMedia) -> Unit) {
        PictureSelector.create(this)
            .openCamera(PictureMimeType.ofImage())
            .imageEngine(
                GlideEngine.createGlideEngine()
            )
            .isEnableCrop(true)
            .selectionMode(1)
            .isCompress(true)
            .minimumCompressSize(500)
            .isCropDragSmoothToCenter(true)
            .withAspectRatio(3, 2)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>?) {

                    // The slot's callback runs first to store compressPath, and then the same path
                    // is drawn into the ImageView; compressPath is filled because isCompress(true)
                    // is set.
                    result?.get(0)?.let {
                        block.invoke(it)
                        Glide.with(requireContext()).load(it.compressPath).centerCrop().into(img)
                    }
                }

                override fun onCancel() {

                }
            })
    }

    private fun selectPhoto(img:ImageView, block: (LocalMedia) -> Unit) {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(
                GlideEngine.createGlideEngine()
            )
            .isEnableCrop(true)
            .selectionMode(1)
            .isCompress(true)
            .minimumCompressSize(500)
            .isCropDragSmoothToCenter(true)
            .withAspectRatio(3, 2)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>?) {

                    result?.get(0)?.let {
                        block.invoke(it)
                        Glide.with(requireContext()).load(it.compressPath).centerCrop().into(img)
                    }
                }

                override fun onCancel() {

                }
            })
    }

    /**
     * The R.string.ent_rule text is inserted into the personal_rule_text format, and its position
     * in the result sets where the clickable span starts and ends.
     */
    private fun initRuleText() {
        val btn = requireContext().resources.getString(R.string.ent_rule)
        val text = requireContext().resources.getString(R.string.personal_rule_text, btn)
        // Finds where the inserted link text begins, so the span covers only that part, for
        // example characters start to start plus btn.length.
        val start = text.indexOf(btn)
        val span = SpannableStringBuilder(text)
        span.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The cast requires the host activity to be an AppCompatActivity; the local asset
                // page opens with an empty third argument.
                WebActivity.launchForResult(context as AppCompatActivity, "file:///android_asset/webpage/persionalInfoProtocal.html", "")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(requireContext(), R.color.color_004679)
                ds.isUnderlineText = false
            }
        }, start, start + btn.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Without LinkMovementMethod, the TextView would draw the span but not pass taps to its
        // onClick.
        this.agree_rule_text.movementMethod = LinkMovementMethod.getInstance()
        this.agree_rule_text.text = span
    }

    override fun onStop() {
        // The draft is written before super.onStop while the views still exist, since getParam
        // reads them; it includes the photo paths so pushParam can redraw them.
        SPUtils.getInstance().put("entAuthInfo", getParam(true).toString())
        super.onStop()
    }
}
