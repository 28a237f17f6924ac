/*
 * Backs a RecyclerView of electronic fences, drawing a circle or city row for each item by
 * fenceType plus one extra trailing row that is an empty page, a no-search-result page or a
 * no-more footer. Three lists hold the state: mData is what is displayed, originalData is a copy
 * of mData taken during a search, and searchResultData holds the latest matches. setNewData
 * replaces the list, appendData adds fences not yet shown by fenceUUID, and searchElectronicFence
 * filters the copy by name and feeds the matches back through setNewData.
 */
package com.jallaza.glinx.vehicle.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jallaza.glinx.R
import com.jallaza.glinx.vehicle.data.DriveWarning
import com.jallaza.glinx.vehicle.data.ElectronicFenceType
import com.jallaza.glinx.vehicle.data.response.ElectronicFenceRsp
import com.jallaza.glinx.widget.ElectronicFenceConfirmDialog

class ElectronicFenceAdapter(private val context: Context) :
    RecyclerView.Adapter<ElectronicFenceAdapter.ElectronicFenceViewHolder>() {


    //原始数据，用户页面内容回调的
    private var mData: ArrayList<ElectronicFenceRsp> = ArrayList()

    //临时的原始数据，用于搜索时的临时存储
    private var originalData: ArrayList<ElectronicFenceRsp> = ArrayList()

    //搜索的结果数据
    private var searchResultData: ArrayList<ElectronicFenceRsp> = ArrayList()

    /**
     * View type codes returned by getItemViewType; emptyView has no branch in onCreateViewHolder
     * and, like the -1 for an unknown fenceType, falls to the empty-page layout.
     */
    private var circleFenceView: Int = 0

    private var cityFenceView: Int = 1

    private var noMoreView: Int = 10

    private var emptyView: Int = 100

    private var noResultView: Int = 101

    private var onItemClickListener: ((Int, ElectronicFenceRsp) -> Unit)? = null

    private var onItemDeleteListener: ((Int, ElectronicFenceRsp) -> Unit)? = null

    /**
     * Checks run in order, so the page states win over the footer. Example: 3 fences give
     * positions 0..2 typed by fenceType and position 3, the extra row from getItemCount, as
     * noMoreView.
     */
    override fun getItemViewType(position: Int): Int {
        Log.d(
            "getItemViewType",
            "originalData size:${originalData.size},mDataSize:${mData.size}"
        )
        return when {
            mData.size == 0 && originalData.size == 0 -> {
                emptyView
            }

            // Only true during a search, since originalData is filled only by
            // searchElectronicFence and cleared by setNewData with another list or by appendData.
            searchResultData.size == 0 && originalData.size > 0 -> {
                noResultView
            }

            mData.size > 0 && position == mData.size -> {
                noMoreView
            }

            mData[position].fenceType == ElectronicFenceType.CircleFence.value -> {
                circleFenceView
            }

            mData[position].fenceType == ElectronicFenceType.CityFence.value -> {
                cityFenceView
            }

            else -> -1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ElectronicFenceViewHolder {
        return when (viewType) {
            circleFenceView -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_circle_electronic_fence, parent, false)
                CircleElectronicFenceViewHolder(view)
            }

            cityFenceView -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_city_electronic_fence, parent, false)
                CityElectronicFenceViewHolder(view)
            }

            noResultView -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.electronic_fence_search_result_empty, parent, false)
                EmptyViewHolder(view)
            }

            noMoreView -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_electronic_fence_no_more, parent, false)
                CityElectronicFenceViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.electronic_fence_search_empty, parent, false)
                EmptyViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: ElectronicFenceViewHolder, position: Int) {
        // Positions at or past mData.size are the trailing page or footer row, which get no data
        // or listeners.
        if (position < mData.size) {
            val item = mData[position]
            if (holder !is NoMoreViewHolder) {
                holder.itemView.setOnClickListener {
                    // Passes the position of this bind call, captured by the lambda, with the
                    // item.
                    onItemClickListener?.invoke(position, item)
                }

                holder.itemView.setOnLongClickListener {
                    //长按
                    val dialog = ElectronicFenceConfirmDialog.Builder(context)
                        .text(context.resources.getString(R.string.electronic_fence_delete_confirm))
                        .create()
                    dialog.show()
                    // Only a true result forwards the row to the delete listener; the adapter
                    // removes nothing itself.
                    dialog.setOnConfirmListener {
                        if (it) {
                            onItemDeleteListener?.invoke(position, item)
                        }
                    }

                    // Returning true consumes the long press, so no click follows it.
                    true
                }
            }

            holder.show(item)
        }

    }

    override fun getItemCount(): Int {

        // The extra trailing row keeps the count at least 1, so an empty list still shows a page.
        return mData.size + 1

    }

    fun setOnItemClickListener(onItemClickListener: ((Int, ElectronicFenceRsp) -> Unit)?) {
        this.onItemClickListener = onItemClickListener
    }

    fun setOnItemDeleteClickListener(onItemDeleteClickListener: ((Int, ElectronicFenceRsp) -> Unit)?) {
        onItemDeleteListener = onItemDeleteClickListener
    }


    /**
     * When searchElectronicFence passes searchResultData itself, the identity check keeps the
     * search lists, since clearing them would also empty the list about to be copied; any other
     * list, or null, ends the search.
     */
    fun setNewData(dataSets: List<ElectronicFenceRsp>?) {
        //首先清除数据，代表全量更新。增量更新直接addAll即可
        mData.clear()
        if (dataSets !== searchResultData) {
            originalData.clear()
            searchResultData.clear()
        }
        Log.d(
            "setNewData",
            "originalData size:${originalData.size},mDataSize:${mData.size}"
        )
        dataSets?.let {
            //直接更新数据
            mData.addAll(it)
        }
        notifyDataSetChanged()

    }

    /**
     * Adds fences whose fenceUUID is not yet in mData and notifies only that range; duplicates
     * within dataSets are all kept, as each is checked against mData only. Example: 5 shown, 3 new
     * gives positions 5..7 and the footer moves to 8. A null list changes nothing.
     */
    fun appendData(dataSets: List<ElectronicFenceRsp>?) {
        val newFenceList = ArrayList<ElectronicFenceRsp>()

        dataSets?.let {
            originalData.clear()
            searchResultData.clear()
            //首先将不存在的电子围栏做数据存储
            for (item in it) {
                //如果该条数据没有存在这个列表，则将该条数据添加到里面
                if (!isExisted(item.fenceUUID)) {
                    newFenceList.add(item)
                    Log.d(
                        "appendData",
                        "newFence:${item.name}"
                    )
                }
            }


            //被添加的最新列表的起始位置
            val startPos = mData.size

            mData.addAll(newFenceList)
            //刷新从该位置开始新的子项
            notifyItemRangeInserted(startPos, newFenceList.size)
        }
    }


    /**
     * Linear scan of mData, repeated for every item passed to appendData.
     */
    private fun isExisted(fenceUUId: String): Boolean {
        for (item in mData) {
            if (item.fenceUUID == fenceUUId) {
                return true
            }
        }

        return false
    }

    //将搜索的数据填入
    fun searchElectronicFence(keyword: String) {
        Log.d("searchElectronicFence", "searchElectronicFence keyword:$keyword")
        searchResultData.clear()
        // The copy is taken only on the first search, so later searches filter the full list, not
        // earlier results; matching is a case-sensitive substring test on name, and an empty
        // keyword matches all. Example: copy [Home, Office] with keyword Ho shows Home and the
        // footer.
        if (originalData.isEmpty()) originalData.addAll(mData)
        for (rsp in originalData) {
            if (rsp.name.contains(keyword)) {
                searchResultData.add(rsp)
            }
        }


        // An empty result leaves mData empty while originalData is not, so getItemViewType shows
        // the no-result page.
        setNewData(searchResultData)
    }

    /**
     * Each row type binds one fence in show; the page and footer holders ignore it.
     */
    abstract class ElectronicFenceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun show(item: ElectronicFenceRsp?)
    }

    class CircleElectronicFenceViewHolder(itemView: View) :
        ElectronicFenceViewHolder(itemView) {

        private val tvFenceName = itemView.findViewById<TextView>(R.id.tvFenceName)
        private val tvAddress = itemView.findViewById<TextView>(com.jallaza.hualing.R.id.tvFenceAddress)
        private val tvFenceRange = itemView.findViewById<TextView>(R.id.tvFenceRange)
        private val tvDriveWarning = itemView.findViewById<TextView>(com.jallaza.hualing.R.id.tvCityFenceDriveWarning)

        override fun show(item: ElectronicFenceRsp?) {
            item?.let {
                tvFenceName.text = it.name
                tvAddress.text = it.shape?.circleCenter?.address
                // Radius divided by 1000 and truncated: 2500 gives 2km, anything under 1000 gives
                // 0km, and a missing shape or radius also shows 0km.
                val km = it.shape?.circleRadius?.div(1000)?.toInt() ?: 0

                tvFenceRange.text = "${km}km"
                tvDriveWarning.text = DriveWarning.getTextByCode(it.alarmType)
            }


        }

    }

    class CityElectronicFenceViewHolder(itemView: View) :
        ElectronicFenceViewHolder(itemView) {

        private val tvFenceName = itemView.findViewById<TextView>(R.id.tvFenceName)
        private val tvAddress = itemView.findViewById<TextView>(com.jallaza.hualing.R.id.tvFenceAddress)
        private val tvDriveWarning = itemView.findViewById<TextView>(com.jallaza.hualing.R.id.tvCityFenceDriveWarning)

        override fun show(item: ElectronicFenceRsp?) {
            item?.let {
                tvFenceName.text = it.name
                // Province name followed by the city name, which is dropped when null or empty;
                // without districtBean the address text is not set.
                it.shape?.districtBean?.let { district ->
                    val cityName = district.cityName
                    tvAddress.text =
                        "${district.provinceName}${if (cityName.isNullOrEmpty()) "" else cityName}"
                }

                tvDriveWarning.text = DriveWarning.getTextByCode(it.alarmType)
            }


        }

    }

    class EmptyViewHolder(itemView: View) :
        ElectronicFenceViewHolder(itemView) {
        override fun show(item: ElectronicFenceRsp?) {
        }
    }

    class NoMoreViewHolder(itemView: View) :
        ElectronicFenceViewHolder(itemView) {
        override fun show(item: ElectronicFenceRsp?) {
        }
    }


}
