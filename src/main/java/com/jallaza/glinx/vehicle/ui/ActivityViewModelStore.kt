/*
 * Lazily returns the host activity's ViewModelStore, so view models obtained through it are shared
 * with the activity and outlive the fragment.
 */
package com.jallaza.glinx.vehicle.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStore(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
