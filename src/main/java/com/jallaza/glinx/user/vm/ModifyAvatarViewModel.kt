/*
 * Runs two separate image uploads through the repository: a multi-file upload that publishes the
 * returned strings to uploadData, and a single-avatar check that publishes an UploadAvatar to
 * avatarResponse. Each builds a multipart body with UploadUtils, passes its parts inside
 * superLaunch, and reports success, failure or exception on its own LiveData.
 */
package com.jallaza.glinx.user.vm

import com.cx.mvvm.mvvm.BaseViewModel
import com.cx.mvvm.mvvm.livedata.CommonLiveData
import com.jallaza.glinx.user.data.UserRepository
import com.jallaza.glinx.user.data.response.UploadAvatar
import com.jallaza.glinx.utils.UploadUtils

class ModifyAvatarViewModel : BaseViewModel<UserRepository>(){

    var uploadData = CommonLiveData<List<String>>()
    var avatarResponse = CommonLiveData<UploadAvatar>()
    fun uploadAvatar(path: List<String>) {
        // If no multipart body can be built, the method returns before launching, so uploadData
        // gets neither a value nor an error.
        val multipartBody = UploadUtils.getInstance().buildMultiPartsBody(path)?:return
        superLaunch(uploadData) {
            request { repository.uploadFile(multipartBody.parts().toMutableList()) }
            onSuccess {
                uploadData.value = it
            }
            onFailure { uploadData.setFailureMessage(it) }
            onException { uploadData.setException(it) }
        }
    }
    fun examineUserAvatar(path: String) {
        // Same early return as uploadAvatar: a null body leaves avatarResponse untouched.
        val multipartBody = UploadUtils.getInstance().buildAvatarMultiPartsBody(path)?:return
        superLaunch(avatarResponse) {
            request { repository.examineUserAvatar(multipartBody.parts().toMutableList()) }
            onSuccess {
                avatarResponse.value = it
            }
            onFailure { avatarResponse.setFailureMessage(it) }
            onException { avatarResponse.setException(it) }
        }
    }
}
