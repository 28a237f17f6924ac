/*
 * Forwards each call to ServiceFactory.apiService and returns its BaseResponse as is; every method
 * suspends, so callers need a coroutine. Station queries pass their RequestBody through unchanged,
 * while the car-model and tag lookups take no body. The class holds no state, so calls need no
 * particular order.
 */
package com.jallaza.glinx.carservice.data

import com.jallaza.glinx.common.api.ServiceFactory
import com.jallaza.glinx.common.data.BaseResponse
import okhttp3.RequestBody

class CarServiceRepository {

    suspend fun carServiceNearest(param: RequestBody): BaseResponse<CarServiceNearestRsp> {
        return ServiceFactory.apiService.carServiceNearest(param)
    }

    suspend fun carServiceList(param: RequestBody): BaseResponse<CarServiceListRsp> {
        return ServiceFactory.apiService.carServiceList(param)
    }

    suspend fun getAbleCarModelLevelBrandCar(): BaseResponse<CarModelLevelBrandCarRsp> {
        return ServiceFactory.apiService.getAbleCarModelLevelBrandCar()
    }

    suspend fun getTags(): BaseResponse<List<String>> {
        return ServiceFactory.apiService.getTagList()
    }

    suspend fun carServiceDetail(param: RequestBody): BaseResponse<CarServiceDetailRsp> {
        return ServiceFactory.apiService.carServiceDetail(param)
    }

    suspend fun manageStoreList(param: RequestBody): BaseResponse<CarServiceOperatorRsp> {
        return ServiceFactory.apiService.manageStoreList(param)
    }

    /**
     * Returns the same type as carServiceDetail, but through the manageStoreDetail endpoint.
     */
    suspend fun manageStoreDetails(param: RequestBody): BaseResponse<CarServiceDetailRsp> {
        return ServiceFactory.apiService.manageStoreDetail(param)
    }
}
