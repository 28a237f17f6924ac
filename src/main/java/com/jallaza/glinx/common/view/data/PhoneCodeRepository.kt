/*
 * Passes request bodies straight to the shared API service, either to send an SMS code or to check
 * one.
 */
package com.jallaza.glinx.common.view.data

import com.jallaza.glinx.common.api.ServiceFactory

import okhttp3.RequestBody

class PhoneCodeRepository {

    suspend fun sendPhoneCode(body: RequestBody) = ServiceFactory.apiService.sendSms(body)

    suspend fun checkPhoneCode(body: RequestBody) = ServiceFactory.apiService.checkCode(body)

}
