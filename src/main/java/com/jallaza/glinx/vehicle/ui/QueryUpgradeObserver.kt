/*
 * Attaches handlers to an upgrade-query ActivityActuator. Success data goes to
 * QueryUpgradeSuccessHandler, while failure messages and exceptions go to handlers that do
 * nothing.
 */
package com.jallaza.glinx.vehicle.ui

import com.cx.mvvm.mvvm.actuator.ActivityActuator
import com.jallaza.glinx.vehicle.data.response.QueryUpgradeRsp

internal object QueryUpgradeObserver : (ActivityActuator<QueryUpgradeRsp>) -> Unit {
    override fun invoke(activityActuator: ActivityActuator<QueryUpgradeRsp>) {
        activityActuator.onSuccess(QueryUpgradeSuccessHandler)
        activityActuator.onFailure(QueryUpgradeFailureHandler)
        activityActuator.onException(QueryUpgradeExceptionHandler)
    }

}
