/*
 * Wraps a RecyclerView item view and returns its data binding, when present, as whatever binding
 * type a caller asks for.
 */
package com.jallaza.glinx.base

import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 *  @文件名:   BaseViewHolder
 *  @描述：    recyclerView的viewHolder基类
 */
class BaseViewHolder(itemView: View?, viewType: Int) : RecyclerView.ViewHolder(itemView!!) {
    /**
     * Null if the item view has no data binding.
     */
    private val dataBinding = DataBindingUtil.getBinding<ViewDataBinding>(this.itemView)

    fun <T : ViewDataBinding> getViewBinding(bindingClass: Class<T>): T? {
        // A null or mismatched binding yields null rather than a cast failure.
        return if (bindingClass.isInstance(dataBinding))
            dataBinding as T
        else
            null
    }

    inline fun <reified T : ViewDataBinding> getViewBinding(): T? = getViewBinding(T::class.java)
}
