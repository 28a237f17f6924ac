/*
 * Demonstrates the four states of one PlaceHolderView. It sets the empty and error texts first,
 * then wires four buttons so that each calls one trigger on the same view: loading, empty, network
 * error or normal content.
 */
package com.jallaza.glinx.empty

import android.widget.Button
import com.cx.mvvm.base.BaseActivity
import com.cx.mvvm.widget.PlaceHolderView
import com.jallaza.glinx.R

class EmptyActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_empty

    override fun initView() {
        findViewById<PlaceHolderView>(R.id.mEmptyView).setEmptyText("我是空")
        findViewById<PlaceHolderView>(R.id.mEmptyView).setErrorText("我是 Error")
        // Each listener looks the view up again when clicked rather than keeping a reference.
        findViewById<Button>(R.id.btnLoading).setOnClickListener { findViewById<PlaceHolderView>(R.id.mEmptyView).triggerLoading() }
        findViewById<Button>(R.id.btnEmpty).setOnClickListener { findViewById<PlaceHolderView>(R.id.mEmptyView).triggerEmpty() }
        findViewById<Button>(R.id.btnError).setOnClickListener { findViewById<PlaceHolderView>(R.id.mEmptyView).triggerNetError() }
        findViewById<Button>(R.id.btnOk).setOnClickListener { findViewById<PlaceHolderView>(R.id.mEmptyView).triggerOk() }
    }
}
