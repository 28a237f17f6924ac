/*
 * Shows a bare ProgressBar as a non-cancelable dialog fragment. create() binds a FragmentManager,
 * show() adds the fragment allowing state loss, and hide() dismisses or removes it. The showing
 * flag turns repeated show or hide calls into no-ops.
 */
package com.cx.mvvm.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * 加载框：create 绑定 FragmentManager，show/hide 可重复调用
 */
class LoadingDialog : DialogFragment() {

    private var manager: FragmentManager? = null
    private var showing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The manager is set only through create(), so an instance the system recreates from saved
        // state has none and removes itself here without showing a dialog.
        if (manager == null) {
            showsDialog = false
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return ProgressBar(inflater.context)
    }

    fun show() {
        val fm = manager ?: return
        if (showing || isAdded || fm.isDestroyed) return
        showing = true
        fm.beginTransaction().add(this, TAG).commitAllowingStateLoss()
    }

    fun hide() {
        if (!showing) return
        showing = false
        // Right after show() the add transaction may not have run, so isAdded is still false and
        // the pending add is undone with a remove instead.
        if (isAdded) dismissAllowingStateLoss()
        else manager?.let { if (!it.isDestroyed) it.beginTransaction().remove(this).commitAllowingStateLoss() }
    }

    companion object {
        private const val TAG = "LoadingDialog"

        fun create(manager: FragmentManager): LoadingDialog {
            return LoadingDialog().apply {
                this.manager = manager
                isCancelable = false
            }
        }
    }
}
