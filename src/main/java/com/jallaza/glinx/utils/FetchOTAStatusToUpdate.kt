/*
 * Posts an OTA upgrade status code, as text, on the LiveEventBus OTA update channel.
 */
package com.jallaza.glinx.utils

import com.jeremyliao.liveeventbus.LiveEventBus

class FetchOTAStatusToUpdate {
    companion object{
        //发送OTA升级状态
        fun setOTAStatusView(status: Int) {
            LiveEventBus.get<String>(EventBusKey.OTA_UPDATE_STATUS).post("${status}")
        }
    }
}
