/*
 * Fetches vehicle details and the type id for one VIN concurrently, then merges the image URL and
 * the parsed type id into one CarDetailRsp and posts it to carDetail.
 */
package com.jallaza.glinx.vehicle.vm

import com.blankj.utilcode.util.GsonUtils
import com.jallaza.glinx.vehicle.data.response.CarDetailRsp
import com.jallaza.glinx.vehicle.data.response.TypeIdRsp
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

suspend fun CarListViewModel.loadCarDetail(vin: String) {
    coroutineScope {
        // Details and type id are requested in parallel
        val jsonObject = JSONObject()
        jsonObject.put("vin", vin + "")
        val paramBodyDetails = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString())
        val detailsDeffer = async {
            getCarDetailAsyncDetails(paramBodyDetails)
        }
        val jsonObject2 = JSONObject()
        jsonObject2.put("vin", vin + "")
        val paramBodyTypeIdInfo = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject2.toString())
        val typeDeffer = async {
            getCarDetailAsyncTypeIdInfo(paramBodyTypeIdInfo)
        }
        // Both awaits finish before getCompleted is read; if either request throws, coroutineScope
        // cancels the other and rethrows, so carDetail is not updated.
        detailsDeffer.await()
        typeDeffer.await()

        val d1 = detailsDeffer.getCompleted()
        val d2 = typeDeffer.getCompleted()

        val carDetailRsp = CarDetailRsp()
        // A field stays unset when its response has no data.
        d1.data?.run {
            carDetailRsp.imageUrl = d1.data?.imageUrl
        }
        d2.data?.run {
            // The type id response carries its data as a JSON string, which is parsed here into
            // TypeIdRsp.
            val typeIdRsp = GsonUtils.fromJson(d2.data, TypeIdRsp::class.java)
            carDetailRsp.typeId = typeIdRsp.typeId
        }
        carDetail.value = carDetailRsp
    }
}
