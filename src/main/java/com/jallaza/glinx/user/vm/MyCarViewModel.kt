/*
 * Holds car list state in carData. getMyCarList passes it to superLaunch with only a success
 * handler, which stores the result.
 */
package com.jallaza.glinx.user.vm

import com.cx.mvvm.mvvm.BaseViewModel
import com.cx.mvvm.mvvm.livedata.CommonLiveData
import com.jallaza.glinx.user.data.UserRepository

class MyCarViewModel : BaseViewModel<UserRepository>() {

    var carData: CommonLiveData<Any> = CommonLiveData()

    fun getMyCarList() {
        superLaunch(carData) {
            onSuccess {
                carData.setValue(it)
            }
        }
    }

}
