/*
 * Hooks a fragment delegate receives from attach to detach, in lifecycle order, with the
 * saved-state bundle or created view passed where available, plus a Boolean isAdd query.
 */
package com.cx.mvvm.delegate

import android.content.Context
import android.os.Bundle
import android.view.View

interface FragmentDelegate {

    fun onAttached(context: Context?)

    fun onCreated(savedInstanceState: Bundle?)

    fun onActivityCreate(savedInstanceState: Bundle?)

    fun onViewCreated(v: View?, savedInstanceState: Bundle?)

    fun onStarted()

    fun onResumed()

    fun onPaused()

    fun onStopped()

    fun onSaveInstanceState(outState: Bundle?)

    fun onViewDestroyed()

    fun onDestroyed()

    fun onDetached()

    fun isAdd():Boolean
}
