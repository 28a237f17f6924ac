/*
 * Reflection helpers that turn generic type information into Class objects.
 */
package com.cx.mvvm.common

import java.lang.reflect.Field
import java.lang.reflect.ParameterizedType

object Clazz {
    /**
     * Reads the first type argument of the direct superclass of t; the casts fail when that
     * superclass is not parameterized or that argument is not a plain class.
     */
    fun<T : Any> getClass(t : Any): Class<T> {
            //拿到父类的第一个泛型参数类型
            val type = (t.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<T>
            return type
    }

    fun<T : Any> getFiledClazz(field: Field): Class<T> {
        return field.genericType as Class<T>
    }
}
