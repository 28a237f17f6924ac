/*
 * Shows an outcome screen whose title, tips, content text and image are chosen from the integer
 * type in the launch extras, and reports back through the activity result when closed. Types 1 and
 * 3 are success screens, and type 2 is a failure screen that can include an errorMessage extra.
 * Any other type leaves every text empty and sets no image. Both the on-screen back button and
 * system back go through onBackPressed, which maps the type to a result code.
 */
package com.jallaza.glinx.vehicle.ui

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import com.jallaza.glinx.R
import com.jallaza.glinx.databinding.ActivityResultBinding
import com.jallaza.glinx.extension.setOnClickWithTimeInterval

class ResultActivity : AppCompatActivity() {

    private lateinit var dataBinding: ActivityResultBinding

    private var type: Int = 0
    /**
     * Stays empty when the extra is missing or reading it throws, and becomes null if the extra
     * holds null.
     */
    private var errorMessage: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_result)


        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        intent.extras?.let {
            if (it.containsKey("type")) {
                type = it.getInt("type")
            }

            if (it.containsKey("errorMessage")) {
                try {
                    errorMessage = it.getString("errorMessage")
                } catch (ex: Exception) {

                }
            }
        }

        var title = ""
        var tips = ""
        var stringInfo = ""
        // The success image is the default; only type 2 switches to the fail image.
        var resultImage = R.mipmap.img_success_result

        when (type) {
            1 -> {
                title = resources.getString(R.string.result_title)
                tips = resources.getString(R.string.result_success_1)
                stringInfo = resources.getString(R.string.result_success_1_content)
            }
            2 -> {
                title = resources.getString(R.string.result_title)
                tips = resources.getString(R.string.result_fail_2)
                // Example: an errorMessage of "timeout" is passed into the
                // result_fail_2_content_error format string, while null or "" uses the default
                // text instead.
                stringInfo = if (errorMessage.isNullOrEmpty()) {
                    resources.getString(R.string.result_fail_2_content_default)

                } else {
                    String.format(
                        resources.getString(R.string.result_fail_2_content_error),
                        errorMessage
                    )
                }

                resultImage = R.mipmap.img_fail_result
            }
            3 -> {
                title = resources.getString(R.string.result_title)
                tips = resources.getString(R.string.result_success_1)
                stringInfo = resources.getString(R.string.ent_auth_success)
            }
            else -> resultImage = 0
        }

        dataBinding.btTitle.setTitleText(title)
        dataBinding.tvResultTitle.text = tips
        val telphone = resources.getString(R.string.default_telphone)

        dataBinding.run {
            tvResultContent.text = stringInfo
            // resultImage is 0 for unknown types, so this check skips setting any drawable and the
            // layout's own image stays.
            if (resultImage > 0) {
                ivResult.setImageDrawable(resources.getDrawable(resultImage))
            }
        }

        dataBinding.btnBack.let {
            // Uses the time-interval click extension rather than a plain listener; both back paths
            // end in onBackPressed, so a result code is set either way.
            it.setOnClickWithTimeInterval {
                onBackPressed()
            }
        }

    }

    override fun onBackPressed() {
        // The caller sees 1002 for success types 1 and 3, and 1001 for type 2 or any other value.
        setResult(if (type == 1 || type == 3) {
            1002
        } else {
            1001
        })
        finish()
    }
}
