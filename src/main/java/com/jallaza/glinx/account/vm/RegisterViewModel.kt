/*
 * Exposes a registration result message to observers through LiveData.
 */
package com.jallaza.glinx.account.vm

import androidx.lifecycle.MutableLiveData

import com.cx.mvvm.mvvm.BaseViewModel
import com.jallaza.glinx.account.data.AccountRepository

class RegisterViewModel : BaseViewModel<AccountRepository>() {
    val registerData = MutableLiveData<String>()
    fun register(account: String, password: String) {
        // Setting value must happen on the main thread.
        registerData.value = "注册成功"
    }
}
