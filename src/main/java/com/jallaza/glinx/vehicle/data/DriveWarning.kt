/*
 * Maps warning codes and texts to the entry or exit type, and any input that does not exactly
 * match the exit value falls back to entry.
 */
package com.jallaza.glinx.vehicle.data

enum class DriveWarning(var code: String, var text: String) {
    ENTER_WARNING("IN", "车辆驶入提醒"),
    EXIT_WARNING("OUT", "车辆驶出提醒");

    companion object {
        /**
         * 根据code获取文本
         */
        fun getTextByCode(code: String): String {
            // For example, "OUT" gives the exit text, while "out" or an empty code gives the entry
            // text.
            return if (code == EXIT_WARNING.code) EXIT_WARNING.text else ENTER_WARNING.text
        }

        /**
         * 根据code获得预警类型
         */
        fun getWarningTypeByCode(code: String): DriveWarning {
            return if (code == EXIT_WARNING.code) EXIT_WARNING else ENTER_WARNING
        }

        /**
         * 根据文本获得预警类型
         */
        fun getWarningTypeByText(text: String): DriveWarning {
            return if (text == EXIT_WARNING.text) EXIT_WARNING else ENTER_WARNING
        }
    }
}
