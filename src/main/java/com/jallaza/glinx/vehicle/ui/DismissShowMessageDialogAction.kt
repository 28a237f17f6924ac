/*
 * Function object that closes whichever ShowMessageDialog it is invoked with by calling its
 * dismiss method.
 */
package com.jallaza.glinx.vehicle.ui

import com.jallaza.glinx.common.view.popout.ShowMessageDialog

/**
 * 关闭弹窗
 */
internal object DismissShowMessageDialogAction : (ShowMessageDialog) -> Unit {
    override fun invoke(showMessageDialog: ShowMessageDialog) {
        showMessageDialog.dismiss()
    }
}
