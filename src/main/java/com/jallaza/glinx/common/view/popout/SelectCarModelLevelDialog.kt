/*
 * A bottom sheet that walks the user through up to three nested levels of car model data. The
 * adapter is refilled at each step: first with carMode.data, then with the children of whatever
 * item was tapped. The fields levelOne, levelTwo and levelThere record the picks in order, and the
 * first null one decides which header the next tap fills. Tapping the first or second header rolls
 * the choice back to that level. The pick logic lives in the listener that setOnClick installs;
 * once a picked item has null children, the dialog closes and passes that item to the callback.
 */
package com.jallaza.glinx.common.view.popout

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cx.mvvm.mvvm.IMvmView
import com.jallaza.glinx.R
import com.jallaza.glinx.carservice.data.CarModelLevelBrandCarRsp
import com.jallaza.glinx.common.view.adapter.SelectCarModeAdapter

class SelectCarModelLevelDialog(context: Context, carMode: CarModelLevelBrandCarRsp) : Dialog(context), IMvmView {
    private val adapter = SelectCarModeAdapter(context)
    /**
     * Picks made so far, filled strictly in order; a later field is set only while the earlier
     * ones are non-null, so the first null field marks the level being chosen.
     */
    private var levelOne: CarModelLevelBrandCarRsp.Level? = null
    private var levelTwo: CarModelLevelBrandCarRsp.Level? = null
    private var levelThere: CarModelLevelBrandCarRsp.Level? = null

    init {
        setContentView(R.layout.dialog_car_model_level)
        // Full screen width and three fifths of the height; for example, a 2400 px tall display
        // gives a 1440 px tall sheet.
        window?.setLayout(context.resources.displayMetrics.widthPixels,context.resources.displayMetrics.heightPixels*3/5)
        window?.setGravity(Gravity.BOTTOM)
        window?.setBackgroundDrawableResource(R.drawable.bg_bottom_dialog)

        initObserve()
        findViewById<ImageView>(R.id.close_btn).setOnClickListener {
            dismiss()
        }

        findViewById<RecyclerView>(R.id.topic_list).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.topic_list).adapter = adapter

        // Top-level entries; if data is null the list starts empty.
        carMode.data?.let { adapter.addItem(it) }

        // Resets to the top level: reloads carMode.data, clears levelOne and levelTwo, and hides
        // the second and third headers so the next tap fills level one again.
        findViewById<TextView>(R.id.level_One).setOnClickListener {
            adapter.clearItem()
            carMode.data?.let { it1 -> adapter.addItem(it1) }
            adapter.notifyDataSetChanged()
            findViewById<TextView>(R.id.level_There).visibility = View.INVISIBLE
            levelTwo = null
            findViewById<TextView>(R.id.level_One).text = "请选择"
            findViewById<TextView>(R.id.level_One).setTextColor(context.resources.getColor(R.color.blue_press))
            findViewById<TextView>(R.id.level_Two).visibility = View.INVISIBLE
            levelOne = null

        }
        // Steps back to choosing the second level: shows levelOne's children again and clears
        // levelTwo and levelThere, while levelOne is kept.
        findViewById<TextView>(R.id.level_Two).setOnClickListener {
            adapter.clearItem()
            levelOne?.children?.let { it1 -> adapter.addItem(it1) }
            adapter.notifyDataSetChanged()

            findViewById<TextView>(R.id.level_Two).text = "请选择"
            findViewById<TextView>(R.id.level_Two).setTextColor(context.resources.getColor(R.color.blue_press))
            levelThere = null
            findViewById<TextView>(R.id.level_There).visibility = View.INVISIBLE
            levelTwo = null
        }
        findViewById<TextView>(R.id.level_There).setOnClickListener {
        }


    }

    private fun initObserve() {


    }

    fun setOnClick(onClick: (CarModelLevelBrandCarRsp.Level) -> Unit): SelectCarModelLevelDialog {
        adapter.setOnClick {
            // Each tap empties the list first; the tapped item's children refill it further down.
            adapter.clearItem()

            if (levelOne == null) {
                levelOne = it
                findViewById<TextView>(R.id.level_One).text = it.motorcycleType
                findViewById<TextView>(R.id.level_One).setTextColor(context.resources.getColor(R.color.black))
                findViewById<TextView>(R.id.level_Two).text = "请选择"
                findViewById<TextView>(R.id.level_Two).setTextColor(context.resources.getColor(R.color.blue_press))
                findViewById<TextView>(R.id.level_Two).visibility = View.VISIBLE
                // The "全部" entry at level one gets parentName set to that same text, while at
                // lower levels it takes the header text of the level above, which holds the
                // parent's motorcycleType.
                if (it.motorcycleType == "全部") {
                    it.parentName = "全部"
                }
            } else if (levelOne != null && levelTwo == null) {
                levelTwo = it
                findViewById<TextView>(R.id.level_Two).text = it.motorcycleType
                findViewById<TextView>(R.id.level_Two).setTextColor(context.resources.getColor(R.color.black))
                findViewById<TextView>(R.id.level_There).text = "请选择"
                findViewById<TextView>(R.id.level_There).setTextColor(context.resources.getColor(R.color.blue_press))
                findViewById<TextView>(R.id.level_There).visibility = View.VISIBLE
                if (it.motorcycleType == "全部") {
                    it.parentName = findViewById<TextView>(R.id.level_One).text.toString()
                }
            } else if (levelOne != null && levelTwo != null && levelThere == null) {
                levelThere = it
                findViewById<TextView>(R.id.level_There).text = it.motorcycleType
                findViewById<TextView>(R.id.level_There).setTextColor(context.resources.getColor(R.color.black))
                if (it.motorcycleType == "全部") {
                    it.parentName = findViewById<TextView>(R.id.level_Two).text.toString()
                }
            }

            // With null children the list stays empty after the clear above.
            it.children?.let { it1 -> adapter.addItem(it1) }
            adapter.notifyDataSetChanged()

            // A null children list marks a leaf at any level, and an empty non-null list does not.
            // The dialog is dismissed before the callback runs.
            if (it.children == null) {

                // 已选到最后一级，关闭并回调
                dismiss()
                onClick(it)
            }
        }

        // Returned for chaining, for example before show().
        return this
    }
}
