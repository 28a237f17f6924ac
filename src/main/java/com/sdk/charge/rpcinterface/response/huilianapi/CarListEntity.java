/*
 * Carries one vehicle list entry that Gson binds from the lowercase keys carplatenumber and
 * deviceid, each kept as a single string.
 */
package com.sdk.charge.rpcinterface.response.huilianapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 *车辆列表
 */
public class CarListEntity implements Serializable{
      /**
       * Several plates arrive joined into this one string. Nothing here splits it or checks that
       * the plate and device counts line up.
       */
      @SerializedName("carplatenumber")
      private String carplateNumber;//车牌号，多个车牌号用逗号隔开
      @SerializedName("deviceid")
      private String deviceId;//设备厂家号，多个设备厂家号用逗号隔开


        public String getCarplateNumber() {
            return carplateNumber;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setCarplateNumber(String carplateNumber) {
            this.carplateNumber = carplateNumber;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

}
