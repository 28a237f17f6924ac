/*
 * Saves the upgrade-query result to SPUtils preferences and broadcasts it as JSON on the
 * "query_upgrade" LiveEventBus channel. A null result is replaced by a response with status "100",
 * so listeners still receive a message.
 */
package com.jallaza.glinx.vehicle.ui

import com.blankj.utilcode.util.SPUtils
import com.jallaza.glinx.vehicle.data.response.QueryUpgradeRsp
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus

internal object QueryUpgradeSuccessHandler : (QueryUpgradeRsp?) -> Unit {
    override fun invoke(it: QueryUpgradeRsp?) {
        if (it != null) {
            SPUtils.getInstance().put("taskCarId", it.taskCarId)
            // The !! on status and vehVerExplain throws if either is null, after taskCarId is
            // stored but before anything is posted.
            SPUtils.getInstance().put("stateCode", it.status!!)
            SPUtils.getInstance().put("updateTitle", it.vehVerExplain!!.title)
            SPUtils.getInstance().put("updateContent", it.vehVerExplain!!.content)
            LiveEventBus.get<String>("query_upgrade").post(Gson().toJson(it))
        } else {
            SPUtils.getInstance().put("stateCode", "100")
            val queryUpgradeRsp = QueryUpgradeRsp()
            queryUpgradeRsp.status = "100"
            queryUpgradeRsp.vehVerExplain = QueryUpgradeRsp.VehVerExplain()
            LiveEventBus.get<String>("query_upgrade").post(Gson().toJson(queryUpgradeRsp))
        }
    }

}
