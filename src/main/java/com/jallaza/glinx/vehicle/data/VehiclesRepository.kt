/*
 * Wraps the vehicle and electronic-fence endpoints as suspend functions. Each one is a single
 * pass-through to either ServiceFactory.apiService or ServiceFactory.electronicFenceService. All
 * methods except vehiclesConditions and amapAddress read the session token from the default
 * SPUtils store under "token" at call time and pass it as the first argument. A token saved or
 * replaced before a call therefore applies to that same call. The class holds no state and catches
 * nothing, so any failure thrown by a service call reaches the caller unchanged.
 */
package com.jallaza.glinx.vehicle.data

import com.blankj.utilcode.util.SPUtils
import com.jallaza.glinx.common.api.ServiceFactory
import com.jallaza.glinx.common.data.BaseResponse
import com.jallaza.glinx.vehicle.data.response.BindCarRsp
import com.jallaza.glinx.vehicle.data.response.BondElectronicFenceRsp
import com.jallaza.glinx.vehicle.data.response.ConfigVehicleRsp
import com.jallaza.glinx.vehicle.data.response.ElectronicFenceListRsp
import com.jallaza.glinx.vehicle.data.response.QueryUpgradeRsp
import com.jallaza.glinx.vehicle.data.response.RealNameStatusRsp
import com.jallaza.glinx.vehicle.data.response.SaveElectronicFenceRsp
import com.jallaza.glinx.vehicle.data.response.VehicleAddressRsp
import com.jallaza.glinx.vehicle.data.response.VehicleControlRsp
import com.jallaza.glinx.vehicle.data.response.VehicleGuardRsp
import com.jallaza.glinx.vehicle.data.response.VehicleListRsp
import com.jallaza.glinx.vehicle.data.response.VehicleOCRRsp
import com.jallaza.glinx.vehicle.data.response.VehicleRsp
import com.jallaza.glinx.vehicle.data.response.WarningCar
import okhttp3.RequestBody

/*
    车辆相关接口
 */
class VehiclesRepository {
    /**
     * The token comes from the caller rather than from SPUtils, so this call works the same
     * whether or not a token has been stored.
     */
    suspend fun vehiclesConditions(token: String, body: RequestBody): BaseResponse<VehicleRsp> {
        return ServiceFactory.apiService.vehiclesCondition(token, body)
    }

    /**
     * The RequestBody is forwarded untouched, so the caller builds its content and media type. The
     * result is a mutable list of vehicles wrapped in BaseResponse.
     */
    suspend fun changeVehicles(body: RequestBody): BaseResponse<MutableList<VehicleListRsp>> {
        return ServiceFactory.apiService.changeVehicles(SPUtils.getInstance().getString("token", ""), body)
    }

    /**
     * The vehicle is chosen by the uuid argument alone, with no request body. It returns the same
     * list type as changeVehicles.
     */
    suspend fun changeMyVehicles(uuid: String): BaseResponse<MutableList<VehicleListRsp>> {
        return ServiceFactory.apiService.changeMyVehicles(SPUtils.getInstance().getString("token", ""), uuid)
    }

    suspend fun bindVehicles(body: RequestBody): BaseResponse<BindCarRsp> {
        return ServiceFactory.apiService.bindVehicles(SPUtils.getInstance().getString("token", ""), body)
    }

    /**
     * The request is shaped like bindVehicles, but the response is typed as VehicleOCRRsp instead
     * of BindCarRsp.
     */
    suspend fun bindOCRVehicles(body: RequestBody): BaseResponse<VehicleOCRRsp> {
        return ServiceFactory.apiService.bindOCRVehicles(SPUtils.getInstance().getString("token", ""), body)
    }

    /**
     * This forwards to the service's queryRealNameStatus, so the repository name and the service
     * method name differ.
     */
    suspend fun queryAuthStatus(body: RequestBody): BaseResponse<RealNameStatusRsp> {
        return ServiceFactory.apiService.queryRealNameStatus(SPUtils.getInstance().getString("token", ""), body)
    }

    /**
     * The payload is typed Any, so callers get only the BaseResponse envelope with no typed data.
     */
    suspend fun controlVehicles(body: RequestBody): BaseResponse<Any> {
        return ServiceFactory.apiService.controlVehicles(SPUtils.getInstance().getString("token", ""), body)
    }

    suspend fun guardVehicles(body: RequestBody): BaseResponse<Any> {
        return ServiceFactory.apiService.guardVehicles(SPUtils.getInstance().getString("token", ""), body)
    }

    suspend fun fetchGuardInfo(body: RequestBody): BaseResponse<VehicleGuardRsp> {
        return ServiceFactory.apiService.fetchGuardInfo(SPUtils.getInstance().getString("token", ""), body)
    }

    suspend fun configVehicles(body: RequestBody): BaseResponse<ConfigVehicleRsp> {
        return ServiceFactory.apiService.configVehicles(SPUtils.getInstance().getString("token", ""), body)
    }

    suspend fun queryUpgrade(body: RequestBody): BaseResponse<QueryUpgradeRsp> {
        return ServiceFactory.apiService.queryUpgrade(SPUtils.getInstance().getString("token", ""), body)
    }

    suspend fun updateOTAInformation(body: RequestBody): BaseResponse<Any> {
        return ServiceFactory.apiService.updateOTAInformation(SPUtils.getInstance().getString("token", ""), body)
    }

    suspend fun getRemoteControl(body: RequestBody): BaseResponse<VehicleControlRsp> {
        return ServiceFactory.apiService.getRemoteControl(SPUtils.getInstance().getString("token", ""), body)
    }

    /**
     * No token is read or sent here, and the location string is passed exactly as given. The
     * return type is nullable, so callers must handle a null response as well as a non-null one.
     */
    suspend fun amapAddress(location: String): BaseResponse<VehicleAddressRsp>? {
        return ServiceFactory.apiService.amapAddress(location)
    }

    suspend fun identityAuthentication(body: RequestBody): BaseResponse<Any> {
        return ServiceFactory.apiService.controlVehicles(SPUtils.getInstance().getString("token", ""), body)
    }

    /**
     * The result carries a String payload rather than a typed response object.
     */
    suspend fun unbindCar(body: RequestBody): BaseResponse<String> {
        return ServiceFactory.apiService.unbindCar(SPUtils.getInstance().getString("token", ""), body)
    }

    /**
     * From here on, most calls go to electronicFenceService instead of apiService. They still use
     * the same stored token.
     */
    suspend fun getElectronicFences(body: RequestBody): BaseResponse<ElectronicFenceListRsp> {
        return ServiceFactory.electronicFenceService.getElectronicFences(SPUtils.getInstance().getString("token", ""), body)
    }

    suspend fun saveElectronicFence(body: RequestBody): BaseResponse<SaveElectronicFenceRsp> {
        return ServiceFactory.electronicFenceService.saveElectronicFence(SPUtils.getInstance().getString("token", ""), body)
    }

    /**
     * The fence is identified by fenceUUID, which is passed separately from the body holding the
     * edited data.
     */
    suspend fun editElectronicFence(fenceUUID: String, body: RequestBody): BaseResponse<String> {
        return ServiceFactory.electronicFenceService.editElectronicFence(SPUtils.getInstance().getString("token", ""), fenceUUID, body)
    }

    /**
     * This goes through apiService even though it sits among the fence calls. It returns a mutable
     * list of WarningCar.
     */
    suspend fun getCaptainCarList(body: RequestBody): BaseResponse<MutableList<WarningCar>> {
        return ServiceFactory.apiService.getCaptainCarList(SPUtils.getInstance().getString("token", ""), body)
    }

    suspend fun getBondVins(body: RequestBody): BaseResponse<BondElectronicFenceRsp> {
        return ServiceFactory.electronicFenceService.getBondVins(SPUtils.getInstance().getString("token", ""), body)
    }

    suspend fun bindElectronicFence(body: RequestBody): BaseResponse<String> {
        return ServiceFactory.electronicFenceService.bindElectronicFence(SPUtils.getInstance().getString("token", ""), body)
    }

    /**
     * Deletion sends only the stored token and the fence UUID, with no request body.
     */
    suspend fun deleteElectronicFence(fenceUUID: String): BaseResponse<String> {
        return ServiceFactory.electronicFenceService.deleteElectronicFence(SPUtils.getInstance().getString("token", ""), fenceUUID)
    }
}
