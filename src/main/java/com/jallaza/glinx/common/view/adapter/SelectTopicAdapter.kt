/*
 * Holds a growing list of topic rows for a paged list. addItem appends one item or a batch,
 * clearItem empties the list, and addLoadEnd appends a closing row marked by id -1. Binding splits
 * on that id: topic rows send taps to click or createClick, while the closing row is drawn as
 * centred grey text with no actions. Both callbacks do nothing until setOnClick, setOnCreate or
 * direct assignment replaces them.
 */
package com.jallaza.glinx.common.view.adapter

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jallaza.glinx.R
import com.jallaza.glinx.common.view.data.response.SelectTopicRsp.SelectTopicItem

class SelectTopicAdapter(val context: Context): RecyclerView.Adapter<SelectTopicAdapter.ViewHolder>(){

    private val data = mutableListOf<SelectTopicItem>()

    var click:(SelectTopicItem)-> Unit = {}

    var createClick:(SelectTopicItem)-> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_select_topic, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The id -1 row is the one addLoadEnd appends; its listeners are cleared because a
        // recycled holder may still carry a topic row's listeners.
        if (data[position].id == -1) {
            holder.titleText.text = data[position].name
            holder.titleText.setTextColor(Color.rgb(153,153,153))
            holder.titleText.gravity = Gravity.CENTER
            holder.topicHot.visibility = View.GONE
            holder.bottomLine.visibility = View.GONE
            holder.createBtn.visibility = View.GONE
            holder.btn.setOnClickListener(null)
            holder.createBtn.setOnClickListener(null)
        } else {
            // Gravity and colour are set again here because a holder last bound to the id -1 row
            // would otherwise keep its centred grey styling.
            holder.titleText.gravity = Gravity.START
            holder.titleText.setTextColor(Color.rgb(51,51,51))
            holder.titleText.text = context.resources.getString(R.string.topic_name, data[position].name)
            // Only hot == 1 shows the hot icon, and an isNew item hides it again just below.
            holder.topicHot.visibility = if (data[position].hot == 1) View.VISIBLE else View.GONE
            holder.btn.setOnClickListener {
                click(data[position])
            }
            holder.createBtn.setOnClickListener {
                createClick(data[position])
            }
            // New topics show the create button in place of the hot icon; other topics hide the
            // button so a recycled holder does not keep it.
            if (data[position].isNew) {
                holder.topicHot.visibility = View.GONE
                holder.createBtn.visibility = View.VISIBLE
            } else {
                holder.createBtn.visibility = View.GONE
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun addItem(item: List<SelectTopicItem>){
        notifyItemRangeInserted(data.size, item.size)
        data.addAll(item)
    }
    fun clearItem(){
        notifyItemRangeRemoved(0, data.size)
        data.clear()
    }
    fun addItem(item: SelectTopicItem){
        notifyItemInserted(data.size)
        data.add(item)

    }

    fun addLoadEnd(){
        addItem(SelectTopicItem(id = -1, name = "已加载全部"))
    }

    fun setOnClick(onClick:(SelectTopicItem)-> Unit){
        click = onClick
    }
    fun setOnCreate(onCreate:(SelectTopicItem)-> Unit){
        createClick = onCreate
    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val btn: View = itemView.findViewById(R.id.topic_view)
        val titleText: TextView = itemView.findViewById(R.id.topic_title)
        val topicHot: ImageView = itemView.findViewById(R.id.topic_hot_img)
        var createBtn: TextView = itemView.findViewById(R.id.create_topic_btn)
        var bottomLine: View = itemView.findViewById(R.id.bottomLine)
    }

}
