/*
 * Wraps vehicle endpoints of ServiceFactory.apiService in suspend functions, each passing its
 * token and request body, or uuid, straight through and returning the BaseResponse as received. It
 * keeps no state and does no mapping or error handling, so callers must run these calls inside a
 * coroutine and read the status and data from each response themselves.
 */
package com.jallaza.glinx.vehicle.data

import com.jallaza.glinx.common.api.ServiceFactory
import com.jallaza.glinx.common.data.BaseResponse
import com.jallaza.glinx.vehicle.data.response.CarCount
import com.jallaza.glinx.vehicle.data.response.CarDetails
import com.jallaza.glinx.vehicle.data.response.CarFleetInfo
import com.jallaza.glinx.vehicle.data.response.CarFleetVehicleInfo
import com.jallaza.glinx.vehicle.data.response.CarListRsp
import okhttp3.RequestBody

//获取车列表
class CarListRepository {
    /**
     * Returns the vehicles as an ArrayList; any filtering or paging comes only from what the
     * caller put in the body.
     */
    suspend fun carList(token: String, body: RequestBody): BaseResponse<ArrayList<CarListRsp>> =
        ServiceFactory.apiService.carList(token, body)

    /**
     * Response data is typed Any, so only the response envelope carries a usable result.
     */
    suspend fun bindCar(token: String, body: RequestBody): BaseResponse<Any> =
        ServiceFactory.apiService.bindCar(token, body)

    /**
     * Each entry pairs a driver with a vin and userId, all nullable, so callers must handle null
     * values.
     */
    suspend fun getDriver(token: String, body: RequestBody): BaseResponse<List<CarDriverRepository>> =
        ServiceFactory.apiService.getDriver(token, body)

    //车辆信息保存（添加/编辑各项信息）
    suspend fun vehicleSave(token: String, body: RequestBody): BaseResponse<String> =
        ServiceFactory.apiService.vehicleSave(token, body)

    //车辆情况统计
    suspend fun vehicleCount(token: String, body: RequestBody): BaseResponse<CarCount> =
        ServiceFactory.apiService.vehicleCount(token, body)

    //车辆详情查看
    suspend fun vehicleDetails(token: String, body: RequestBody): BaseResponse<CarDetails> =
        ServiceFactory.apiService.vehicleDetails(token, body)

    /**
     * The result comes back as a plain String with no parsing here.
     */
    suspend fun vehicleTypeId(token: String, body: RequestBody): BaseResponse<String> =
        ServiceFactory.apiService.vehicleTypeId(token, body)

    //驾驶员车辆详情
    suspend fun vehicleInfo(token: String, body: RequestBody): BaseResponse<MutableList<CarFleetVehicleInfo>> =
        ServiceFactory.apiService.vehicleInfo(token, body)

    //车管家车队信息
    suspend fun getFleetInfo(token: String, uuid: String): BaseResponse<List<CarFleetInfo>> =
        ServiceFactory.apiService.getFleetInfo(token, uuid)

}
