/*
 * Serves a fixed list to the wheel picker. indexOf returns -1 for an absent item, and getItem
 * throws for an index outside 0 until size.
 */
package com.jallaza.glinx.vehicle.adapter

import com.contrarywind.adapter.WheelAdapter

/**
 * 滚轮选择器的列表数据
 */
class ArrayWheelAdapter<T>(private val items: List<T>) : WheelAdapter<T> {

    override fun getItemsCount(): Int = items.size

    override fun getItem(index: Int): T = items[index]

    override fun indexOf(o: T): Int = items.indexOf(o)
}
