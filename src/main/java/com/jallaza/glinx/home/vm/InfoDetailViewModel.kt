/*
 * Holds two counters for an info detail screen; both start at zero, and nothing here changes them.
 */
package com.jallaza.glinx.home.vm

import com.cx.mvvm.mvvm.BaseViewModel
import com.jallaza.glinx.home.data.SeekRepository

class InfoDetailViewModel : BaseViewModel<SeekRepository>() {
    var loveNum = 0
    var collectNum = 0
}
