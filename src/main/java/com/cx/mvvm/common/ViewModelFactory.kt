/*
 * Returns the ViewModel stored under the field's class in the owner's store, creating it on first
 * request; an owner that is not a ViewModelStoreOwner throws ClassCastException.
 */
package com.cx.mvvm.common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import java.lang.reflect.Field

object ViewModelFactory {

    /**
     * 按字段类型从 owner（Activity 或 Fragment）的 ViewModelStore 取出或创建 ViewModel
     */
    fun createViewModel(field: Field, owner: Any): ViewModel {
        return ViewModelProvider(owner as ViewModelStoreOwner).get(Clazz.getFiledClazz<ViewModel>(field))
    }
}
