/*
 * Shows a selectable list of vehicles in a RecyclerView, followed by one extra row: an empty-state
 * view when there are no vehicles, or a "no more" footer otherwise. setNewData replaces the list,
 * selectBondElectronicFence marks matching VINs, and getSelectedVins reads the marks back.
 * Selection lives in each WarningCar's isSelected flag. The vehicle row holder reads that flag
 * when it binds and writes it when the row or checkbox is tapped. getItemViewType picks the row
 * kind, onCreateViewHolder inflates the matching layout, and only the vehicle holder puts data on
 * screen.
 */
package com.jallaza.glinx.vehicle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jallaza.glinx.R
import com.jallaza.glinx.vehicle.data.response.WarningCar

class CarWarningAdapter(private val context: Context) :
    RecyclerView.Adapter<CarWarningAdapter.CarWarningViewHolder>() {

    /**
     * View-type ids returned by getItemViewType and matched in onCreateViewHolder; each must
     * differ from the others.
     */
    private var itemView = 0
    private val emptyView = 1
    private val noMoreView = 100

    /**
     * The adapter owns this list; setNewData copies the caller's elements into it rather than
     * keeping the caller's list.
     */
    private val mData: ArrayList<WarningCar> = ArrayList()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarWarningViewHolder {
        return if (viewType == itemView) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_car_warning, parent, false)
            ElectronicFenceCarWarningViewHolder(view)
        } else if (viewType == emptyView) {
            val view = LayoutInflater.from(context).inflate(R.layout.electronic_fence_empty, parent, false)
            EmptyViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_electronic_fence_no_more, parent, false)
            NoMoreViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: CarWarningViewHolder, position: Int) {
        if (holder is ElectronicFenceCarWarningViewHolder) {
            // The trailing extra row never reaches mData, so this guard keeps the lookup inside
            // the list.
            if (position < mData.size) {
                val item = mData[position]
                holder.show(item)
            }
        }
    }

    /**
     * One row more than the data: 3 cars give 4 rows, and no cars give 1 row, the empty view.
     */
    override fun getItemCount(): Int {
        return mData.size + 1
    }

    /**
     * With 3 cars, positions 0–2 map to itemView and position 3 maps to noMoreView; with 0 cars,
     * position 0 maps to emptyView.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            mData.size == 0 -> emptyView
            mData.size > 0 && position == mData.size -> noMoreView
            else -> itemView
        }
    }


    /**
     * Passing null clears the list.
     */
    fun setNewData(dataSets: List<WarningCar>?) {
        // Clearing first means a null argument leaves an empty list, which getItemViewType then
        // shows as the empty row.
        mData.clear()
        dataSets?.let {
            mData.addAll(it)
        }
        notifyDataSetChanged()
    }

    /**
     * Only ever sets flags to true, so earlier selections stay; a null list marks nothing but
     * still refreshes every row.
     */
    fun selectBondElectronicFence(vins: List<String>?) {
        vins?.let {
            for (vin in it) {
                for (car in mData) {
                    if (car.vin == vin) {
                        car.isSelected = true
                    }
                }
            }
        }

        notifyDataSetChanged()
    }

    /**
     * VINs come back in list order, one for each selected car.
     */
    fun getSelectedVins(): List<String> {
        val result = ArrayList<String>()
        for (car in mData) {
            if (car.isSelected) {
                result.add(car.vin)
            }
        }

        return result
    }

    /**
     * indexOf returns -1 when no equal element is present, so nothing is refreshed; the item
     * itself is not changed here.
     */
    fun updateItemAddress(item: WarningCar) {
        val pos = mData.indexOf(item)
        if (pos in 0 until mData.size) {
            notifyItemChanged(pos)
        }
    }

    /**
     * A shared base type lets one adapter hold the vehicle, empty and footer holders.
     */
    abstract class CarWarningViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun show(item: WarningCar?)
    }


    class EmptyViewHolder(itemView: View) : CarWarningViewHolder(itemView) {
        override fun show(item: WarningCar?) {
        }
    }

    class NoMoreViewHolder(itemView: View) : CarWarningViewHolder(itemView) {
        override fun show(item: WarningCar?) {
        }
    }

    class ElectronicFenceCarWarningViewHolder(itemView: View) : CarWarningViewHolder(itemView) {
        private val clWarningCar = itemView.findViewById<ConstraintLayout>(R.id.clWarningCar)
        private val tvCarLicenseNo = itemView.findViewById<TextView>(R.id.tvCarLicenseNo)
        private val tvCarDriver = itemView.findViewById<TextView>(R.id.tvCarDriver)
        private val tvCarAddress = itemView.findViewById<TextView>(R.id.tvCarAddress)
        private val ivStatus = itemView.findViewById<ImageView>(R.id.ivStatus)
        private val cbCarWarning = itemView.findViewById<CheckBox>(R.id.cbCarWarning)
        private val ivLocate = itemView.findViewById<ImageView>(com.jallaza.hualing.R.id.ivLocate)
        private var context: Context = itemView.context

        /**
         * A null item leaves the row's views as they were.
         */
        override fun show(item: WarningCar?) {
            item?.let {
                if (it.carPlate.isNullOrEmpty()) {
                    tvCarLicenseNo.text = "--"
                } else {
                    tvCarLicenseNo.text = it.carPlate
                }
                if (it.driver.isNullOrEmpty()) {
                    tvCarDriver.text = "--"
                } else {
                    tvCarDriver.text = it.driver
                }
                if (it.address.isNullOrEmpty()) {
                    tvCarAddress.text = "--"
                } else {
                    tvCarAddress.text = it.address
                }
                // Only the value ONLINE shows the online icon; every other value shows the offline
                // icon.
                if (it.online == ONLINE) {
                    Glide.with(context).load(R.mipmap.ic_online).into(ivStatus)
                } else {
                    Glide.with(context).load(R.mipmap.ic_offline).into(ivStatus)
                }
                // Holders are recycled, so the selection state is restored from the item on every
                // bind.
                onSelected(it.isSelected)
                // By the time the click fires, the checkbox has already toggled itself, so its new
                // state is copied to the background and the item.
                cbCarWarning.setOnClickListener {
                    onSelected(cbCarWarning.isChecked)
                    item.isSelected = cbCarWarning.isChecked
                }
                // A tap on the row flips the checkbox by hand, then applies the same updates as a
                // checkbox tap.
                clWarningCar.setOnClickListener {
                    cbCarWarning.isChecked = !cbCarWarning.isChecked
                    onSelected(cbCarWarning.isChecked)
                    item.isSelected = cbCarWarning.isChecked
                }
            }
        }

        /**
         * Keeps the row background and the checkbox state in step for the given selection.
         */
        private fun onSelected(isSelected: Boolean) {
            if (isSelected) {
                clWarningCar.background = context.resources.getDrawable(R.mipmap.bg_car_warning_selected)
            } else {
                clWarningCar.background = context.resources.getDrawable(R.mipmap.bg_car_warning_not_selected)
            }
            cbCarWarning.isChecked = isSelected
        }
    }
}

/**
 * Compared against WarningCar.online when choosing the status icon.
 */
val ONLINE = 1
val OFFLINE = 0
