/*
 * Empty view model typed on SurpriseViewModel, adding no members.
 */
package com.jallaza.glinx.home.vm

import com.cx.mvvm.mvvm.BaseViewModel

class ShoppingViewModel : BaseViewModel<SurpriseViewModel>() {



}
