package com.cx.mvvm.mvvm.livedata

import androidx.lifecycle.MutableLiveData

/**
 * 状态LiveData
 */
class StateLiveData<T> : MutableLiveData<T>()
