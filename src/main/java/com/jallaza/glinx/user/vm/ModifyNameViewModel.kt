/*
 * Checks a proposed nickname through UserRepository.examineUserName and publishes the outcome on
 * nameResponse as a Boolean value, a failure message or an exception.
 */
package com.jallaza.glinx.user.vm

import com.cx.mvvm.mvvm.BaseViewModel
import com.cx.mvvm.mvvm.livedata.CommonLiveData
import com.jallaza.glinx.user.data.UserRepository
import com.jallaza.glinx.user.data.response.NickNameBean

class ModifyNameViewModel : BaseViewModel<UserRepository>() {

    var nameResponse: CommonLiveData<Boolean> = CommonLiveData()

    /**
     * The expression body returns whatever superLaunch returns, whereas requestModifyPassword has
     * a block body and returns Unit.
     */
    fun examineUserName(
        newNickName: NickNameBean
    ) = superLaunch(nameResponse) {
        request {
            repository.examineUserName(newNickName)
        }
        onSuccess {
            nameResponse.setValue(it)
        }
        onFailure {
            nameResponse.setFailureMessage(it)
        }
        onException {
            nameResponse.setException(it)
        }
    }


}
