/*
 * Binds BaseViewModel to WelcomeRepository and adds no members of its own.
 */
package com.jallaza.glinx.welcome

import com.cx.mvvm.mvvm.BaseViewModel

class WelcomeViewModel : BaseViewModel<WelcomeRepository>() {
}
