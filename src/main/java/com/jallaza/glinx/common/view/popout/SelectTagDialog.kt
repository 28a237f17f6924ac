/*
 * Bottom-sheet list of tag strings, three fifths of the screen tall. Tapping a tag closes the
 * dialog and passes the tag to onSelect, while the close button only closes it.
 */
package com.jallaza.glinx.common.view.popout

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cx.mvvm.mvvm.IMvmView
import com.jallaza.glinx.R
import com.jallaza.glinx.common.view.adapter.SelectTagAdapter

class SelectTagDialog(context: Context, tagList: MutableList<String>, onSelect: (String) -> Unit) : Dialog(context), IMvmView {

    /**
     * Declared before the init block, so it is built before init attaches it to the list. The
     * dialog is dismissed before onSelect runs.
     */
    private val adapter = SelectTagAdapter(context, tagList) {
        dismiss()
        onSelect(it)
    }

    init {
        setContentView(R.layout.dialog_tag_list)
        window?.setLayout(context.resources.displayMetrics.widthPixels, context.resources.displayMetrics.heightPixels * 3 / 5)
        window?.setGravity(Gravity.BOTTOM)
        window?.setBackgroundDrawableResource(R.drawable.bg_bottom_dialog)
        findViewById<ImageView>(R.id.close_btn).setOnClickListener { dismiss() }
        findViewById<RecyclerView>(R.id.tag_list).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.tag_list).adapter = adapter
    }

}
