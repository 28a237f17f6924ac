/*
 * Lifecycle hooks an activity delegate receives; only onSaveInstanceState is also handed the
 * activity itself.
 */
package com.cx.mvvm.delegate

import android.app.Activity
import android.os.Bundle

interface ActivityDelegate {
    fun onCreate(savedInstanceState: Bundle?)
    fun onStart()
    fun onResume()
    fun onPause()
    fun onStop()
    fun onDestroy()
    fun onSaveInstanceState(activity: Activity?, outState: Bundle?)
}
