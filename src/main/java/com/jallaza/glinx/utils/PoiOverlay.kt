/*
 * Draws one marker per POI on an optional AMap and can move the camera to fit them; with a null
 * map both operations do nothing. Each marker's title, snippet and icon come from three
 * overridable hooks that take the list index, so subclasses can change appearance without touching
 * placement.
 */
package com.jallaza.glinx.utils

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.PoiItem

/**
 * 在地图上标出一组 POI，并能把镜头移到能看到全部 POI 的范围
 */
open class PoiOverlay(private val aMap: AMap?, private val pois: List<PoiItem>) {

    /**
     * 添加 Marker 到地图中
     */
    open fun addToMap() {
        val map = aMap ?: return
        for (i in pois.indices) {
            // Each marker stores its list index as its object so it can be matched back to
            // pois[i]. Added markers are not tracked, so calling addToMap again adds a second set.
            map.addMarker(getMarkerOptions(i)).setObject(i)
        }
    }

    /**
     * One POI centres the camera on it at zoom 18; several fit their bounds with 100 px padding;
     * none leaves the camera as it is.
     */
    fun zoomToSpan() {
        val map = aMap ?: return
        if (pois.isEmpty()) return
        if (pois.size == 1) {
            val point = pois[0].latLonPoint
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(point.latitude, point.longitude), 18f))
            return
        }
        val builder = LatLngBounds.builder()
        // Example: POIs at (39.9, 116.3) and (40.0, 116.5) give bounds from (39.9, 116.3) to
        // (40.0, 116.5).
        pois.forEach { builder.include(LatLng(it.latLonPoint.latitude, it.latLonPoint.longitude)) }
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100))
    }

    private fun getMarkerOptions(index: Int): MarkerOptions {
        val point = pois[index].latLonPoint
        return MarkerOptions()
            .position(LatLng(point.latitude, point.longitude))
            .title(getTitle(index)).snippet(getSnippet(index))
            .icon(getBitmapDescriptor(index))
    }

    /**
     * 第几个 Marker 的图标；null 时用地图的默认图标
     */
    protected open fun getBitmapDescriptor(index: Int): BitmapDescriptor? {
        return null
    }

    protected open fun getTitle(index: Int): String? {
        return pois[index].title
    }

    protected open fun getSnippet(index: Int): String? {
        return pois[index].snippet
    }
}
