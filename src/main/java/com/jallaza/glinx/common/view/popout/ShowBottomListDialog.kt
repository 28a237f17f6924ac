/*
 * Shows a bottom sheet listing one row per data pair. Each row is inflated from the layout id in
 * second, and first is written into its title view. Tapping a row passes first to block and
 * dismisses the dialog. Dividers separate the rows, the title line hides itself when the title is
 * empty, and the cancel button only dismisses.
 */
package com.jallaza.glinx.common.view.popout

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.SizeUtils
import com.jallaza.glinx.R

class ShowBottomListDialog(context: Context, data: List<Pair<String, Int>>, title: String, block: (select: String) -> Unit) : Dialog(context) {
    private var gaoDe: () -> Unit = {}

    init {
        setContentView(R.layout.dialog_map_navi)
        window?.setLayout(context.resources.displayMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
        window?.setBackgroundDrawableResource(R.drawable.bg_bottom_dialog)
        initView()
        findViewById<TextView>(R.id.dialog_map_text).visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.dialog_map_text).text = title
        data.forEachIndexed { index, pair ->
            val item = LayoutInflater.from(context).inflate(pair.second, findViewById<LinearLayout>(R.id.dialog_list_view), false)
            // A row layout with no R.id.title view makes this line throw. The exception is
            // swallowed and the row shows its inflated content unchanged.
            try {
                item.findViewById<TextView>(R.id.title).text = pair.first
            } catch (e: Exception) {
            }
            val view = View(context)
            // Each divider is a 1dp high, full-width plain View.
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(1f))
            item.setOnClickListener {
                block(pair.first)
                dismiss()
            }
            view.setBackgroundResource(R.color.color_e7e7e7)
            // With no title, the first row gets no divider, so no line sits at the top. With a
            // title, a divider also separates the title from the first row.
            if (index != 0 || title.isNotEmpty()) {
                findViewById<LinearLayout>(R.id.dialog_list_view).addView(view)
            }
            findViewById<LinearLayout>(R.id.dialog_list_view).addView(item)
        }
    }

    private fun initView() {
        findViewById<TextView>(R.id.dialog_cancel).setOnClickListener {
            dismiss()
        }
    }
}
