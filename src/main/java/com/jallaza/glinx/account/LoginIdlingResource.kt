/*
 * One-way flag, volatile so a test thread sees when login shows its result.
 */
package com.jallaza.glinx.account

/**
 * 登录流程的空闲状态：界面给出提示（请求有了结果）时置为空闲，供测试等待
 */
class LoginIdlingResource {

    @Volatile
    var isIdle = false
        private set

    fun isIdleState() {
        isIdle = true
    }
}
