/*
 * Shows a centred dialog, four fifths of the screen wide, that lists error strings above a confirm
 * button. The setters only store the list and the callback and return the dialog for chaining.
 * show builds the list and wires the button from whatever was stored, so the setters must run
 * before show.
 */
package com.jallaza.glinx.common.view.popout

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jallaza.glinx.R
import com.jallaza.glinx.common.view.adapter.UpdateErrorAdapter

class UpdateErrorDialog(private val activity: Activity) : Dialog(activity) {
    private var data: List<String>? = null
    private var onConfirm: () -> Unit = {}

    init {
        setContentView(R.layout.dialog_update_error)
        window?.setLayout(activity.resources.displayMetrics.widthPixels * 4 / 5, WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        window?.setBackgroundDrawableResource(R.drawable.bg_dialog_inset)
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.update_tips_list).layoutManager =
            LinearLayoutManager(activity)
        // A null error list is shown as an empty list.
        findViewById<RecyclerView>(R.id.update_tips_list).adapter =
            UpdateErrorAdapter(data ?: listOf())
        // Confirm runs the stored callback, which does nothing by default, and then dismisses the
        // dialog.
        findViewById<TextView>(R.id.update_confirm).setOnClickListener {
            onConfirm()
            dismiss()
        }
    }

    fun setErrorList(errorList: List<String>?): UpdateErrorDialog {
        data = errorList
        return this
    }

    fun setOnConfirm(block: () -> Unit): UpdateErrorDialog {
        onConfirm = block
        return this
    }

    override fun show() {
        initView()
        super.show()
    }
}
