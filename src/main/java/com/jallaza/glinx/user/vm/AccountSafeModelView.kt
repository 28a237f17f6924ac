/*
 * Declares a view model over UserRepository with one live data field, pinData.
 */
package com.jallaza.glinx.user.vm

import com.cx.mvvm.mvvm.BaseViewModel
import com.cx.mvvm.mvvm.livedata.CommonLiveData
import com.jallaza.glinx.user.data.UserRepository

class AccountSafeModelView : BaseViewModel<UserRepository>() {
    var pinData= CommonLiveData<Any>()
}
