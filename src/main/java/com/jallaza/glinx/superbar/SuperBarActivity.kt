/*
 * Declares a screen whose only job is to give BaseActivity the superbar layout resource.
 */
package com.jallaza.glinx.superbar

import com.cx.mvvm.base.BaseActivity
import com.jallaza.glinx.R

class SuperBarActivity : BaseActivity(){
    override fun getLayoutId(): Int {
        return R.layout.activity_superbar
    }



}
