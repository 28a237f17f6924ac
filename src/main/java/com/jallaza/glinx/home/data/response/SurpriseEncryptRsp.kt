/*
 * Carries two token strings, both null until assigned.
 */
package com.jallaza.glinx.home.data.response

class SurpriseEncryptRsp {
    var encryptAccessToken:String ? = null
    var encryptRefreshToken:String ? = null
}
