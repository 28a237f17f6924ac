/*
 * Lazily returns the host activity's default ViewModel factory, so a fragment can create view
 * models scoped to its activity.
 */
package com.jallaza.glinx.vehicle.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactory(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Invoke only while the fragment is attached, because requireActivity throws otherwise.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
