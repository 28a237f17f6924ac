// Stand-in for AztecExceptionHandler of Aztec (org.wordpress.aztec, not served by a registry): only the members this project calls.
package org.wordpress.aztec

import android.util.Log

/**
 * Installed as the default uncaught-exception handler while crash logging is on: logs the editor's HTML when the
 * helper says so, then hands the exception to the handler it replaced.
 */
class AztecExceptionHandler(private val helper: ExceptionHandlerHelper?, private val editor: AztecText) :
    Thread.UncaughtExceptionHandler {

    interface ExceptionHandlerHelper {
        fun shouldLog(ex: Throwable): Boolean
    }

    private val previous: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    init {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(thread: Thread, ex: Throwable) {
        if (helper?.shouldLog(ex) == true) {
            Log.e("AztecExceptionHandler", "editor content: " + editor.toFormattedHtml(), ex)
        }
        previous?.uncaughtException(thread, ex)
    }

    fun restoreDefaultHandler() {
        if (Thread.getDefaultUncaughtExceptionHandler() === this) Thread.setDefaultUncaughtExceptionHandler(previous)
    }
}
