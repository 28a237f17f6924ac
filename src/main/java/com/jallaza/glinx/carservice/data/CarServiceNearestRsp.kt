/*
 * Holds the province, city and area, each as a code with its name.
 */
package com.jallaza.glinx.carservice.data

class CarServiceNearestRsp(
        var provinceName: String,
        var provinceCode: String,
        var cityCode: String?,
        var cityName: String,
        var areaCode: String,
        var areaName: String
) {
}
